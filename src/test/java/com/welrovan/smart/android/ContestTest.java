/*
 * Robolectric tests of the contest screens against a local ContestServer. setUp starts the server,
 * writes its URL into NodeApiRef's server setting and supplies a Google account through a system
 * property; openDashboard then signs in through the dashboard's login dialog before each scenario.
 * Assertions compare the coins the server holds for the user with what UserSettings and the
 * screens show, using TestApps.waitFor because the app's server calls finish later than the clicks
 * that start them. tearDown stops the server, clears the property, signs out of FirebaseAuth and
 * resets TestApps so no user or state carries into the next test. The figures assume the server
 * grants a new user 20 coins.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.welrovan.smart.android.contest.DashboardActivity;
import com.welrovan.smart.android.contest.LuckySpinActivity;
import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.contest.ScoreLeaderboardActivity;
import com.welrovan.smart.android.contest.UserDataActivity;
import com.welrovan.smart.android.contest.UserRedemptionActivity;
import com.welrovan.smart.android.contest.UserTranactionsActivity;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.snakegame.GameView;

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
    /**
     * The application context used for preferences and for direct NodeApiRef calls that skip the
     * screens.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ContestServer server;

    @Before
    public void setUp() throws Exception {
        // The server must exist before the setting is written, since its URL is what is stored;
        // commit writes synchronously, so the setting is in place before any activity starts.
        server = new ContestServer(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(NodeApiRef.PREF_SERVER_URL, server.getUrl()).commit();
        // A Google account with its photo, which the leaderboard needs.
        System.setProperty("google.account", "anna@example.com,Anna," + server.getUrl() + "/Snakes/anna_cover.webp");
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the account property and signing out keeps the next test's sign-in from finding
        // this test's user.
        server.stop();
        System.clearProperty("google.account");
        FirebaseAuth.getInstance().signOut();
        TestApps.reset();
    }

    /** Signs in through the login dialog that the activity shows, as the user would. */
    private static void signIn(Activity activity) throws InterruptedException {
        // The latest dialog is taken to be the login dialog the activity showed on start. The
        // sign-in activity that its button starts is answered with RESULT_OK and its own intent as
        // data, and the wait ends once the user's coins have arrived, the sign that the login
        // reached the server.
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
        TestApps.waitFor(() -> UserSettings.get().getUserCoin() > 0);
    }

    private DashboardActivity openDashboard() throws InterruptedException {
        // setup() takes the activity through to resumed; the 100 ms idle lets the login dialog
        // appear before signIn looks for it.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestApps.idle(100);
        signIn(dashboard);
        return dashboard;
    }

    /**
     * Reads the server's record rather than the app's, so assertions check what the app really
     * sent.
     */
    private long serverCoins() {
        return server.getCoins(UserSettings.get().getUserId());
    }

    @Test
    public void signingInLoadsTheUserAndTheDashboardShowsTheServersCoins() throws Exception {
        DashboardActivity dashboard = openDashboard();
        assertTrue(UserSettings.get().getUserId().length() > 0);
        // 20 is the joining grant; the label is awaited because it is filled only after the
        // server's answer.
        assertEquals(20, serverCoins());
        TestApps.waitFor(() -> "20".equals(((TextView) dashboard.findViewById(R.id.tv_user_coin_value)).getText().toString()));
        assertEquals("20", ((TextView) dashboard.findViewById(R.id.tv_user_coin_value)).getText().toString());
    }

    @Test
    public void theDailyCheckInAndTheTimeBonusAddCoinsOnTheServer() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // The check-in button is awaited until enabled, and its reward must equal the first entry
        // of NodeApiRef._DAILY_COIN_VALUES.
        TestApps.waitFor(() -> dashboard.findViewById(R.id.tv_checkin_daily).isEnabled());
        dashboard.findViewById(R.id.tv_checkin_daily).performClick();
        TestApps.waitFor(() -> serverCoins() > 20);
        assertEquals(20 + NodeApiRef._DAILY_COIN_VALUES[0], serverCoins());

        // before is taken after the check-in so the time bonus is measured on its own: it must add
        // exactly 50.
        long before = serverCoins();
        TestApps.waitFor(() -> dashboard.findViewById(R.id.tv_time_earn_checkin).isEnabled());
        dashboard.findViewById(R.id.tv_time_earn_checkin).performClick();
        TestApps.waitFor(() -> serverCoins() > before);
        assertEquals(before + 50, serverCoins());
        // The local balance is awaited until it matches the server, so the bonus must reach
        // UserSettings as well.
        TestApps.waitFor(() -> UserSettings.get().getUserCoin() == serverCoins());
        assertEquals(serverCoins(), UserSettings.get().getUserCoin());
        // The bonus waits an hour before it can be taken again.
        assertTrue(!dashboard.findViewById(R.id.tv_time_earn_checkin).isEnabled());
    }

    @Test
    public void theSearchAndBoostTasksOpenTheLauncherAndEarnTheirCoinsOnce() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // The search task starts the launcher; typing "ma" must earn 10 coins (20 → 30), and a
        // second query "mai" must earn nothing more.
        dashboard.findViewById(R.id.lin_contest_search).performClick();
        Intent search = shadowOf(dashboard).getNextStartedActivity();
        Launcher launcher = Robolectric.buildActivity(Launcher.class, search).setup().get();
        TestApps.idle(500);
        EditText query = (EditText) launcher.findViewById(com.welrovan.smart.android.R.id.edit_search_input);
        query.setText("ma");
        TestApps.waitFor(() -> serverCoins() == 30);
        assertEquals(30, serverCoins());
        query.setText("mai");
        TestApps.idle(500);
        assertEquals(30, serverCoins());

        // A second dashboard starts the boost task; its intent carries _action_boost, and handing
        // it to the running launcher through onNewIntent must earn another 10 (30 → 40).
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestApps.idle(100);
        again.findViewById(R.id.lin_contest_boost).performClick();
        Intent boost = shadowOf(again).getNextStartedActivity();
        assertTrue(boost.getBooleanExtra("_action_boost", false));
        launcher.onNewIntent(boost);
        TestApps.waitFor(() -> serverCoins() == 40);
        assertEquals(40, serverCoins());
    }

    /**
     * The 100 ms idle lets the click's follow-up run before the test's next step.
     */
    private static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        TestApps.idle(100);
    }

    @Test
    public void redeemingCoinsTakesThemOnTheServerAndShowsInBothHistories() throws Exception {
        openDashboard();
        String user = UserSettings.get().getUserId();
        // A spin grant of 3000 made straight through NodeApiRef brings the user to 3020 without
        // playing the spin.
        NodeApiRef.get().earnCoinBySpin(app, user, 3000);
        TestApps.waitFor(() -> UserSettings.get().getUserCoin() == 3020);

        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // Confirming the three-day redemption must take 2500 coins (3020 - 2500 = 520) and set an
        // expiry more than two days ahead.
        profile.findViewById(R.id.im_redeem_3days).performClick();
        TestApps.idle(100);
        clickIn(ShadowDialog.getLatestDialog(), R.id.btn_positive);
        TestApps.waitFor(() -> serverCoins() == 520);
        assertEquals(520, serverCoins());
        TestApps.waitFor(() -> UserSettings.get().getLatestRedeemExpireTime() > System.currentTimeMillis());
        assertTrue(UserSettings.get().getLatestRedeemExpireTime() > System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);

        profile.findViewById(R.id.btn_transaction).performClick();
        // Each history is built from the intent the profile started, so it gets the same extras as
        // a real navigation.
        UserTranactionsActivity transactions = Robolectric.buildActivity(UserTranactionsActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView stats = (RecyclerView) transactions.findViewById(R.id.recyclerTransaction);
        // Joining bonus, the spin's coins and the redemption.
        TestApps.waitFor(() -> stats.getAdapter().getItemCount() == 3);
        assertEquals(3, stats.getAdapter().getItemCount());

        profile.findViewById(R.id.btn_redemption).performClick();
        UserRedemptionActivity redemptions = Robolectric.buildActivity(UserRedemptionActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView redeemed = (RecyclerView) redemptions.findViewById(R.id.recyclerTransaction);
        // Both the count and a nonzero view type for row 0 are awaited before the assertion.
        TestApps.waitFor(() -> redeemed.getAdapter().getItemCount() == 1 && redeemed.getAdapter().getItemViewType(0) != 0);
        assertEquals(1, redeemed.getAdapter().getItemCount());
    }

    @Test
    public void tooFewCoinsToRedeemSaySoAndSigningOutForgetsTheUser() throws Exception {
        openDashboard();
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // With only the 20-coin joining grant, the 15-day redemption must open the
        // not-enough-coins dialog and leave the server's balance at 20.
        profile.findViewById(R.id.im_redeem_15days).performClick();
        TestApps.idle(100);
        assertEquals(profile.getString(R.string.cn_redeem_dl_title_less_coin),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cn_dialog_title)).getText().toString());
        assertEquals(20, serverCoins());

        // Signing out from the profile forgets the user.
        profile.findViewById(R.id.btn_logout).performClick();
        // Signing out must clear the stored user id, sign out of FirebaseAuth and finish the
        // profile with RESULT_OK.
        TestApps.idle(100);
        assertEquals("", UserSettings.get().getUserId());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void theLeaderboardListsTheScoresAndTheUsersRank() throws Exception {
        openDashboard();
        // The 340-point score is awaited through the local high score; with one user on the server
        // the board must hold one row and rank the user 1.
        NodeApiRef.get().addNewScore(app, UserSettings.get().getUserId(), 340);
        TestApps.waitFor(() -> UserSettings.get().getSnakeHighScore() == 340);

        ScoreLeaderboardActivity board = Robolectric.buildActivity(ScoreLeaderboardActivity.class).setup().get();
        RecyclerView scores = (RecyclerView) board.findViewById(R.id.recyclerView);
        TestApps.waitFor(() -> "1".equals(((TextView) board.findViewById(R.id.tv_user_rank)).getText().toString()));
        assertEquals("1", ((TextView) board.findViewById(R.id.tv_user_rank)).getText().toString());
        assertEquals(1, scores.getAdapter().getItemCount());
    }

    private static String spinsLeft(Activity spin) {
        return ((TextView) spin.findViewById(R.id.tv_sp_left)).getText().toString();
    }

    @Test
    public void aFreeSpinIsCountedOnTheServer() throws Exception {
        openDashboard();
        LuckySpinActivity spin = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
        // The handler is awaited until enabled and 6 s of idle let the screen's pending timed work
        // run before the label is read.
        TestApps.waitFor(() -> spin.findViewById(R.id.sp_handler).isEnabled());
        TestApps.idle(6000);
        String before = spinsLeft(spin);
        // A spin followed by 10 s of idle must change the spins-left label, and a freshly built
        // activity must show the same value, so the count is read back from the server rather than
        // kept by the first screen alone.
        spin.findViewById(R.id.sp_handler).performClick();
        TestApps.idle(10000);
        TestApps.waitFor(() -> !before.equals(spinsLeft(spin)));
        String after = spinsLeft(spin);
        assertTrue(!before.equals(after));

        LuckySpinActivity again = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
        TestApps.waitFor(() -> again.findViewById(R.id.sp_handler).isEnabled());
        TestApps.idle(6000);
        assertEquals(after, spinsLeft(again));
    }

    @Test
    public void withTheFreeSpinsUsedAWatchedAdGivesASpin() throws Exception {
        openDashboard();
        // The day's free spins were used up already.
        for (int i = 0; i < 20; i++) {
            // Direct POSTs to /apif1/spin with the user id as JSON; setDoOutput makes each a POST,
            // and reading the input stream sends it and waits for the answer before the next.
            java.net.HttpURLConnection spin = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + "/apif1/spin").openConnection();
            spin.setDoOutput(true);
            spin.getOutputStream().write(("{\"userId\":\"" + UserSettings.get().getUserId() + "\"}").getBytes("UTF-8"));
            spin.getInputStream().close();
        }
        LuckySpinActivity spin = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
        TestApps.waitFor(() -> spin.findViewById(R.id.sp_handler).isEnabled());
        TestApps.idle(6000);
        // lin_finished is the shown state once no free spin is left; watching the ad must then
        // change the spins-left label.
        assertEquals(View.VISIBLE, spin.findViewById(R.id.lin_finished).getVisibility());
        String before = spinsLeft(spin);

        spin.findViewById(R.id.btn_watch_ads).performClick();
        TestApps.idle(3000);
        TestApps.waitFor(() -> !before.equals(spinsLeft(spin)));
        assertTrue(!before.equals(spinsLeft(spin)));
    }

    @Test
    public void aSnakeGamePlayedOnTheHomeScreenEndsAndSendsItsScore() throws Exception {
        openDashboard();
        // 300 coins are granted so the user holds exactly 320; buying the lazy snake must cost
        // 300, leaving 20 on the server and locally.
        NodeApiRef.get().earnCoinBySpin(app, UserSettings.get().getUserId(), 300);
        TestApps.waitFor(() -> UserSettings.get().getUserCoin() == 320);
        Launcher launcher = TestApps.startLauncher();
        // The left page's shop: buy the lazy snake, then apply it from the same dialog.
        launcher.findViewById(R.id.power_snake_layout).findViewWithTag("lazy").performClick();
        TestApps.idle(100);
        Dialog shop = ShadowDialog.getLatestDialog();
        clickIn(shop, R.id.btn_dialog_buy);
        TestApps.waitFor(() -> serverCoins() == 20 && UserSettings.get().getUserCoin() == 20);
        // The same dialog's button is pressed again, now to apply the snake just bought, which
        // sets LAZY as the current power snake.
        clickIn(shop, R.id.btn_dialog_buy);
        assertEquals("LAZY", UserSettings.get().getCurrentPowerSnakeId());
        // The snakes not bought keep their lock.
        ViewGroup snakes = (ViewGroup) launcher.findViewById(R.id.snake_root);
        // Takes whichever of the first two children is not the lazy snake.
        View other = snakes.getChildAt("lazy".equals(snakes.getChildAt(0).getTag()) ? 1 : 0);
        assertEquals(View.VISIBLE, other.findViewById(R.id.lock).getVisibility());
        GameView game = (GameView) launcher.findViewById(com.welrovan.smart.android.R.id.game_view);
        // Math.max keeps the bitmap at least 1×1, since createBitmap rejects a zero width or
        // height from a game view not yet measured.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, game.getmyWidth()), Math.max(1, game.getmyHeight()), Bitmap.Config.ARGB_8888));
        launcher.getWorkspace().snapToPage(0);
        launcher.findViewById(com.welrovan.smart.android.R.id.btn_pause).performClick();
        // The host draws the frames: the count-down, then the game.
        for (int i = 0; i < 60 && !game.isRunningOrStarting(); i++) {
            game.draw(frame);
            Thread.sleep(100);
        }
        // Each loop is capped at 60 frames of 100 ms, so a game that never starts or never ends
        // fails the assertions instead of hanging; up is pressed once, on the sixth frame.
        for (int i = 0; i < 60 && game.isRunningOrStarting(); i++) {
            game.draw(frame);
            Thread.sleep(100);
            if (i == 5) launcher.findViewById(com.welrovan.smart.android.R.id.up).performClick();
        }
        TestApps.idle(100);
        assertTrue(!game.isRunningOrStarting());
        String user = UserSettings.get().getUserId();
        TestApps.waitFor(() -> server.getScores(user).size() == 1);
        assertEquals(1, server.getScores(user).size());

        // A score past a step earns that step's coins, here and on the server; one below every step earns none.
        long coins = serverCoins();
        // A score of 650 must earn 250 coins both on the server and locally; for 119, waiting for
        // the third score on the server makes sure it was handled before checking that the balance
        // did not move.
        NodeApiRef.get().addNewScore(launcher, user, 650);
        TestApps.waitFor(() -> serverCoins() == coins + 250 && UserSettings.get().getUserCoin() == coins + 250);
        assertEquals(coins + 250, UserSettings.get().getUserCoin());
        NodeApiRef.get().addNewScore(launcher, user, 119);
        TestApps.waitFor(() -> server.getScores(user).size() == 3);
        assertEquals(coins + 250, serverCoins());
    }
}
