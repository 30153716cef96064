package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/content_main, the frame that holds the call log fragment.
 */
public abstract class ContentMainBinding extends StaticLayoutBinding {
    protected ContentMainBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
