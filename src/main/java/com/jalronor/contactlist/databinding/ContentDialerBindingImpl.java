/*
 * Concrete dialer content binding; views are found by the parent, then the root is tagged.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ContentDialerBindingImpl extends ContentDialerBinding {
    public ContentDialerBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
