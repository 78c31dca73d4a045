/*
 * Shows a tappable weather icon and temperature on the desktop when the weather setting is on.
 * load() checks that setting, the location permission and whether a location provider is enabled,
 * then fetches fresh weather at most once per half hour. Failures fall back to cached weather
 * through setError, and only show a dimmed message when no cache exists. A tap requests permission
 * or opens WeatherActivity and sets its isWeatherChanged flag, which onResume uses to reload the
 * cache.
 */
package com.welrovan.smart.android.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.utils.PermisssionUtils;
import com.welrovan.smart.android.weather.common.WeatherPreference;
import com.welrovan.smart.android.weather.model.WeatherResult;
import com.welrovan.smart.android.weather.util.WeatherApi;
import com.welrovan.smart.android.widget.WeatherImageView;

import java.util.Locale;

public class WeatherLayout extends FrameLayout implements View.OnClickListener, PermisssionUtils.IOnPermissionActivity {

    private WeatherImageView mImage;
    private TextView tempText;
    private int textColor = Color.WHITE;
    private int textColorDisable = Color.WHITE;
    /**
     * Time in milliseconds of the last successful response; starting at 0 makes the first load()
     * always refresh.
     */
    private long time = 0;

    public WeatherLayout(Context context) {
        this(context, null);
    }

    public WeatherLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.layout_weather, this);

        mImage = (WeatherImageView) findViewById(R.id.image_cloud);
        tempText = (TextView) findViewById(R.id.temp_view);

        // The text colour comes from the theme's "clock_date" colour, defaulting to white.
        textColor = ThemeHelper.get().getTheme().getColor("clock_date", Color.WHITE);
        // Keeps the same RGB with alpha 150 of 255, giving a faded version of the text colour for
        // error messages.
        textColorDisable = Color.argb(150, Color.red(textColor), Color.green(textColor), Color.blue(textColor));

        tempText.setTextColor(textColor);
        this.setOnClickListener(this);
    }

    public void load() {
        if (!AppSettings.get().isDesktopWeatherInfo()) {
            // INVISIBLE hides the view while keeping its space in the layout.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);

            if (!hasPermissions()) {
                setError("No Permission");

            } else if(!this.isLocationEnabled()) {
                setError("No Location");
            }else {
                long cTime = System.currentTimeMillis();
                // 30 * 60000 is 1,800,000 ms, or 30 minutes. Since time only changes on a
                // successful response, a failed fetch is retried on the next load().
                if (cTime - time > 30 * 60000) {
                    refresh(false);
                }
            }
        }
    }

    private void refresh(boolean force) {
        // load() always passes force as false.
        WeatherApi.loadCurrentWeather(getContext(), WeatherApi.API.OPEN,false, force, new WeatherApi.WeatherListener() {
            @Override
            public void onResponse(WeatherResult weather, String temp, String iconTag, WeatherApi.API api, boolean fromCahe) {

                time = System.currentTimeMillis();

                mImage.loadData(iconTag);

                tempText.setTextColor(textColor);

                boolean tC = WeatherPreference.getTemperatureUnit(getContext()).equals("metric");

                // With metric units the value is converted as Fahrenheit to Celsius, e.g. 68
                // becomes (68 - 32) * 5 / 9 = 20. Otherwise it is shown unchanged with an F
                // suffix.
                float tempe = (float) (tC ? ((weather.getTemp() - 32.0) * 5/9.0) : weather.getTemp());

                // "%.0f" rounds to a whole degree in the default locale, e.g. 20.6 shows as 21.
                String temperature = String.format(Locale.getDefault(), "%.0f", tempe);
                temperature = getResources().getString(R.string.temperature_with_degree, temperature) + (tC ? "C" : "F");

                tempText.setText(temperature);
            }

            @Override
            public void onError(String m) {
                // A non-empty error is only logged and leaves the current display as it is; a null
                // or empty one falls back to cached data or "No Location".
                if (m != null && !m.isEmpty())
                    Log.e("onError", m);
                else
                    setError("No Location");
            }
        });
    }

    public void onResume() {
        // The flag is cleared after reloading, so later resumes skip the cache reload until the
        // next tap sets it again.
        if (AppSettings.get().isDesktopWeatherInfo() && WeatherActivity.isWeatherChanged) {
            loadChache();
            WeatherActivity.isWeatherChanged = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.get().isDesktopWeatherInfo()) {
            if (!hasPermissions()) {
                requestPermisssion();
            } else {
                // The flag is set before starting the activity, so returning to this view makes
                // onResume refresh from cache.
                WeatherActivity.isWeatherChanged = true;
                final Intent weatherIntent = new Intent(getContext(), WeatherActivity.class);
                getContext().startActivity(weatherIntent);
            }
        }
    }

    private boolean isLocationEnabled() {
        LocationManager mLocationManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location is enough to count as enabled.
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Redraws from cached weather without a network fetch, and ignores errors from that path.
     */
    private void loadChache() {

        WeatherApi.setCacheData(getContext(), mImage, tempText, new WeatherApi.WeatherListener() {
            @Override
            public void onResponse(WeatherResult weather, String temp, String iconTag, WeatherApi.API api, boolean fromCahe) {

                time = System.currentTimeMillis();

                mImage.loadData(iconTag);

                tempText.setTextColor(textColor);

                boolean tC = WeatherPreference.getTemperatureUnit(getContext()).equals("metric");

                float tempe = (float) (tC ? ((weather.getTemp() - 32.0) * 5/9.0) : weather.getTemp());

                String temperature = String.format(Locale.getDefault(), "%.0f", tempe);
                temperature = getResources().getString(R.string.temperature_with_degree, temperature) + (tC ? "C" : "F");

                tempText.setText(temperature);
            }

            @Override
            public void onError(String m) {

            }
        });

    }

    private void setError(String message) {

        // Cached weather is tried first. The message is shown only when setCacheData reports
        // false, meaning no cached result was applied.
        boolean ok = WeatherApi.setCacheData(getContext(), mImage, tempText, new WeatherApi.WeatherListener() {
            @Override
            public void onResponse(WeatherResult weather, String temp, String iconTag, WeatherApi.API api, boolean fromCahe) {

                time = System.currentTimeMillis();

                mImage.loadData(iconTag);

                tempText.setTextColor(textColor);

                boolean tC = WeatherPreference.getTemperatureUnit(getContext()).equals("metric");

                float tempe = (float) (tC ? ((weather.getTemp() - 32. ) * 5/9. ) : weather.getTemp());

                String temperature = String.format(Locale.getDefault(), "%.0f", tempe);
                temperature = getResources().getString(R.string.temperature_with_degree, temperature) + (tC ? "C" : "F");

                tempText.setText(temperature);
            }

            @Override
            public void onError(String message) {

            }
        });

        if (!ok) {
            tempText.setTextColor(textColorDisable);
            tempText.setText(message);
            // Resource id 0 clears the icon so no stale weather image stays next to the error
            // text.
            mImage.setImageResource(0);
        }

    }

    @Override
    public void requestPermisssion() {
        try {
            // When the context is not an Activity the cast throws and the exception is swallowed,
            // so the tap does nothing.
            Activity mContext = (Activity) getContext();
            PermisssionUtils.onLocationPermission(mContext);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean hasPermissions() {
        // Only fine location is checked; coarse location alone counts as no permission.
        return PermisssionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean onRequestPermissionsResultHandle(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    @Override
    public boolean onActivityResultHandle(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
