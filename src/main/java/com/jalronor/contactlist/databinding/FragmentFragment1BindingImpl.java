/*
 * Binding with no view fields that records itself on its root so getBinding can return it.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class FragmentFragment1BindingImpl extends StaticLayoutBinding {
    public FragmentFragment1BindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
