/*
 * Concrete binding that keeps only the root view and marks that view with this binding for lookup.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ContentCallInfoFloatingBindingImpl extends StaticLayoutBinding {
    public ContentCallInfoFloatingBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
