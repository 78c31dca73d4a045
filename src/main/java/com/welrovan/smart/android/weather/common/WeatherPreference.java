/*
 * Static helpers that read and write weather settings in two SharedPreferences stores. The app's
 * default preferences hold the temperature unit, the hide-description flag and the geocoder flag.
 * A private file named "config" holds the city and country code, the use-location flag and the
 * last update time. The class keeps no state: each call looks up its store from the given Context.
 */
package com.welrovan.smart.android.weather.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WeatherPreference {

    public static String getTemperatureUnit(final Context context) {
        final SharedPreferences shard = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns "imperial" when nothing is saved; saveTemperatureUnit stores "metric" for true
        // and "imperial" for false.
        return shard.getString("temperature_pref_key", "imperial");
    }

    public static void saveTemperatureUnit(Context context, boolean isCelsius) {
        final SharedPreferences shard = PreferenceManager
                .getDefaultSharedPreferences(context);
        // commit() writes to disk synchronously and blocks the calling thread; its boolean success
        // result is ignored.
        shard.edit()
                .putString("temperature_pref_key",
                        (isCelsius) ? "metric" : "imperial").commit();
    }

    public static boolean hideDescription(Context context) {
        final SharedPreferences shard = PreferenceManager
                .getDefaultSharedPreferences(context);
        return shard.getBoolean("hide_desc_pref_key", false);
    }

    public static String[] getCityAndCode(Context context) {
        SharedPreferences shard = context.getSharedPreferences(
                "config",
                Context.MODE_PRIVATE);
        // Element [0] is the city and [1] the country code, defaulting to "London" and "UK" when
        // the keys are unset.
        String[] cityAndCode = new String[2];
        cityAndCode[0] = shard.getString("city", "London");
        cityAndCode[1] = shard.getString("country_code", "UK");
        return cityAndCode;
    }

    public static boolean isGeocoderEnabled(Context context) {
        final SharedPreferences shard = PreferenceManager
                .getDefaultSharedPreferences(context);
        return shard.getBoolean(
                "widget_use_geocoder_pref_key",
                false);
    }

    public static boolean isUseLocationEnabled(final Context context) {
        final SharedPreferences sharedPref = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        // Defaults to true, so location use stays on until setUseLocationEnabled(context, false)
        // is called.
        return sharedPref.getBoolean("use_my_location_pref_key", true);
    }

    public static void setUseLocationEnabled(final Context context, boolean enable) {
        final SharedPreferences sharedPref = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean("use_my_location_pref_key", enable)
                .commit();
    }

    public static long saveLastUpdateTimeMillis(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        long time = System.currentTimeMillis();
        // apply() persists asynchronously; the same time value is returned so the caller need not
        // read it back.
        sp.edit().putLong("last_update", time).apply();
        return time;
    }

    public static long getLastUpdateTimeMillis(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Returns 0 when saveLastUpdateTimeMillis has never run.
        return sp.getLong("last_update", 0);
    }

}
