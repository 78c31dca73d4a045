/*
 * Shows the current weather in detail. On creation it asks WeatherApi to deliver any cached
 * reading to mListener, and it loads from the network only when that call returns false. Every
 * reading reaches show() through mListener, and show() fills the text views and the icon and sets
 * isWeatherChanged. The refresh button forces a load behind a progress dialog. Tapping the
 * temperature opens a unit picker, which saves the unit and replays the cached reading so the
 * views redraw in that unit.
 */
package com.welrovan.smart.android.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.smart.android.weather.common.WeatherPreference;
import com.welrovan.smart.android.weather.model.WeatherResult;
import com.welrovan.smart.android.weather.util.WeatherApi;
import com.welrovan.smart.android.widget.WeatherImageView;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The weather's details: temperature, condition, humidity, pressure, wind, clouds, sunrise and
 * sunset, and when they were read; refreshed on demand.
 */
public class WeatherActivity extends Activity {
    /** Set when the details may have a newer reading than the home screen's weather line. */
    public static boolean isWeatherChanged;

    /**
     * The dialog of the latest refresh; hideProgress dismisses it when a response or an error
     * arrives.
     */
    private AlertDialog mProgress;

    private final WeatherApi.WeatherListener mListener = new WeatherApi.WeatherListener() {
        @Override
        public void onResponse(WeatherResult weather, String temp, String iconTag, WeatherApi.API api, boolean fromCache) {
            hideProgress();
            show(weather, iconTag);
        }

        @Override
        public void onError(String msg) {
            hideProgress();
            Toast.makeText(WeatherActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(true);
            }
        });
        findViewById(R.id.main_temperature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseUnit();
            }
        });
        // A network load starts only when setCacheData returns false, and that load is not forced.
        if (!WeatherApi.setCacheData(this, null, null, mListener)) {
            refresh(false);
        }
    }

    private void refresh(boolean force) {
        mProgress = new ProgressDialog(this).setMessage(getString(R.string.loading_please_wait)).create();
        mProgress.show();
        // force is true from the refresh button and false from onCreate; the third argument is
        // false in both cases.
        WeatherApi.loadCurrentWeather(this, WeatherApi.API.OPEN, false, force, mListener);
    }

    private void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
    }

    /** Lets the user choose Fahrenheit or Celsius; the reading is shown again in the unit chosen. */
    private void chooseUnit() {
        final String[] units = getResources().getStringArray(R.array.pref_temperature_values);
        // indexOf gives -1 when the saved unit is not among the values, which leaves no item
        // checked.
        int current = Arrays.asList(units).indexOf(WeatherPreference.getTemperatureUnit(this));
        new AlertDialog.Builder(this).setTitle(R.string.label_temperature)
                .setSingleChoiceItems(R.array.pref_temperature_entries, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The saved flag is true only for the value metric.
                        WeatherPreference.saveTemperatureUnit(WeatherActivity.this, "metric".equals(units[which]));
                        isWeatherChanged = true;
                        dialog.dismiss();
                        // Replays the cached reading through mListener so that show() runs again
                        // in the new unit.
                        WeatherApi.setCacheData(WeatherActivity.this, null, null, mListener);
                    }
                }).show();
    }

    private void show(WeatherResult weather, String iconTag) {
        isWeatherChanged = true;
        boolean metric = WeatherPreference.getTemperatureUnit(this).equals("metric");
        // The reading is taken as Fahrenheit and converted for metric: 77 becomes (77 - 32) * 5 /
        // 9 = 25.
        double temp = metric ? (weather.getTemp() - 32.0) * 5 / 9.0 : weather.getTemp();
        // The country is appended only when its code is non-empty, giving, for example, Paris, FR
        // or just Paris.
        setText(R.id.main_title, weather.getCityName() + (weather.getCountryCode().isEmpty() ? "" : ", " + weather.getCountryCode()));
        setText(R.id.main_temperature, getString(R.string.temperature_with_degree,
                String.format(Locale.getDefault(), "%.0f", temp)) + (metric ? "C" : "F"));
        setText(R.id.main_description, weather.getDescription());
        setText(R.id.main_humidity, String.format(Locale.getDefault(), "%.0f", weather.getHumidity()) + getString(R.string.percent_sign));
        setText(R.id.main_pressure, String.format(Locale.getDefault(), "%.0f ", weather.getPressure())
                + getString(R.string.pressure_measurement_metric));
        setText(R.id.main_wind_speed, String.format(Locale.getDefault(), "%.1f ", weather.getSpeed())
                + getString(R.string.wind_speed_miles));
        setText(R.id.main_cloudiness, String.format(Locale.getDefault(), "%.0f", weather.getClouds()) + getString(R.string.percent_sign));
        setText(R.id.main_sunrise, weather.getSunrise());
        setText(R.id.main_sunset, weather.getSunset());
        // The time comes from the saved last-update preference, not from the reading passed in,
        // and follows the device's 12- or 24-hour setting.
        setText(R.id.main_last_update, DateFormat.getTimeFormat(this)
                .format(new Date(WeatherPreference.getLastUpdateTimeMillis(this))));
        ((WeatherImageView) findViewById(R.id.main_weather_icon)).loadData(iconTag);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
