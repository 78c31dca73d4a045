/*
 * Keeps one SQLite table in which each recorded choice adds a row of query and record id, and the
 * autoincrement id gives the order of insertion. Every static method reaches the writable database
 * through a shared helper created on first use. Reads group rows by record and return each record
 * with its row count, ordered by recency or by frequency. Removals delete every row of one record
 * or the whole table.
 */
package com.welrovan.smart.android.search.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: each chosen result's id with the query it was chosen for, oldest first.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    /**
     * Created on first use under the class lock, then kept for the process.
     */
    private static DBHelper sInstance;

    private DBHelper(Context context) {
        // The helper is built on the application context, so it does not hold on to the caller's
        // context.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context);
        }
        // getWritableDatabase opens or creates the file and calls onCreate the first time.
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, query TEXT, record TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void insertHistory(Context context, String query, String record) {
        ContentValues values = new ContentValues();
        values.put("query", query);
        values.put("record", record);
        getDatabase(context).insert("history", null, values);
    }

    /** Forgets every choice of the result. */
    public static void removeFromHistory(Context context, String record) {
        getDatabase(context).delete("history", "record = ?", new String[]{record});
    }

    /**
     * The results chosen most recently, newest first; with smartHistory, those chosen most often,
     * most often first. Each result once, with how often it was chosen.
     */
    public static List<ValuedHistoryRecord> getHistory(Context context, int limit, boolean smartHistory) {
        // MAX(_id) is each record's latest row, so the plain order ranks by last use; the smart
        // order puts the count first and breaks ties by recency. With A chosen 3 times, last at id
        // 5, and B once at id 9, the plain order gives B, A and the smart order gives A, B.
        String order = smartHistory ? "COUNT(*) DESC, MAX(_id) DESC" : "MAX(_id) DESC";
        // Only the sort clause is concatenated, and it is one of the two constant strings above;
        // the limit is bound as a parameter.
        Cursor cursor = getDatabase(context).rawQuery(
                "SELECT record, COUNT(*) FROM history GROUP BY record ORDER BY " + order + " LIMIT ?",
                new String[]{String.valueOf(limit)});
        return read(cursor);
    }

    /** The results chosen before for this query, the most often chosen first. */
    public static List<ValuedHistoryRecord> getPreviousResultsForQuery(Context context, String query) {
        Cursor cursor = getDatabase(context).rawQuery(
                "SELECT record, COUNT(*) FROM history WHERE query = ? GROUP BY record ORDER BY COUNT(*) DESC",
                new String[]{query});
        return read(cursor);
    }

    public static int getHistoryLength(Context context) {
        try (Cursor cursor = getDatabase(context).rawQuery("SELECT COUNT(*) FROM history", null)) {
            // An empty table gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public static void clearHistory(Context context) {
        getDatabase(context).delete("history", null, null);
    }

    /**
     * Column 0 is the record and column 1 its count; the cursor is closed even if reading throws.
     */
    private static List<ValuedHistoryRecord> read(Cursor cursor) {
        List<ValuedHistoryRecord> records = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                records.add(new ValuedHistoryRecord(cursor.getString(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
