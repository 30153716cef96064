/*
 * Concrete player content binding; the parent finds the five views, then setRootTag ties the root
 * to this binding.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ContentVoiceMessagePlayerBindingImpl extends ContentVoiceMessagePlayerBinding {
    public ContentVoiceMessagePlayerBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
