/*
 * Concrete dialer binding: the parent finds the views, then setRootTag stores this binding on the
 * root.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivityDialerBindingImpl extends ActivityDialerBinding {
    public ActivityDialerBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
