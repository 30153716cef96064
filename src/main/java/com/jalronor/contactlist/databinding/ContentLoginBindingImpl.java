/*
 * Plain binding whose only job is to tag its root with itself for getBinding.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ContentLoginBindingImpl extends StaticLayoutBinding {
    public ContentLoginBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
