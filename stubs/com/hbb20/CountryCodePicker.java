package com.hbb20;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the country code picker, served only on AndroidX: a field that holds the
 * country's calling code, 880 until the user types another.
 */
public class CountryCodePicker extends EditText {
    private static final String DEFAULT_CODE = "880";

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        if (getText().length() == 0) {
            setText("+" + DEFAULT_CODE);
        }
    }

    /**
     * The code's digits, such as "880".
     */
    public String getSelectedCountryCode() {
        return getText().toString().replaceAll("\\D", "");
    }
}
