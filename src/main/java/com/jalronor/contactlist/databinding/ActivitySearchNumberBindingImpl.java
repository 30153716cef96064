/*
 * Concrete lookup-screen binding; the parent binds the included container, then the root gets this
 * binding as its tag.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivitySearchNumberBindingImpl extends ActivitySearchNumberBinding {
    public ActivitySearchNumberBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
