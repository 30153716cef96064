/*
 * Binding with no view fields; its constructor tags the root, so a later getBinding on that view
 * returns this binding.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivityMissCallAlertFloatingBindingImpl extends StaticLayoutBinding {
    public ActivityMissCallAlertFloatingBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
