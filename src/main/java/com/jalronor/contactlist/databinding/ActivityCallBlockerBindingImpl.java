/*
 * Concrete binding that only stores itself on the root view's tag, so DataBindingUtil.getBinding
 * can find it.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivityCallBlockerBindingImpl extends StaticLayoutBinding {
    public ActivityCallBlockerBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
