/*
 * Keeps the selected theme package in a one-row SQLite table named Theme, reached through a lazily
 * created shared instance. onCreate creates the table and seeds it with the app's own package, so
 * a new database starts with one row. getPerson reads the first row into a ThemeModel.
 * setCurrentPackage rewrites that row's package name and, when a row changed, notifies observers
 * of ThemeSettingProvider.URI_THEMES.
 */
package com.welrovan.smart.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "theme_provider";
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the application context rather than the caller's, so the shared instance does not keep
     * a short-lived context alive.
     */
    private final Context context;
    private static DatabaseHandler singleton;

    /**
     * Only the first call's context is used; later calls return the cached instance and ignore
     * their argument.
     */
    public static DatabaseHandler getInstance(Context context) {
        if (singleton == null) {
            singleton = new DatabaseHandler(context);
        }
        return singleton;
    }

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(
                "CREATE TABLE Theme(packageName TEXT PRIMARY KEY)");
        ThemeModel themeModel = new ThemeModel();
        themeModel.packageName = "com.welrovan.smart.android";
        // Seeding here means the first read after creation finds the app's own package.
        database.insert("Theme", null, themeModel.getContent());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }


    /**
     * Yields null when the query returns no cursor or one with no rows; otherwise a model built
     * from the first row.
     */
    public synchronized ThemeModel getPerson() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("Theme", ThemeModel.FIELDS, null, null, null, null, null, null);

        if (cursor != null && !cursor.isAfterLast()) {
            ThemeModel theme = null;

            if(cursor.moveToFirst()) {
                theme = new ThemeModel(cursor);
            }

            cursor.close();
            return theme;
        }

        return null;
    }

    public int setCurrentPackage(String packageName) {
        ThemeModel theme = getPerson();
        final String prev = theme.packageName;
        theme.packageName = packageName;
        ContentValues util = theme.getContent();
        SQLiteDatabase database = this.getReadableDatabase();
        // Matches the row by its old package name; the result is the number of rows rewritten, 1
        // for the single seeded row and 0 if nothing matched.
        int update = database.update("Theme", util, "packageName IS ?", new String []{String.valueOf(prev)});
        // Observers hear about the change only when a row was actually updated.
        if (update > 0) {
            notifyProviderOnPersonChange();
        }
        return update;
    }

    private void notifyProviderOnPersonChange() {
        context.getContentResolver().notifyChange(ThemeSettingProvider.URI_THEMES, null, false);
    }

}
