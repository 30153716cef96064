package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import com.jalronor.contactlist.R;

/**
 * Binding of layout/activity_search_number: its views, looked up by id, and its included layouts as bindings.
 */
public abstract class ActivitySearchNumberBinding extends StaticLayoutBinding {
    public final ContentSearchNumberBinding container;

    protected ActivitySearchNumberBinding(DataBindingComponent component, View root) {
        super(component, root);
        container = DataBindingUtil.bind(root.findViewById(R.id.container), component);
    }
}
