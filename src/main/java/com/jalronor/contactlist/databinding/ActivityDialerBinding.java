package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import com.jalronor.contactlist.R;

/**
 * Binding of layout/activity_dialer: its views, looked up by id, and its included layouts as bindings.
 */
public abstract class ActivityDialerBinding extends StaticLayoutBinding {
    public final ContentDialerBinding contentDialer;
    public final FloatingActionButton fab;

    protected ActivityDialerBinding(DataBindingComponent component, View root) {
        super(component, root);
        contentDialer = DataBindingUtil.bind(root.findViewById(R.id.contentDialer), component);
        fab = root.findViewById(R.id.fab);
    }
}
