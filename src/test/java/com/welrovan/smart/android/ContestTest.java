package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.welrovan.smart.android.contest.DashboardActivity;
import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import servers.ContestServer;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContestServer server;

    @Before
    public void setUp() throws Exception {
        server = new ContestServer(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(NodeApiRef.PREF_SERVER_URL, server.getUrl()).commit();
        System.setProperty("google.account", "anna@example.com,Anna");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("google.account");
        FirebaseAuth.getInstance().signOut();
        TestApps.reset();
    }

    /** Signs in through the login dialog that the activity shows, as the user would. */
    private static void signIn(Activity activity) throws InterruptedException {
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
        TestApps.waitFor(() -> UserSettings.get().getUserCoin() > 0);
    }

    private DashboardActivity openDashboard() throws InterruptedException {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestApps.idle(100);
        signIn(dashboard);
        return dashboard;
    }

    private long serverCoins() {
        return server.getCoins(UserSettings.get().getUserId());
    }

    @Test
    public void signingInLoadsTheUserAndTheDashboardShowsTheServersCoins() throws Exception {
        DashboardActivity dashboard = openDashboard();
        assertTrue(UserSettings.get().getUserId().length() > 0);
        assertEquals(20, serverCoins());
        TestApps.waitFor(() -> "20".equals(((TextView) dashboard.findViewById(R.id.tv_user_coin_value)).getText().toString()));
        assertEquals("20", ((TextView) dashboard.findViewById(R.id.tv_user_coin_value)).getText().toString());
    }

    @Test
    public void theDailyCheckInAndTheTimeBonusAddCoinsOnTheServer() throws Exception {
        DashboardActivity dashboard = openDashboard();
        TestApps.waitFor(() -> dashboard.findViewById(R.id.tv_checkin_daily).isEnabled());
        dashboard.findViewById(R.id.tv_checkin_daily).performClick();
        TestApps.waitFor(() -> serverCoins() > 20);
        assertEquals(20 + NodeApiRef._DAILY_COIN_VALUES[0], serverCoins());

        long before = serverCoins();
        TestApps.waitFor(() -> dashboard.findViewById(R.id.tv_time_earn_checkin).isEnabled());
        dashboard.findViewById(R.id.tv_time_earn_checkin).performClick();
        TestApps.waitFor(() -> serverCoins() > before);
        assertEquals(before + 50, serverCoins());
        TestApps.waitFor(() -> UserSettings.get().getUserCoin() == serverCoins());
        assertEquals(serverCoins(), UserSettings.get().getUserCoin());
        // The bonus waits an hour before it can be taken again.
        assertTrue(!dashboard.findViewById(R.id.tv_time_earn_checkin).isEnabled());
    }
}
