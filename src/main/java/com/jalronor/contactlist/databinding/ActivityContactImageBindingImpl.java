/*
 * Builds the binding of a layout with no named views and tags the root with it for later
 * getBinding calls.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivityContactImageBindingImpl extends StaticLayoutBinding {
    public ActivityContactImageBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
