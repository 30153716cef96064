/*
 * Holds the number lookup screen's views, each found once by id under the root when built. They
 * are the number field, a CountryCodePicker from the hbb20 library for the code, the search
 * button, and a result holder with name and number texts.
 */
package com.jalronor.contactlist.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hbb20.CountryCodePicker;
import com.jalronor.contactlist.R;

/**
 * Binding of layout/content_search_number: its views, looked up by id.
 */
public abstract class ContentSearchNumberBinding extends StaticLayoutBinding {
    public final EditText etNumber;
    public final Button btSearch;
    public final CountryCodePicker cppCode;
    /**
     * The holder and its two texts are separate fields, so a caller can fill the texts and show or
     * hide the holder on its own.
     */
    public final LinearLayout llSearchResultHolder;
    public final TextView tvName;
    public final TextView tvNumber;

    protected ContentSearchNumberBinding(DataBindingComponent component, View root) {
        super(component, root);
        etNumber = root.findViewById(R.id.etNumber);
        btSearch = root.findViewById(R.id.btSearch);
        cppCode = root.findViewById(R.id.cppCode);
        llSearchResultHolder = root.findViewById(R.id.llSearchResultHolder);
        tvName = root.findViewById(R.id.tvName);
        tvNumber = root.findViewById(R.id.tvNumber);
    }
}
