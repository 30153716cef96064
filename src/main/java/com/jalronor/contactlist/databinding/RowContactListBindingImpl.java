/*
 * Holds only its root and tags it, so the same row view maps back to this binding.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class RowContactListBindingImpl extends StaticLayoutBinding {
    public RowContactListBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
