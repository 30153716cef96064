/*
 * Holds the views of one call log row, each found by id when the row is first bound. DialerAdapter
 * reuses this binding for recycled rows, so the lookups run once per inflation, not once per
 * getView.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalronor.contactlist.R;

/**
 * Binding of layout/row_call_log_list: its views, looked up by id.
 */
public abstract class RowCallLogListBinding extends StaticLayoutBinding {
    /**
     * Hidden with GONE by DialerAdapter when the row has no photo uri, and shown again when it has
     * one.
     */
    public final ImageView ivPhoto;
    public final TextView tvName;
    public final TextView tvFrequency;
    public final TextView tvType;
    public final TextView tvDate;
    public final TextView tvDuration;

    protected RowCallLogListBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivPhoto = root.findViewById(R.id.ivPhoto);
        tvName = root.findViewById(R.id.tvName);
        tvFrequency = root.findViewById(R.id.tvFrequency);
        tvType = root.findViewById(R.id.tvType);
        tvDate = root.findViewById(R.id.tvDate);
        tvDuration = root.findViewById(R.id.tvDuration);
    }
}
