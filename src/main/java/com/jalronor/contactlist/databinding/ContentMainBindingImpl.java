/*
 * Concrete frame binding; it holds no views and only tags the root with itself.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ContentMainBindingImpl extends ContentMainBinding {
    public ContentMainBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
