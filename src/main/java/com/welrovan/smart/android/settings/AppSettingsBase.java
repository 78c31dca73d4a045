/*
 * Wraps one SharedPreferences store, opened in private mode, with a getter and a setter for each
 * value type; every getter returns the given default when its key is absent. Each method takes an
 * optional trailing store, chosen through store(), so a subclass can read or write another store
 * with the same calls. A string list is kept as one newline-joined string.
 */
package com.welrovan.smart.android.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A named SharedPreferences store with typed getters and setters. Each call may name another
 * store to use instead of this one; with none given, this store is used.
 */
public class AppSettingsBase {
    /** Separates the entries of a string list in its stored form. */
    private static final String LIST_SEPARATOR = "\n";

    protected final Context _context;
    private final SharedPreferences _preferences;

    public AppSettingsBase(Context context, String storeName) {
        _context = context;
        _preferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    /**
     * Only the first extra store counts. A null store, or none at all, falls back to this object's
     * own store.
     */
    private SharedPreferences store(SharedPreferences... sp) {
        return sp.length > 0 && sp[0] != null ? sp[0] : _preferences;
    }

    public SharedPreferences getDefaultPreferences() {
        return _preferences;
    }

    public SharedPreferences.Editor getDefaultPreferencesEditor() {
        // Returns a fresh editor on each call, and nothing is saved until the caller applies or
        // commits it. This is the way to write several values as one batch.
        return _preferences.edit();
    }

    public boolean getBool(String key, boolean def, SharedPreferences... sp) {
        return store(sp).getBoolean(key, def);
    }

    public void setBool(String key, boolean value, SharedPreferences... sp) {
        // Every setter opens its own editor and applies it at once, so several settings written in
        // a row become separate asynchronous writes.
        store(sp).edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def, SharedPreferences... sp) {
        return store(sp).getInt(key, def);
    }

    public void setInt(String key, int value, SharedPreferences... sp) {
        store(sp).edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def, SharedPreferences... sp) {
        return store(sp).getLong(key, def);
    }

    public void setLong(String key, long value, SharedPreferences... sp) {
        store(sp).edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float def, SharedPreferences... sp) {
        return store(sp).getFloat(key, def);
    }

    public void setFloat(String key, float value, SharedPreferences... sp) {
        store(sp).edit().putFloat(key, value).apply();
    }

    public String getString(String key, String def, SharedPreferences... sp) {
        return store(sp).getString(key, def);
    }

    public void setString(String key, String value, SharedPreferences... sp) {
        store(sp).edit().putString(key, value).apply();
    }

    /** The list in the order it was stored; empty when none was. */
    public List<String> getStringList(String key, SharedPreferences... sp) {
        String value = store(sp).getString(key, "");
        ArrayList<String> list = new ArrayList<>();
        // Splitting the empty default gives one empty item, which is skipped here, so a missing
        // key yields an empty list. For example, "a\n\nb" gives [a, b].
        for (String item : value.split(LIST_SEPARATOR)) {
            if (!item.isEmpty()) list.add(item);
        }
        return list;
    }

    public void setStringList(String key, List<String> value, SharedPreferences... sp) {
        // A null list is stored as "", which reads back as an empty list. The optional store is
        // passed through, so the list lands in the same store the caller named.
        setString(key, value == null ? "" : android.text.TextUtils.join(LIST_SEPARATOR, value), sp);
    }
}
