/*
 * Concrete player binding; after the parent binds the included content, setRootTag links the root
 * back to this object.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class ActivityVoiceMessagePlayerBindingImpl extends ActivityVoiceMessagePlayerBinding {
    public ActivityVoiceMessagePlayerBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
