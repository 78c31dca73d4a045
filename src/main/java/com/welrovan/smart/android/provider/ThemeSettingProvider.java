/*
 * Answers queries for the applied theme by reading the theme row from the database handler and
 * copying its packageName into a one-column MatrixCursor built on each call. Inserts, updates and
 * deletes accept their calls but change nothing and report nothing changed. Any other URI gives
 * null from both query and getType.
 */
package com.welrovan.smart.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Tells other apps, such as the theme packages, which theme the launcher has applied: a query of
 * URI_THEMES gives one row with its packageName.
 */
public class ThemeSettingProvider extends ContentProvider {
    public static final String AUTHORITY = "com.welrovan.smart.android.provider.themes";
    public static final Uri URI_THEMES = Uri.parse("content://" + AUTHORITY + "/themes");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the exact themes URI is served; projection, selection and sort order are ignored.
        if (!URI_THEMES.equals(uri)) return null;
        ThemeModel theme = DatabaseHandler.getInstance(getContext()).getPerson();
        MatrixCursor cursor = new MatrixCursor(ThemeModel.FIELDS);
        // With no stored theme, the cursor has the column but no rows.
        if (theme != null) cursor.addRow(new Object[]{theme.packageName});
        // A writer that calls notifyChange on URI_THEMES lets holders of this cursor know to query
        // again.
        cursor.setNotificationUri(getContext().getContentResolver(), URI_THEMES);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // An item type, matching the single row that query gives.
        return URI_THEMES.equals(uri) ? "vnd.android.cursor.item/vnd.com.welrovan.smart.android.theme" : null;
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
