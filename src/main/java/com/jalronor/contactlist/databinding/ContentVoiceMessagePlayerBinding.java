/*
 * Holds the voice message player's views, found once by id under the root: a play button, a reply
 * button, a progress bar and two timer texts.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.jalronor.contactlist.R;

/**
 * Binding of layout/content_voice_message_player: its views, looked up by id.
 */
public abstract class ContentVoiceMessagePlayerBinding extends StaticLayoutBinding {
    public final ImageButton ibPlay;
    public final Button btReply;
    public final ProgressBar progressBar2;
    public final TextView tvTimer;
    public final TextView tvFinalTimer;

    /**
     * Each findViewById runs once here; a missing id leaves its field null, and a view of another
     * class throws ClassCastException on assignment.
     */
    protected ContentVoiceMessagePlayerBinding(DataBindingComponent component, View root) {
        super(component, root);
        ibPlay = root.findViewById(R.id.ibPlay);
        btReply = root.findViewById(R.id.btReply);
        progressBar2 = root.findViewById(R.id.progressBar2);
        tvTimer = root.findViewById(R.id.tvTimer);
        tvFinalTimer = root.findViewById(R.id.tvFinalTimer);
    }
}
