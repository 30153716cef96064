/*
 * Fills a ListView with one row for each index of the parallel lists it is given. A row's name,
 * type, date, duration, call count and photo are all read at the same position. The phone list
 * alone sets the row count, so every other list must be at least as long, or getView throws
 * IndexOutOfBoundsException. Rows are inflated through data binding once and then reused through
 * the binding stored on their root view.
 */
package com.jalronor.contactlist.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalronor.contactlist.R;
import com.jalronor.contactlist.databinding.RowCallLogListBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The call log list: one row a group of calls, read from the screen's parallel lists, which it
 * shares, so that a change to them shows on the next notifyDataSetChanged.
 */
public class DialerAdapter extends BaseAdapter {
    /**
     * The lists are held by reference, so edits the caller makes to them appear after its next
     * notifyDataSetChanged; sec is shown as it is.
     */
    private final ArrayList<String> phone, type, date, name, sec, photo;
    private final ArrayList<Integer> frequency;
    private final Context context;

    public DialerAdapter(ArrayList<String> phone, ArrayList<String> type, ArrayList<String> date, ArrayList<String> name,
                         ArrayList<String> sec, ArrayList<Integer> frequency, ArrayList<String> photo, ArrayList<Boolean> saved,
                         HashMap<Integer, ArrayList<String>> callId, ArrayList<String> multipleSelected, Context context) {
        this.phone = phone;
        this.type = type;
        this.date = date;
        this.name = name;
        this.sec = sec;
        this.frequency = frequency;
        this.photo = photo;
        this.context = context;
    }

    @Override
    public int getCount() {
        return phone.size();
    }

    @Override
    public Object getItem(int position) {
        return phone.get(position);
    }

    /**
     * The position serves as the id, so ids move whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its binding in its root's tag, so getBinding returns it without
        // inflating again; false stops the parent from attaching the row, which the ListView does
        // itself.
        RowCallLogListBinding binding = convertView == null
                ? DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_call_log_list, parent, false)
                : DataBindingUtil.getBinding(convertView);
        binding.tvName.setText(name.get(position));
        binding.tvType.setText(typeName(type.get(position)));
        binding.tvDate.setText(date.get(position));
        binding.tvDuration.setText(sec.get(position));
        // The count shows only above one: three calls give "(3)", a single call gives empty text.
        binding.tvFrequency.setText(frequency.get(position) > 1 ? "(" + frequency.get(position) + ")" : "");
        String photoUri = photo.get(position);
        // A null or empty uri hides the photo. Both branches set the visibility because a reused
        // row may still show the previous row's image.
        if (photoUri != null && !photoUri.isEmpty()) {
            binding.ivPhoto.setImageURI(Uri.parse(photoUri));
            binding.ivPhoto.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also gives up the photo's space in the row.
            binding.ivPhoto.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    /**
     * Turns the call log's numeric type, stored as a string, into a label using CallLog's
     * constants: "2" gives Outgoing, any other number gives Other, and text that is not a decimal
     * integer throws NumberFormatException.
     */
    private static String typeName(String type) {
        switch (Integer.parseInt(type)) {
            case CallLog.Calls.INCOMING_TYPE:
                return "Incoming";
            case CallLog.Calls.OUTGOING_TYPE:
                return "Outgoing";
            case CallLog.Calls.MISSED_TYPE:
                return "Missed";
            default:
                return "Other";
        }
    }
}
