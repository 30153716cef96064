/*
 * Plain binding that holds the root and records itself in the root's tag so it can be looked up.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivityLoginBindingImpl extends StaticLayoutBinding {
    public ActivityLoginBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
