/*
 * Binding with no view fields that stores itself on its root, so getBinding can return it later.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ContentCallBlockerBindingImpl extends StaticLayoutBinding {
    public ContentCallBlockerBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
