/*
 * Holds only the root of its layout and tags it, so the view maps back to this binding.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class FooterViewBindingImpl extends StaticLayoutBinding {
    public FooterViewBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
