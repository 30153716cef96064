package com.jalronor.contactlist;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part in the tests and the start: its call log and contacts providers, and the
 * permissions that the user grants.
 */
public class Device {
    /** Calls, oldest first, as the call log provider keeps them. */
    public static final List<Object[]> calls = new ArrayList<>();
    /** Photo uris of the phone's contacts, by number. */
    public static final Map<String, String> photos = new HashMap<>();
    /** What the app wrote to the contacts provider, in order. */
    public static final List<ContentValues> written = new ArrayList<>();
    /** The cursors that the contacts provider handed out. */
    public static final List<Cursor> cursors = new ArrayList<>();

    public static void install() {
        calls.clear();
        photos.clear();
        written.clear();
        cursors.clear();
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Adds a call: number, cached name (or null), type, date in ms, duration in seconds. */
    public static void call(String number, String name, int type, long date, long duration) {
        calls.add(new Object[]{calls.size() + 1, number, name, type, date, duration});
    }

    /** The user's token, as the app keeps it once the user has signed in. */
    public static void signIn(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("contactlist", 0).edit().putString("token", token).commit();
    }

    public static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static void grantAll() {
        grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS);
    }

    /** The next activity that the screen started for a result with this action, or null. */
    public static ShadowActivity.IntentForResult started(Activity activity, String action) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && !action.equals(next.intent.getAction()));
        return next;
    }

    public static class CallLogProvider extends EmptyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER,
                    CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            for (Object[] call : calls) {
                cursor.addRow(call);
            }
            return cursor;
        }
    }

    public static class ContactsProvider extends EmptyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.PHOTO_URI});
            String photo = photos.get(uri.getLastPathSegment());
            if (photo != null) {
                cursor.addRow(new Object[]{photo});
            }
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put("uri", uri.toString());
            written.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(written.size()));
        }
    }

    abstract static class EmptyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
