package com.welrovan.smart.android.provider;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The row of the theme database: the package of the applied theme.
 */
public class ThemeModel {
    /**
     * The provider's cursor columns; the names must match the "packageName" key used below.
     */
    public static final String[] FIELDS = {"packageName"};

    public String packageName;

    public ThemeModel() {
    }

    public ThemeModel(Cursor cursor) {
        // Throws when the cursor has no packageName column.
        packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
    }

    public ContentValues getContent() {
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        return values;
    }
}
