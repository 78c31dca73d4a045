/*
 * Answers ContentResolver queries on the contacts authority from a static table of {name, number}
 * pairs. install fills the table and registers a provider. query builds a fresh cursor from the
 * table on every call, so a later install changes what any query returns. Writes are accepted and
 * change nothing.
 */
package com.welrovan.smart.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The device's contacts, as the host would serve them: a name and a number each. */
public class TestContacts extends ContentProvider {
    /**
     * Static, so every provider instance and every query read the table last given to install;
     * until then it is empty and queries give cursors with no rows.
     */
    private static String[][] contacts = {};

    /** Serves these {name, number} pairs as the phone numbers of the contacts. */
    public static void install(String[]... nameAndNumber) {
        contacts = nameAndNumber;
        Robolectric.buildContentProvider(TestContacts.class).create(ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < contacts.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // Each row's lookup key comes from its index, so the second pair gets "key1". Any
                // other column stays null. Selection, args and order are ignored, so every query
                // returns all pairs in install order.
                if (column.equals(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY)) row[c] = "key" + i;
                else if (column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) row[c] = contacts[i][0];
                else if (column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER)) row[c] = contacts[i][1];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
