/*
 * Opens the app's SQLite file through SQLiteOpenHelper, which creates the contacts table the first
 * time the file is opened. It also reads one contact by an exact match on its number, returning
 * the name and photo uri, or null when no row matches.
 */
package com.jalronor.contactlist.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalronor.contactlist.db.Contacts;

/**
 * The app's local database of contacts: a name and a photo uri for each number.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "contactlist.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CONTACTS = "contacts";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id counts up by itself; number has no unique constraint, so one number can have several
        // rows.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, photo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the contact saved with this number, or null when there is none.
     */
    public Contacts getContactNameByPhoneNumber(String phoneNumber) {
        // The number is bound as a parameter, not spliced into the SQL, so it must match exactly:
        // "+1 555" does not find "555". The "1" is the row limit, and with no order given, any one
        // matching row may come back.
        Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, new String[]{"name", "photo"},
                "number = ?", new String[]{phoneNumber}, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Contacts contacts = new Contacts();
            // Indexes 0 and 1 follow the projection's order, name then photo.
            contacts.setName(cursor.getString(0));
            contacts.setUri(cursor.getString(1));
            return contacts;
        } finally {
            // Runs on both returns and on a throw, so the cursor is always closed.
            cursor.close();
        }
    }
}
