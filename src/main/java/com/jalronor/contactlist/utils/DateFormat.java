package com.jalronor.contactlist.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How the call log shows a call's date and duration.
 */
public class DateFormat {
    /**
     * The date of a time given in milliseconds, such as "17 Dec 2026 14:05".
     */
    public static String format(String millis) {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    public static class Duration {
        /**
         * A duration in seconds as h:mm:ss, such as "0:01:05" for 65.
         */
        public static String format(long seconds) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
    }
}
