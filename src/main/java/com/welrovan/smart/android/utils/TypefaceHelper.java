/*
 * Caches Typefaces loaded from app assets by asset path, so each font file is created once per
 * process until clear() empties the map.
 */
package com.welrovan.smart.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceHelper {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface get(Context context, String name) {
        Typeface tf = null;
        try {
            // The lock covers both the lookup and the insert, so two threads asking for the same
            // uncached name cannot both create it.
            synchronized (cache) {
                if (!cache.containsKey(name)) {
                    tf = Typeface.createFromAsset(context.getAssets(), name);
                    cache.put(name, tf);
                } else {
                    tf = cache.get(name);
                }
            }
        } catch (Exception ignored) {
            tf = null;
        }
        return tf;
    }

    public static void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

}
