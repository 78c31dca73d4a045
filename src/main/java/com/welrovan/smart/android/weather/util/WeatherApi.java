/*
 * Builds a current-weather request against the address stored in the default preferences, sends it
 * on one shared OkHttp client and hands the parsed reading to a WeatherListener on the main
 * thread. loadCurrentWeather first checks the update time kept by WeatherPreference; without
 * force, a cache younger than 30 minutes is served through setCacheData, which also answers when
 * the network call fails. A successful answer is parsed by parse, stored whole under the cache key
 * and its time saved, so the next unforced call within 30 minutes does not go to the network.
 * iconTag and formatTemp derive the icon name and the rounded temperature from the same answer on
 * both paths.
 */
package com.welrovan.smart.android.weather.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrovan.smart.android.weather.common.WeatherPreference;
import com.welrovan.smart.android.weather.model.WeatherResult;
import com.welrovan.smart.android.weather.open.Clouds;
import com.welrovan.smart.android.weather.open.Coord;
import com.welrovan.smart.android.weather.open.Main;
import com.welrovan.smart.android.weather.open.Wind;
import com.welrovan.smart.android.widget.WeatherImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the current weather from the weather service, at the device's location when it may be
 * read and in the city of the weather settings otherwise, in Fahrenheit; keeps the last answer
 * as a cache.
 */
public class WeatherApi {
    /**
     * Only one service exists; parse stores it on every result and setCacheData passes it to the
     * listener.
     */
    public enum API {
        OPEN
    }

    /**
     * When reached through loadCurrentWeather's network call these run on the main looper;
     * setCacheData calls them on whatever thread called it.
     */
    public interface WeatherListener {
        /** temp is the temperature in Fahrenheit, rounded; iconTag names the condition's icon. */
        void onResponse(WeatherResult weather, String temp, String iconTag, API api, boolean fromCache);

        /**
         * msg is a fixed text, the service's error body, or the IOException message when the
         * request failed and no cached reading could be given.
         */
        void onError(String msg);
    }

