/*
 * Concrete binding keeping only the root view, which it tags with itself for later lookup.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class FragmentFragment3BindingImpl extends StaticLayoutBinding {
    public FragmentFragment3BindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
