/*
 * Drives DialerActivity, started with a DIAL intent, through Robolectric against the fake
 * providers in Device. Each test sets the phone's calls and granted permissions, calls start, then
 * works views of the content_dialer binding and checks the list, the number field, toasts, dialogs
 * and the activities started. setUp resets Device before each test, since its lists are static and
 * would otherwise carry calls and writes into the next test. The row and text helpers come from
 * MainActivityTest, which checks the same layout as hosted by MainActivity.
 */
package com.jalronor.contactlist;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jalronor.contactlist.Activity.DialerActivity;
import com.jalronor.contactlist.databinding.ContentDialerBinding;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.jalronor.contactlist.MainActivityTest.row;
import static com.jalronor.contactlist.MainActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialer screen, reached as a dialer: the DIAL intent.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {
    /**
     * A new server per test instance; longPressOnACallSendsItAVoiceMessage reads back from it what
     * the app uploaded.
     */
    @Rule
    public final Server server = new Server();
    private DialerActivity activity;
    private ContentDialerBinding binding;

    @Before
    public void setUp() {
        Device.install();
    }

    private void start() {
        // The binding is read from a static field of the activity after setup, so start must run
        // before any binding access, and each call replaces the previous binding.
        activity = Robolectric.buildActivity(DialerActivity.class, new Intent(Intent.ACTION_DIAL)).setup().get();
        binding = DialerActivity.binding.contentDialer;
    }

    @Test
    public void callLogIsGroupedNewestFirst() {
        Device.grantAll();
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 1000L, 1);
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 2000L, 1);
        Device.call("222", "Bob", CallLog.Calls.MISSED_TYPE, 3000L, 0);
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 4000L, 1);
        start();
        // Newest first the calls read 111 at 4000, Bob at 3000, then 111 at 2000 and 1000; only
        // the last two are adjacent with the same number and type, so they merge into one row with
        // frequency (2), giving three rows, while the newest 111 stays apart.
        assertEquals(3, binding.lvCallLog.getAdapter().getCount());
        assertEquals("111", row(binding.lvCallLog, 0, R.id.tvName));
        assertEquals("Bob", row(binding.lvCallLog, 1, R.id.tvName));
        assertEquals("(2)", row(binding.lvCallLog, 2, R.id.tvFrequency));
    }

    @Test
    public void deniedCallLogShowsTheDialog() {
        start();
        // With nothing granted, setup asks for the call log under request code 6, the same code
        // that deny answers with.
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);
        binding.fabDial.performClick();
        // With no call log to read, the dial button has no newest number to fill in, so the field
        // stays empty.
        assertEquals("", text(binding.etNumber));
        deny();
        // The denial shows a dialog; its positive button opens this app's details screen in
        // Settings for a result with code 10.
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = Device.started(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals(10, settings.requestCode);
        assertEquals("package:com.jalronor.contactlist", settings.intent.getData().toString());

        Device.grant(Manifest.permission.READ_CALL_LOG);
        Device.call("111", null, CallLog.Calls.OUTGOING_TYPE, 1000L, 1);
        // Coming back from Settings after the grant reloads the log, which now holds the one call
        // added meanwhile.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(1, binding.lvCallLog.getAdapter().getCount());

        deny();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // A second denial answered with the negative button closes the screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks a button of the newest dialog, then idles the main looper so that work the click
     * posts has run before the test checks its effects.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delivers the system's answer to the code 6 request, with the call log refused.
     */
    private void deny() {
        activity.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_CALL_LOG},
                new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void numberPadTypesAtTheCursor() {
        Device.grantAll();
        start();
        binding.btSeven.performClick();
        binding.btStar.performClick();
        binding.etNumber.setSelection(0, 1);
        binding.btZero.performClick();
        // 7 then * gives 7*; with the 7 selected, 0 replaces the selection rather than inserting,
        // giving 0*.
        assertEquals("0*", text(binding.etNumber));
        binding.etNumber.setSelection(1);
        binding.btZero.performLongClick();
        // With the cursor at 1, a long press on 0 inserts + there.
        assertEquals("0+*", text(binding.etNumber));
        binding.llDelete.performClick();
        // The delete row removes the + just typed, and a long press on the delete button then
        // clears the field, so both delete views are wired.
        assertEquals("0*", text(binding.etNumber));
        binding.ibDelete.performLongClick();
        assertEquals("", text(binding.etNumber));
    }

    @Test
    public void dialFillsTheNewestNumberThenCalls() {
        Device.grantAll();
        Device.call("01812345678", null, CallLog.Calls.OUTGOING_TYPE, 1000L, 1);
        start();
        binding.fabDial.performClick();
        // The first press on an empty field fills in the newest number from the log instead of
        // calling; the second press calls it.
        assertEquals("01812345678", text(binding.etNumber));
        binding.fabDial.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:01812345678"), call.getData());
    }

    @Test
    public void saveContactNeedsNumberAndName() {
        Device.grant(Manifest.permission.READ_CALL_LOG);
        start();
        binding.etName.setText("Karim Ahmed");
        // A name alone is refused before any permission is asked for.
        binding.btSave.performClick();
        assertEquals("Please Insert Number", ShadowToast.getTextOfLatestToast());
        binding.etSaveNumber.setText("01812345678");
        binding.btSave.performClick();
        // With both fields filled but contacts not writable, saving asks for a permission under
        // code 4 instead of writing.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        Device.grant(Manifest.permission.WRITE_CONTACTS);
        binding.btSave.performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The granted save is three inserts into the contacts provider, the third carrying the
        // number in its data1 column.
        assertEquals(3, Device.written.size());
        assertEquals("01812345678", Device.written.get(2).getAsString("data1"));
    }

    @Test
    public void padHidesFabBringsItBackAndBackHidesIt() {
        Device.grantAll();
        start();
        View fab = activity.findViewById(R.id.fab);
        binding.btDone.performClick();
        assertEquals(View.GONE, binding.llNumberpadHolder.getVisibility());
        // Hiding the pad is checked at once, while the fab's return is awaited.
        Await.until(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        Await.until(() -> binding.llNumberpadHolder.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fab.getVisibility());

        // Back first closes the open pad without leaving; only a back press with the pad hidden
        // finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, binding.llNumberpadHolder.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowPhotosComeFromTheContactsProvider() {
        Device.grantAll();
        // Only the older call's number has a photo; newest first it is row 1, and 111 in row 0 has
        // none.
        Device.photos.put("01812345678", "content://com.android.contacts/contacts/7/photo");
        Device.call("01812345678", null, CallLog.Calls.INCOMING_TYPE, 1000L, 1);
        Device.call("111", null, CallLog.Calls.INCOMING_TYPE, 2000L, 1);
        start();
        Await.until(() -> photoShown(1));
        assertFalse(photoShown(0));
        // Two rows gave two lookups in the contacts provider, and each cursor handed out must have
        // been closed.
        assertEquals(2, Device.cursors.size());
        for (Cursor cursor : Device.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    private boolean photoShown(int position) {
        // Builds a fresh row view for the position with no view to reuse, so it reflects the
        // adapter's current data.
        View row = binding.lvCallLog.getAdapter().getView(position, null, binding.lvCallLog);
        return row.findViewById(R.id.ivPhoto).getVisibility() == View.VISIBLE;
    }

    @Test
    public void longPressOnACallSendsItAVoiceMessage() throws IOException {
        Device.grantAll();
        Device.signIn("token-1");
        Device.call("01812345678", null, CallLog.Calls.INCOMING_TYPE, 1000L, 1);
        start();
        // Calls the list's long-click listener for row 0 directly, with a null row view.
        binding.lvCallLog.getOnItemLongClickListener().onItemLongClick(binding.lvCallLog, null, 0, 0);
        ShadowActivity.IntentForResult recording = Device.started(activity, MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        // The long press starts a sound recorder for a result with code 12.
        assertEquals(12, recording.requestCode);

        // The recording is written to the voice file before the result arrives; the OK result then
        // makes the app upload it.
        VoiceMessagePlayerActivityTest.record(activity, new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(recording.intent, Activity.RESULT_OK, null);
        Await.until(() -> "Successfully Sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.app.linksFor("01812345678").size());
        // The server holds one message for the called number, sent with the token that
        // Device.signIn stored.
        assertEquals("token-1", server.app.tokenOf(server.app.linksFor("01812345678").get(0)));
    }
}