    /** The setting (in the default preferences) that holds the weather service's address. */
    public static final String PREF_BASE_URL = "weather_base_url";
    /** The service's address until the setting names another: this machine. */
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8790/";
    /**
     * Holds the raw JSON body of the last answer that parsed; it is parsed again on every cache
     * hit, so a stored body that no longer parses counts as no cache.
     */
    private static final String PREF_CACHE = "weather_cache";
    /**
     * One client for all calls, so OkHttp can reuse its connections and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private WeatherApi() {
    }

    /**
     * Asks for the current weather, in the settings' city when byCity is true or the location
     * cannot be read. Without force, a reading from the last 30 minutes is given from the cache.
     */
    public static void loadCurrentWeather(final Context context, final API api, boolean byCity, boolean force,
                                          final WeatherListener listener) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // 30 * 60000 ms is 30 minutes; the cache is used only when force is false, the age is
        // under that and a cached body exists, and otherwise the request goes out.
        long age = System.currentTimeMillis() - WeatherPreference.getLastUpdateTimeMillis(context);
        if (!force && age < 30 * 60000 && prefs.contains(PREF_CACHE)) {
            setCacheData(context, null, null, listener);
            return;
        }
        // HttpUrl.parse returns null for a string that is not an http or https URL, which is
        // reported to the listener instead of throwing.
        HttpUrl base = HttpUrl.parse(prefs.getString(PREF_BASE_URL, DEFAULT_BASE_URL));
        if (base == null) {
            listener.onError("Bad weather service address");
            return;
        }
        // addPathSegments appends after the base's own path, so a base ending in '/' gives
        // <base>data/2.5/weather; units=imperial makes the service answer in Fahrenheit.
        HttpUrl.Builder url = base.newBuilder().addPathSegments("data/2.5/weather").addQueryParameter("units", "imperial");
        // A null location, from byCity, a missing permission or no last fix, falls back to the
        // settings' city.
        Location location = byCity ? null : lastLocation(context);
        if (location != null) {
            url.addQueryParameter("lat", String.valueOf(location.getLatitude()))
                    .addQueryParameter("lon", String.valueOf(location.getLongitude()));
        } else {
            String[] city = WeatherPreference.getCityAndCode(context);
            // The first two entries of the settings' pair are joined with a comma into the single
            // q parameter.
            url.addQueryParameter("q", city[0] + "," + city[1]);
        }
        // OkHttp runs its callbacks on its own thread, so every listener call from the request is
        // posted to the main looper.
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Offline, the last reading stands in.
                        if (!setCacheData(context, null, null, listener)) listener.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback thread, because string() does blocking
                // I/O and can be read only once; only the finished string crosses to the main
                // thread.
                final String body = response.body() == null ? "" : response.body().string();
                final boolean ok = response.isSuccessful();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx answer is passed on with its body and leaves the cache and the
                        // update time untouched.
                        if (!ok) {
                            listener.onError("Weather service answered " + body);
                            return;
                        }
                        try {
                            WeatherResult result = parse(context, body);
                            // The cache and the update time are written only after parse
                            // succeeded, so a body that fails to parse never replaces a good
                            // cache.
                            prefs.edit().putString(PREF_CACHE, body).apply();
                            WeatherPreference.saveLastUpdateTimeMillis(context);
                            listener.onResponse(result, formatTemp(result), iconTag(body), api, false);
                        } catch (JSONException e) {
                            listener.onError("Bad weather answer");
                        }
                    }
                });
            }
        });
    }

    /** Gives the cached reading to the listener; false when there is none. */
    public static boolean setCacheData(Context context, WeatherImageView image, TextView text, WeatherListener listener) {
        // The stored body is parsed afresh each time and reported with fromCache true.
        String cached = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_CACHE, null);
        if (cached == null) return false;
        try {
            WeatherResult result = parse(context, cached);
            listener.onResponse(result, formatTemp(result), iconTag(cached), API.OPEN, true);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Without the fine-location permission there is no location; GPS's last fix is preferred and
     * the network provider's is used when GPS has none. The catch covers a permission lost after
     * the check and an unavailable provider.
     */
    private static Location lastLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The reading in a service answer (OpenWeatherMap's current-weather form). */
    static WeatherResult parse(Context context, String body) throws JSONException {
        // Only main with a temperature and the first weather entry are required; a missing wind,
        // clouds, coord or sys object leaves those fields unset, and missing numbers inside them
        // become 0.
        JSONObject json = new JSONObject(body);
        Gson gson = new Gson();
        Main main = gson.fromJson(json.getJSONObject("main").toString(), Main.class);
        // Gson leaves absent fields null, so an answer without main.temp is turned into a
        // JSONException, which every caller treats as a bad answer.
        if (main.getTemp() == null) throw new JSONException("no temperature");
        WeatherResult result = new WeatherResult();
        result.setApi(API.OPEN);
        result.setCityName(json.optString("name"));
        result.setTemp(main.getTemp());
        result.setHumidity(main.getHumidity() == null ? 0 : main.getHumidity());
        result.setPressure(main.getPressure() == null ? 0 : main.getPressure());
        JSONObject wind = json.optJSONObject("wind");
        if (wind != null) {
            Wind w = gson.fromJson(wind.toString(), Wind.class);
            result.setSpeed(w.getSpeed() == null ? 0 : w.getSpeed());
            result.setDirection(w.getDegree() == null ? 0 : w.getDegree());
        }
        JSONObject clouds = json.optJSONObject("clouds");
        if (clouds != null) {
            Double all = gson.fromJson(clouds.toString(), Clouds.class).getCloudiness();
            result.setClouds(all == null ? 0 : all);
        }
        JSONObject coord = json.optJSONObject("coord");
        if (coord != null) {
            Coord c = gson.fromJson(coord.toString(), Coord.class);
            result.setLatitude(String.valueOf(c.getLat()));
            result.setLongitude(String.valueOf(c.getLon()));
        }
        // getJSONArray and getJSONObject(0) throw JSONException when the weather array is missing
        // or empty.
        JSONObject weather = json.getJSONArray("weather").getJSONObject(0);
        result.setDescription(weather.optString("description"));
        result.setIdIcon(String.valueOf(weather.optInt("id")));
        result.setmIdIconCode(weather.optString("icon"));
        // iconTag parses the whole body a second time to pick the icon from the same entry.
        result.setmIdImage(iconTag(body));
        JSONObject sys = json.optJSONObject("sys");
        if (sys != null) {
            result.setCountryCode(sys.optString("country"));
            // optLong yields 0 for a missing sunrise or sunset, which is still passed on.
            result.setSunrise(context, sys.optLong("sunrise"));
            result.setSunset(context, sys.optLong("sunset"));
        }
        return result;
    }

    private static String formatTemp(WeatherResult result) {
        // %.0f rounds half up to whole degrees in the default locale, e.g. 72.6 becomes "73" and
        // 72.4 becomes "72".
        return String.format(Locale.getDefault(), "%.0f", result.getTemp());
    }

    /** The name of the icon (a drawable) for the answer's condition, by day or by night. */
    static String iconTag(String body) throws JSONException {
        JSONObject weather = new JSONObject(body).getJSONArray("weather").getJSONObject(0);
        // A missing id counts as 800 and a missing icon as day. The order of tests matters: 511
        // and 611–616 are caught before the broader 300–599 and 600–699 ranges, and the listed 7xx
        // ids before the general 700–799 fog case. Trace: id 801 with icon "02n" fails every
        // earlier test, is ≤ 802 and at night, giving "cloudy_night"; 804 falls through to
        // "overcast"; any id under 200 also lands in the cloudy branch.
        int id = weather.optInt("id", 800);
        boolean night = weather.optString("icon", "d").endsWith("n");
        String tag;
        if (id >= 200 && id < 300) tag = "thundershower";
        else if (id == 511 || (id >= 611 && id <= 616)) tag = "sleet";
        else if (id >= 300 && id < 600) tag = "rain";
        else if (id >= 600 && id < 700) tag = "snow";
        else if (id == 731 || id == 751 || id == 761 || id == 762) tag = "sand_storm";
        else if (id == 771 || id == 781) tag = "hurricane";
        else if (id >= 700 && id < 800) tag = night ? "foggy_night" : "fog";
        else if (id == 800) tag = night ? "cloudless" : "sunny";
        else if (id <= 802) tag = night ? "cloudy_night" : "cloudy";
        else tag = "overcast";
        // The prefix makes the result the drawable name that WeatherImageView.loadData looks up.
        return "weather_icon_" + tag;
    }
}
