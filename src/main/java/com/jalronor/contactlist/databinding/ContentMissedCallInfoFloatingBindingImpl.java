/*
 * Binding with no view fields; its constructor stores it on the root, so getBinding on that view
 * finds it.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ContentMissedCallInfoFloatingBindingImpl extends StaticLayoutBinding {
    public ContentMissedCallInfoFloatingBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
