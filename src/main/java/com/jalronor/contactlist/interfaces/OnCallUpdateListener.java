package com.jalronor.contactlist.interfaces;

/**
 * Told by CallReceiver when a call has ended, so that the call log can be read again.
 */
public interface OnCallUpdateListener {
    void onCallUpdate();
}
