/*
 * Tells whether READ_CALL_LOG is granted by comparing the support library's self-check with
 * PERMISSION_GRANTED.
 */
package com.jalronor.contactlist.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionCheck {
    /**
     * Whether the app may read the call log.
     */
    public static boolean callLog(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }
}
