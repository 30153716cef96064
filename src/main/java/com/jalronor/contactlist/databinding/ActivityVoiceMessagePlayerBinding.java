package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;
import com.jalronor.contactlist.R;

/**
 * Binding of layout/activity_voice_message_player: its views, looked up by id, and its included layouts as bindings.
 */
public abstract class ActivityVoiceMessagePlayerBinding extends StaticLayoutBinding {
    public final ContentVoiceMessagePlayerBinding content;

    protected ActivityVoiceMessagePlayerBinding(DataBindingComponent component, View root) {
        super(component, root);
        content = DataBindingUtil.bind(root.findViewById(R.id.content), component);
    }
}
