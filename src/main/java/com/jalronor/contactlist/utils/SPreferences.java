package com.jalronor.contactlist.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the user's own number and token, and the number that the last
 * voice message from the dialer goes to.
 */
public class SPreferences {
    private static final String PREFERENCES = "contactlist";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String TOKEN = "token";
    private static final String LAST_NUMBER = "last_number";
    private final SharedPreferences preferences;

    public SPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getPhoneNumber() {
        return preferences.getString(PHONE_NUMBER, null);
    }

    public String getToken() {
        return preferences.getString(TOKEN, null);
    }

    public String getLastNumber() {
        return preferences.getString(LAST_NUMBER, null);
    }

    public void setLastNumber(String number) {
        preferences.edit().putString(LAST_NUMBER, number).apply();
    }
}
