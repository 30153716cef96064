/*
 * Drives MainActivity with Fragment1's call log and dialer through Robolectric, against Device's
 * fake call log and contacts providers. Each test grants permissions and adds calls, calls start,
 * then works the views through the fragment's static binding and checks list rows, the number
 * field, toasts and started intents. setUp resets Device's static lists so no test sees another's
 * calls or writes. row and text are package-private statics that DialerActivityTest reuses for the
 * same content_dialer layout, and phone state broadcasts drive the refresh of the log when a call
 * ends.
 */
package com.jalronor.contactlist;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.contactlist.Activity.MainActivity;
import com.jalronor.contactlist.Activity.SearchNumberActivity;
import com.jalronor.contactlist.databinding.ContentDialerBinding;
import com.jalronor.contactlist.fragments.Fragment1;
import com.jalronor.contactlist.helper.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call log and dialer of Fragment1, as MainActivity hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ContentDialerBinding binding;

    @Before
    public void setUp() {
        Device.install();
    }

    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Fragment1 exposes its binding statically; it is read only after setup so that it belongs
        // to this test's activity.
        binding = Fragment1.binding;
    }

    /**
     * Builds a fresh row for the position with no view to reuse and returns the text of one of its
     * views, which must be a TextView or the cast throws.
     */
    static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String text(EditText field) {
        return field.getText().toString();
    }

    @Test
    public void callLogIsGroupedNewestFirst() {
        Device.grantAll();
        Device.call("+8801712345678", null, CallLog.Calls.OUTGOING_TYPE, 1000L, 65);
        Device.call("+8801712345678", null, CallLog.Calls.OUTGOING_TYPE, 2000L, 30);
        Device.call("01812345678", "Karim", CallLog.Calls.INCOMING_TYPE, 3000L, 5);
        start();
        ListView list = binding.lvCallLog;
        // Newest first: Karim's single incoming call, then the two outgoing calls to the +880
        // number merged into one row.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Karim", row(list, 0, R.id.tvName));
        assertEquals("Incoming", row(list, 0, R.id.tvType));
        // A row holding a single call shows no frequency.
        assertEquals("", row(list, 0, R.id.tvFrequency));
        assertEquals("+8801712345678", row(list, 1, R.id.tvName));
        assertEquals("Outgoing", row(list, 1, R.id.tvType));
        assertEquals("(2)", row(list, 1, R.id.tvFrequency));
        // The merged row shows the newest call's duration, 30 s, as 0:00:30, not the older 65 s
        // nor the sum of 95 s.
        assertEquals("0:00:30", row(list, 1, R.id.tvDuration));
    }

    @Test
    public void onlyConsecutiveCallsOfOneNumberAndTypeMerge() {
        Device.grantAll();
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 1000L, 1);
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 2000L, 1);
        Device.call("111", null, CallLog.Calls.INCOMING_TYPE, 3000L, 1);
        Device.call("222", null, CallLog.Calls.MISSED_TYPE, 4000L, 0);
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 5000L, 1);
        start();
        ListView list = binding.lvCallLog;
        // Newest first the calls are 111 out at 5000, 222 missed, 111 in, then 111 out at 2000 and
        // 1000; only the last two are adjacent with the same number and type, so five calls give
        // four rows and only the last shows (2). Single rows have an empty frequency, hence the
        // trailing space.
        assertEquals(4, list.getAdapter().getCount());
        String[] expected = {"111 Outgoing ", "222 Missed ", "111 Incoming ", "111 Outgoing (2)"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], row(list, i, R.id.tvName) + " " + row(list, i, R.id.tvType) + " " + row(list, i, R.id.tvFrequency));
        }
    }

    @Test
    public void withoutPermissionTheCallLogIsAskedOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        binding = Fragment1.binding;
        // Setup without the call log asks for exactly READ_CALL_LOG, under code 6.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, asked.requestedPermissions);
        assertEquals(6, asked.requestCode);
        controller.pause().resume();
        // Pausing and resuming must not ask again: the last request is still the same object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        binding.fabDial.performClick();
        // Without a log the dial button has no number to fill in.
        assertEquals("", text(binding.etNumber));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // A call ending, offhook then idle, must not load the log either, so the list never gets
        // an adapter.
        assertNull(binding.lvCallLog.getAdapter());
    }

    @Test
    public void numberPadTypesAtTheCursor() {
        Device.grantAll();
        start();
        binding.btOne.performClick();
        binding.btTwo.performClick();
        binding.btHash.performClick();
        // Keys insert at the cursor: 1, 2, # give 12#; with the 2 selected, 9 replaces it, giving
        // 19#.
        assertEquals("12#", text(binding.etNumber));
        binding.etNumber.setSelection(1, 2);
        binding.btNine.performClick();
        assertEquals("19#", text(binding.etNumber));
        binding.etNumber.setSelection(0);
        binding.btZero.performLongClick();
        binding.btZero.performClick();
        // At the start, a long press on 0 inserts + and a click then inserts 0 after it, giving
        // +019#.
        assertEquals("+019#", text(binding.etNumber));
        binding.etNumber.setSelection(2);
        binding.ibDelete.performClick();
        // With the cursor at 2, after +0, the delete button removes the 0 and leaves the cursor at
        // 1.
        assertEquals("+19#", text(binding.etNumber));
        assertEquals(1, binding.etNumber.getSelectionStart());
        binding.llDelete.performLongClick();
        // A long press on the delete row clears the whole field.
        assertEquals("", text(binding.etNumber));
    }

    @Test
    public void dialFillsTheNewestNumberThenCalls() {
        Device.grantAll();
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 1000L, 1);
        Device.call("+8801712345678", null, CallLog.Calls.INCOMING_TYPE, 2000L, 1);
        start();
        binding.fabDial.performClick();
        // The newest call, at 2000, is the +880 number, and filling it in starts nothing.
        assertEquals("+8801712345678", text(binding.etNumber));
        assertNull(shadowOf(activity).getNextStartedActivity());
        binding.btHash.performClick();
        binding.fabDial.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Keys typed after the fill are kept: with # appended, the decoded tel: part is
        // +8801712345678#.
        assertEquals("+8801712345678#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void dialWithoutPermissionAsksForIt() {
        Device.grant(Manifest.permission.READ_CALL_LOG);
        start();
        binding.btOne.performClick();
        binding.fabDial.performClick();
        // With only the call log granted, dialing asks for a permission under code 1, and the only
        // activity started is the permission request's own intent, so no call goes out.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveContactNeedsNumberAndName() {
        Device.grant(Manifest.permission.READ_CALL_LOG);
        start();
        binding.btSave.performClick();
        assertEquals("Please Insert Number", ShadowToast.getTextOfLatestToast());
        binding.etSaveNumber.setText("01812345678");
        binding.btSave.performClick();
        // Number and name are checked in that order, each with its own toast.
        assertEquals("Please Insert Name", ShadowToast.getTextOfLatestToast());
        binding.etName.setText("Karim Ahmed");
        binding.btSave.performClick();
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Without WRITE_CONTACTS, saving asks under code 4 and writes nothing.
        assertTrue(Device.written.isEmpty());

        Device.grant(Manifest.permission.WRITE_CONTACTS);
        binding.btSave.performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Device.written.size());
        assertEquals("Karim Ahmed", Device.written.get(1).getAsString("data1"));
        // The granted save inserts three rows; the second carries the name and the third the
        // number, each in data1.
        assertEquals("01812345678", Device.written.get(2).getAsString("data1"));
    }

    @Test
    public void padAndFormHide() {
        Device.grantAll();
        start();
        binding.btDone.performClick();
        assertEquals(View.GONE, binding.llNumberpadHolder.getVisibility());
        // The fab is found under the fragment's root view; pressing it brings the pad back.
        binding.getRoot().findViewById(R.id.fab).performClick();
        Await.until(() -> binding.llNumberpadHolder.getVisibility() == View.VISIBLE);

        // A touch going down on the list hides the pad; obtain takes down time 0, event time 0,
        // ACTION_DOWN, x 1, y 1 and no meta state.
        binding.lvCallLog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, binding.llNumberpadHolder.getVisibility());

        binding.btCancel.performClick();
        // Cancel hides the save number form.
        assertEquals(View.GONE, binding.cvSaveNumberHolder.getVisibility());
    }

    @Test
    public void namesAndPhotosComeFromTheLocalDatabase() {
        ContentValues contact = new ContentValues();
        contact.put("name", "Karim Ahmed");
        contact.put("number", "01812345678");
        contact.put("photo", "content://com.android.contacts/contacts/7/photo");
        // The app's own database, not the contacts provider, holds the name and photo for the
        // number, and the call itself carries no cached name.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("contacts", null, contact);
        Device.grantAll();
        Device.call("01812345678", null, CallLog.Calls.INCOMING_TYPE, 1000L, 1);
        start();
        // The database name is awaited in the row; a fresh row must then show the photo too.
        Await.until(() -> row(binding.lvCallLog, 0, R.id.tvName).equals("Karim Ahmed"));
        View row = binding.lvCallLog.getAdapter().getView(0, null, binding.lvCallLog);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivPhoto).getVisibility());
    }

    @Test
    public void searchFiltersByNameOrNumberAndClosesThePad() {
        Device.grantAll();
        Device.call("01812345678", "Karim Ahmed", CallLog.Calls.INCOMING_TYPE, 1000L, 1);
        Device.call("+8801712345678", null, CallLog.Calls.INCOMING_TYPE, 2000L, 1);
        start();
        EditText search = activity.findViewById(R.id.etSearch);
        search.setText("KARIM");
        // The search ignores case: KARIM matches Karim Ahmed and nothing else.
        assertEquals(1, binding.lvCallLog.getAdapter().getCount());
        assertEquals("Karim Ahmed", row(binding.lvCallLog, 0, R.id.tvName));
        search.setText("171");
        // Digits match anywhere in a number: 171 is inside +8801712345678 but not inside
        // 01812345678.
        assertEquals(1, binding.lvCallLog.getAdapter().getCount());
        assertEquals("+8801712345678", row(binding.lvCallLog, 0, R.id.tvName));
        search.setText("");
        // An empty query shows every row again.
        assertEquals(2, binding.lvCallLog.getAdapter().getCount());

        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's search action closes the number pad.
        assertEquals(View.GONE, binding.llNumberpadHolder.getVisibility());
    }

    @Test
    public void lookUpButtonOpensTheNumberSearch() {
        Device.grantAll();
        start();
        activity.findViewById(R.id.btSearchNumber).performClick();
        assertEquals(SearchNumberActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endOfACallRefreshesTheLog() {
        Device.grantAll();
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 1000L, 1);
        start();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // Idle without an earlier offhook is not the end of a call, so no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        Device.call("222", null, CallLog.Calls.OUTGOING_TYPE, 2000L, 1);
        assertNull(ShadowToast.getTextOfLatestToast());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // Offhook then idle ends a call: a toast, and the log reloads with the call added
        // meanwhile, 222 at 2000, on top.
        assertEquals("Should be updated", ShadowToast.getTextOfLatestToast());
        assertEquals(2, binding.lvCallLog.getAdapter().getCount());
        assertEquals("222", row(binding.lvCallLog, 0, R.id.tvName));
    }

    /**
     * Sends the phone state broadcast with the given state, then idles the main looper so the
     * receiver has run before the test checks.
     */
    private void phoneState(String state) {
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
