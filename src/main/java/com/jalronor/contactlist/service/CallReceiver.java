package com.jalronor.contactlist.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jalronor.contactlist.interfaces.OnCallUpdateListener;

/**
 * Receives the phone state. When a call ends, that is when the state goes back to idle from
 * ringing or off-hook, the listener in f1 is told.
 */
public class CallReceiver extends BroadcastReceiver {
    public static OnCallUpdateListener f1;
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null) {
            return;
        }
        boolean callEnded = state.equals(TelephonyManager.EXTRA_STATE_IDLE) && !lastState.equals(state);
        lastState = state;
        if (callEnded && f1 != null) {
            f1.onCallUpdate();
        }
    }
}
