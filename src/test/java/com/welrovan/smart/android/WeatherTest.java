/*
 * Starts the launcher in Robolectric against a local weather server and checks the home page's
 * weather line: the temperature in the chosen unit, the details screen that a tap opens, and how
 * often the server is asked. setUp points the app at the server and places the device in Paris.
 * tearDown stops the server and clears the app's singletons, so each test builds its own launcher.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.smart.android.weather.WeatherActivity;
import com.welrovan.smart.android.weather.WeatherLayout;
import com.welrovan.smart.android.weather.common.WeatherPreference;
import com.welrovan.smart.android.weather.util.WeatherApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = new WeatherServer(0, "stubs/servers/data/stations.csv");
        // Written with commit rather than apply, so the URL is already stored when the launcher
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(WeatherApi.PREF_BASE_URL, server.getUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known GPS fix is 48.8, 2.3. With the permission granted and the provider
        // enabled, the app can read this fix, and the details screen names it "Paris, FR".
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8);
        paris.setLongitude(2.3);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestApps.reset();
    }

    private static WeatherLayout weatherLine(Launcher launcher) {
        // The weather widget is taken to be the first child of the home page; the casts fail if
        // that layout changes.
        View widget = ((ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getHomePage())).getChildAt(0);
        return (WeatherLayout) widget.findViewById(R.id.weatherView);
    }

    private static String temp(WeatherLayout line) {
        return ((TextView) line.findViewById(R.id.temp_view)).getText().toString();
    }

    private WeatherLayout loadedLine() throws InterruptedException {
        WeatherLayout line = weatherLine(TestApps.startLauncher());
        // waitFor gives up after five seconds without throwing, so a reading that never arrives
        // shows up as a failed assertion on the text.
        TestApps.waitFor(() -> temp(line).endsWith("C") || temp(line).endsWith("F"));
        return line;
    }

    @Test
    public void theWeatherLineShowsTheTemperatureWhereTheDeviceIsInTheChosenUnit() throws Exception {
        WeatherPreference.saveTemperatureUnit(app, true);
        // 15°C here and 59°F in the other tests are the same reading, since 15 × 9/5 + 32 = 59.
        // With no unit saved, the line shows Fahrenheit.
        assertEquals("15°C", temp(loadedLine()));
    }

    @Test
    public void aTapOpensTheDetailsWithTheSameReading() throws Exception {
        WeatherLayout line = loadedLine();
        assertEquals("59°F", temp(line));
        line.performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), details.getComponent().getClassName());
        // Robolectric records the started intent without opening the activity, so the test builds
        // the details screen from that intent.
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, details).setup().get();
        assertEquals("59°F", ((TextView) activity.findViewById(com.welrovan.smart.android.weather.R.id.main_temperature)).getText().toString());
        assertEquals("Paris, FR", ((TextView) activity.findViewById(com.welrovan.smart.android.weather.R.id.main_title)).getText().toString());
        // The condition's icon.
        assertTrue(((android.widget.ImageView) activity.findViewById(com.welrovan.smart.android.weather.R.id.main_weather_icon)).getDrawable() != null);
    }

    @Test
    public void theLineRefreshesAtMostEveryHalfHourAndShowsTheLastReadingOffline() throws Exception {
        WeatherLayout line = loadedLine();
        line.load();
        // A second load right after the first must not reach the server, so only one request is
        // counted in all.
        TestApps.idle(100);
        assertEquals(1, server.getRequestCount());

        server.stop();
        // Setting last_update to 0 makes the saved reading due for a refresh, so the new launcher
        // tries the stopped server. The 59°F it shows must then come from the reading kept from
        // before.
        app.getSharedPreferences("config", 0).edit().putLong("last_update", 0).commit();
        WeatherLayout offline = weatherLine(TestApps.startLauncher());
        TestApps.waitFor(() -> temp(offline).endsWith("F"));
        assertEquals("59°F", temp(offline));
    }
}
