/*
 * Concrete lookup content binding: the parent finds the views, then this binding is stored on the
 * root.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ContentSearchNumberBindingImpl extends ContentSearchNumberBinding {
    public ContentSearchNumberBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
