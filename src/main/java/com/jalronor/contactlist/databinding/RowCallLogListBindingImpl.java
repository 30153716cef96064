/*
 * Concrete row binding; the parent finds the six views, then this binding is stored on the row's
 * root.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class RowCallLogListBindingImpl extends RowCallLogListBinding {
    public RowCallLogListBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
