/*
 * Abstract rewards dashboard gated on sign-in. It shows the signed-in Firebase user's name, photo
 * and coin balance, a seven-day check-in strip, an hourly time bonus with a live countdown, and
 * whether each contest task is already earned. Cached UserSettings values are shown first.
 * NodeApiRef.loadUser then fills currentDay, the contest rows and the bonus timer. Each server
 * action is bracketed by loadStarted and loadEnd, which share a counter that drives the loading
 * view and the pull-to-refresh spinner. canShowNoNetwork blocks taps while offline or while a load
 * is flagged, and subclasses supply the game, spin, ad and home/lock checks through the abstract
 * hooks.
 */
package com.welrovan.smart.android.contest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseUserMetadata;
import com.google.firebase.auth.GoogleAuthProvider;
import com.welrovan.smart.android.contest.interfaces.IOnLoadContestListener;
import com.welrovan.smart.android.contest.interfaces.IOnLoadRedeemListener;
import com.welrovan.smart.android.contest.interfaces.IOnLoadTimeBonusListener;
import com.welrovan.smart.android.contest.interfaces.IOnLoadUserListener;
import com.welrovan.smart.android.contest.model.Contest;
import com.welrovan.smart.android.contest.model.Redeem;
import com.welrovan.smart.android.contest.utils.ContestUtils;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.contest.widget.PowerSnakeLayout;

import java.util.Date;
import java.util.HashMap;

public abstract class UserDashboardActivity extends Activity {

    /**
     * Request codes that onActivityResult uses to tell the Google sign-in result apart from a
     * return from the profile screen.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_USER_PROFILE = 1001;

    private ImageView imageProfile;

    protected FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    protected FirebaseUser mUser;

    private TextView tvUserCoins, tvUserName;
    private TextView tvTimeCoinCheckIn, tvUserAdFreeExpire;
    public ProgressDialog mProgressDialog;
    /**
     * Filled in onCreate before any load starts, because the loadUser callback configures it
     * through set and load.
     */
    private PowerSnakeLayout mPowerSnakeLayout;
    private View linRule;

    private SwipeRefreshLayout mRefreshLayout;

    private View loadingView;

    /**
     * Runs on the main thread for every connectivity or Wi-Fi state change: it toggles the offline
     * banner and, when the network is back, reloads the user so the dashboard refreshes itself.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isAvailable = ContestUtils.isNetworkAvailable(context);
            showNetworkError(isAvailable);
            if (isAvailable) {
                loadUser();
            }
        }
    };

    /**
     * Shows the no-network panel only when offline; for example, isAvailable false maps to
     * View.VISIBLE.
     */
    private void showNetworkError(boolean isAvailable) {
        int v = isAvailable ? View.GONE : View.VISIBLE;
        findViewById(R.id.lin_no_network).setVisibility(v);
    }

    @Override
    protected void onDestroy() {
        // Uses the same key as the registration in onCreate, so the coin listener no longer
        // updates views of a destroyed activity.
        UserSettings.get(getApplicationContext()).unRegisterListener("user_dashboard");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped to keep teardown going.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Epoch milliseconds when the next time bonus becomes available; the countdown runnable
     * compares it with the current clock.
     */
    private long mTimeBonusExpireTime = 0;
    /**
     * Set by loadStarted and cleared by loadEnd; canShowNoNetwork returns it so taps are ignored
     * while a request is running.
     */
    protected boolean loading = false;
    private long mUserCoin = 0;

    /**
     * Index 0..6 into the two day arrays, or -1 until the server reply has given a day;
     * onClickDaily and setContest do nothing for the strip while it is -1.
     */
    private int currentDay = -1;
    /**
     * Parallel to mDailyIds: entry i is the coin circle for day i+1 and mDailyIds[i] is its label,
     * so both arrays must keep the same length and order.
     */
    private int[] mDailyCircleIds = {
            R.id.tv_day_1_circle,
            R.id.tv_day_2_circle,
            R.id.tv_day_3_circle,
            R.id.tv_day_4_circle,
            R.id.tv_day_5_circle,
            R.id.tv_day_6_circle,
            R.id.tv_day_7_circle,
    };
    private int[] mDailyIds = {
            R.id.tv_day_1,
            R.id.tv_day_2,
            R.id.tv_day_3,
            R.id.tv_day_4,
            R.id.tv_day_5,
            R.id.tv_day_6,
            R.id.tv_day_7,
    };

    /**
     * Tracks the resume state so loadUser fetches server data only while the screen is in front.
     */
    private boolean isPaused = false;
    /**
     * Guards loadUserData against a second overlapping server fetch; it is cleared in both
     * callbacks.
     */
    private boolean loadingUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // The views looked up below, including loadingView and the refresh layout, must exist
        // before loadUser at the end of onCreate, because loadStarted touches them.
        mAuth = FirebaseAuth.getInstance();
        tvUserCoins = findViewById(R.id.tv_user_coin_value);
        tvUserName = findViewById(R.id.tv_user_name);
        imageProfile = findViewById(R.id.im_user_profile);
        tvUserAdFreeExpire = findViewById(R.id.tv_redeem_expire_time);

        loadingView = findViewById(R.id.loading_view);
        // Everything starts hidden or disabled and is enabled only once the server reply says the
        // reward can still be earned.
        loadingView.setVisibility(View.GONE);
        findViewById(R.id.tv_checkin_daily).setEnabled(false);

        IntentFilter in = new IntentFilter();
        in.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        in.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mBroadcastReceiver, in);

        mRefreshLayout = findViewById(R.id.swipe_container);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUser();
            }
        });

        findViewById(R.id.lin_contest_invite_friends).setVisibility(View.GONE);
        findViewById(R.id.divider_invite_friends).setVisibility(View.GONE);

        // Rows for actions the user has already done are hidden here; setContest can show them
        // again once the matching contest is reported earned.
        boolean isHomeSet = isHomeSet();
        int visibilityHomeSet = isHomeSet ? View.GONE : View.VISIBLE;
        findViewById(R.id.lin_contest_set_default).setVisibility(visibilityHomeSet);
        findViewById(R.id.divider_set_default).setVisibility(visibilityHomeSet);

        boolean isLockSet = isLockSet();
        int visibilityLockSet = isLockSet ? View.GONE : View.VISIBLE;
        findViewById(R.id.lin_contest_enable_lock).setVisibility(visibilityLockSet);
        findViewById(R.id.divider_set_lock).setVisibility(visibilityLockSet);

        findViewById(R.id.ib_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Pulses the scores button between 100% and 70% scale, 500 ms each way, reversing forever,
        // until the first tap that gets past the network check cancels it.
        View v = findViewById(R.id.ib_action_scores);
        final AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.SCALE_X, 1.0f, 0.7f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator animY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1.0f, 0.7f);
        animY.setDuration(500);
        animY.setInterpolator(new LinearInterpolator());
        animY.setRepeatCount(Animation.INFINITE);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        set.playTogether(anim, animY);
        set.start();
        tvUserAdFreeExpire.setVisibility(View.INVISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canShowNoNetwork()) {
                    if (set != null && set.isRunning()) {
                        set.cancel();
                    }

                    if (mUser != null) {
                        startActivity(new Intent(getApplicationContext(), ScoreLeaderboardActivity.class));
                    } else {
                        showLoginDialog();
                    }
                }
            }
        });

        // Requests an ID token for the web client id because firebaseAuthWithGoogle needs that
        // token to build the Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);


        tvTimeCoinCheckIn = findViewById(R.id.tv_time_earn_checkin);
        mPowerSnakeLayout = findViewById(R.id.power_snake_layout);
        // The time bonus button stays disabled until the server says whether a bonus is due.
        tvTimeCoinCheckIn.setEnabled(false);
        tvTimeCoinCheckIn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cn_hour_check_bonus_disable, 0, 0);

        final View banner = findViewById(R.id.banner);
        // Runs once, after the first layout pass, when the banner height is known, and removes
        // itself so later layouts don't shift the dashboard again.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = banner.getHeight();
                // The dashboard top margin is the banner height minus 70dp, so the dashboard
                // overlaps the banner's bottom 70dp; for example, a 600 px banner at density 2.75
                // gives 600 - 193 = 407 px.
                height -= dpTopx(70);

                View dashboard = findViewById(R.id.lin_dashboard);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) dashboard.getLayoutParams();
                param.topMargin = height;
                dashboard.setLayoutParams(param);
            }
        });

        linRule = findViewById(R.id.lin_game_rule);
        final CheckBox checkBox = findViewById(R.id.check_rule);
        // The "don't show again" checkbox appears only while the setting still asks for the rules
        // to be shown.
        checkBox.setVisibility(UserSettings.get(getApplicationContext()).showGameRule() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btn_rule_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules overlay is only reachable when signed in, but the sign-in state is
                // checked again here because it may have changed while the overlay was open.
                if (mUser == null) {
                    showLoginDialog();
                } else {
                    boolean checked = checkBox.isChecked();
                    // A checked box turns the setting off so onEarnOnSnakeClick goes straight to
                    // the game next time.
                    if (checked) {
                        UserSettings.get(getApplicationContext()).setShowGameRule(!checked);
                        checkBox.setVisibility(View.GONE);
                    }

                    linRule.setVisibility(View.GONE);
                    onGamePlayClick(v);
                }
            }
        });
        linRule.setVisibility(View.GONE);
        // Pads the full-screen rules overlay by the status bar height so its content starts below
        // the status bar.
        int topLeft = getStatusBarHeight();
        linRule.setPadding(0, topLeft, 0, 0);

        RecyclerView mRecyclerView = findViewById(R.id.recyclerScore);
        GridLayoutManager lm = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(lm);
        // Two-column grid of rules drawn with a regular and a bold font loaded from the app's
        // assets.
        mRecyclerView.setAdapter(new RuleAdapter(Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf"),
                Typeface.createFromAsset(getAssets(), "font/bold.otf")));

        // i indexes both arrays and the coin values; the pre-increment in the label makes it read
        // "day 1".."day 7" and also moves i on for the next pass, so _DAILY_COIN_VALUES needs at
        // least seven entries.
        int i = 0;
        for (int circleId : mDailyCircleIds) {
            TextView tv = findViewById(circleId);
            tv.setBackgroundResource(R.drawable.cn_circle_gradient);
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cn_coins_daily, 0, 0);
            tv.setText(NodeApiRef._DAILY_COIN_VALUES[i] + "");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setTextColor(Color.WHITE);
            TextView tv1 = findViewById(mDailyIds[i]);
            tv.setEnabled(false);
            tv1.setEnabled(false);
            tv1.setText(getString(R.string.cn_day, ++i));
        }

        findViewById(R.id.lin_contest_boost).setEnabled(false);
        findViewById(R.id.lin_contest_enable_lock).setEnabled(false);
        findViewById(R.id.lin_contest_invite_friends).setEnabled(false);
        findViewById(R.id.lin_contest_search).setEnabled(false);
        findViewById(R.id.lin_contest_set_default).setEnabled(false);
        findViewById(R.id.lin_contest_set_theme).setEnabled(false);

        // A session kept from an earlier launch skips the login dialog and goes straight to the
        // subclass hook.
        mUser = mAuth.getCurrentUser();
        if (mUser == null) {
            showLoginDialog();
        } else {
            onUserLogin();
        }
        // Keeps the coin label in step with coin changes pushed through UserSettings; score
        // changes are ignored on this screen.
        UserSettings.get(getApplicationContext()).registerListener("user_dashboard",
                new UserSettings.IonValueChanged() {
                    @Override
                    public void onScoreUpdated(long value) {
                    }

                    @Override
                    public void onCoinUpdated(long value) {
                        mUserCoin = value;
                        tvUserCoins.setText(mUserCoin + "");
                    }
                });
        // Called last so every view and listener above is in place before cached data is shown and
        // the server fetch starts.
        loadUser();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the offline banner on each start, since the network may have changed while the
        // activity was stopped.
        boolean isAvailable = ContestUtils.isNetworkAvailable(this);
        showNetworkError(isAvailable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    private void loadUser() {
        // Also reached from the broadcast receiver and refresh callbacks, which can fire while the
        // activity is finishing, so it bails out before touching views.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (mAuth == null) {
            return;
        }

        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            mUser = user;
            tvUserName.setText(user.getDisplayName());
            // The cached coin value is shown at once and clamped so a negative cache reads as 0;
            // loadUserData later replaces it with the server value.
            mUserCoin = UserSettings.get(getApplicationContext()).getUserCoin();
            if (mUserCoin < 0) {
                mUserCoin = 0;
            }
            tvUserCoins.setText(mUserCoin + "");
            Glide.with(this).load(user.getPhotoUrl()).into(imageProfile);

            // The server fetch is skipped while paused; pull-to-refresh or a network change later
            // reaches this point again.
            if (!isPaused) {
                loadUserData();
            }
        } else {
            // When signed out the coin label keeps whatever mUserCoin already holds rather than
            // resetting it.
            mUser = null;
            tvUserName.setText(R.string.cn_user_login);
            tvUserCoins.setText(mUserCoin + "");
            imageProfile.setImageResource(R.drawable.cn_user_profile);
        }
        // Passing true lets loadExpire fetch the latest redeem once if nothing usable is cached.
        loadExpire(true);
    }

    /**
     * Shows "N days, until date" for an active ad-free redeem. With load true and no cached
     * redeem, it asks the server once and calls itself again with false when one is found, so at
     * most one fetch happens per call chain.
     */
    private void loadExpire(boolean load) {
        if (mUser == null) {
            tvUserAdFreeExpire.setVisibility(View.INVISIBLE);
            return;
        }

        long time = UserSettings.get().getLatestRedeemExpireTime();
        if (time > 0 && !UserSettings.get().canShowAd()) {
            int size = UserSettings.get().getLatestRedeemAdFreeDays();
            String dayTxt = size + "";
            // A negative day count marks a redeem with no day limit.
            if (size < 0) {
                dayTxt = "Unlimited";
            }
            String date = UserRedemptionActivity._dateFormat.format(new Date(time));
            tvUserAdFreeExpire.setVisibility(View.VISIBLE);
            tvUserAdFreeExpire.setSelected(true);
            tvUserAdFreeExpire.setText(getString(R.string.cn_redeem_expire, dayTxt, date));
        } else {
            tvUserAdFreeExpire.setVisibility(View.INVISIBLE);
            if (load) {
                // Failures are ignored here; the label stays hidden.
                NodeApiRef.get().loadLatestRedeem(getApplicationContext(), mUser.getUid(), new IOnLoadRedeemListener() {
                    @Override
                    public void onRedeemFound(Redeem redeem) {
                        loadExpire(false);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            }
        }
    }

    /**
     * Opens the profile screen for a result so onActivityResult can call reloadUser when it
     * returns.
     */
    public void onUserClick(View v) {
        if (mUser == null) {
            showLoginDialog();
        } else {
            if (!canShowNoNetwork()) {
                Intent i = new Intent(this, UserDataActivity.class);
                startActivityForResult(i, RC_USER_PROFILE);
            }
        }
    }

    /**
     * Unlike onUserClick, this opens the same screen without a sign-in check and without waiting
     * for a result.
     */
    public void onMyPointClick(View v) {
        if (!canShowNoNetwork()) {
            Intent i = new Intent(this, UserDataActivity.class);
            startActivity(i);
        }
    }

    /**
     * Claims today's check-in. The network and busy checks come first, then sign-in, then
     * loadStarted, and a currentDay of -1 (no server reply yet) ends the tap without effect.
     */
    public void onClickDaily(View v) {
        if (canShowNoNetwork()) {
            return;
        }

        if (mUser == null) {
            showLoginDialog();
        } else {
            if (loadStarted()) {
                return;
            }

            if (currentDay == -1) {
                return;
            }
            if (isFinishing() || isDestroyed()) {
                return;
            }

            // Today's circle and the check-in button are disabled before the request, so a second
            // tap cannot claim the same day while the request runs.
            TextView tv1 = findViewById(mDailyIds[currentDay]);
            TextView tv = findViewById(mDailyCircleIds[currentDay]);
            tv.setEnabled(false);
            tv1.setEnabled(false);
            tv1.setTextColor(Color.BLACK);
            tv.setBackgroundResource(R.drawable.cn_circle_gradient_disable);
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cn_coins_daily_disable, 0, 0);
            findViewById(R.id.tv_checkin_daily).setEnabled(false);

            // For example, currentDay 3 awards _DAILY_COIN_VALUES[3], the fourth day's value,
            // which is the number shown in that circle.
            int coin = NodeApiRef._DAILY_COIN_VALUES[currentDay % 7];
            // The dialog appears at once; its returned view is made visible only when the server
            // confirms success.
            final View viewCoin = showCoinDialog(R.drawable.cn_coins_daily_checkin, coin);
            NodeApiRef.get().addContestCompleted(this, mUser.getUid(), "daily_checkin", coin, new IOnLoadContestListener() {
                @Override
                public void onContestLoad(String contestId, boolean success) {
                    loadEnd();
                    if (success) {
                        if (viewCoin != null) {
                            viewCoin.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError() {
                    loadEnd();
                }
            });
        }
    }

    /**
     * Does nothing when signed out, offline or already fetching. It then loads coins, contest
     * states and bonus time in one call and applies them to the views.
     */
    private void loadUserData() {
        if (mUser == null) {
            return;
        }
        if (!ContestUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }
        if (loadingUser) {
            return;
        }

        FirebaseUserMetadata metadata = mUser.getMetadata();
        // The account creation time anchors the seven-day cycle, so each user's strip starts on
        // the day the account was made.
        final long firstTime = metadata.getCreationTimestamp();

        if (!loadStarted()) {
            // Set only after loadStarted succeeds; if loadStarted reports no network, the flag
            // stays false and a later call can try again.
            loadingUser = true;
            NodeApiRef.get().loadUser(getApplicationContext(), mUser, new IOnLoadUserListener() {
                @Override
                public void onError(String error) {
                    loadingUser = false;
                    loadEnd();
                }

                @Override
                public void onContestLoad(HashMap<String, Contest> mContestMaps, long bonusTime, long coins, long cTime) {
                    loadEnd();
                    loadingUser = false;
                    mUserCoin = coins;
                    tvUserCoins.setText(mUserCoin + "");
                    final long timeInMs = cTime;
                    // The day index is the calendar-day count since account creation, mod 7; for
                    // example, 10 days gives index 3, the fourth circle.
                    long days = ContestUtils.calendarDaysBetween(firstTime, timeInMs);
                    currentDay = (int) (days % 7);

                    mPowerSnakeLayout.set(UserDashboardActivity.this, new PowerSnakeLayout.IOnGameChanged() {
                        @Override
                        public void onGameChanged() {
                            onGameColorChanged();
                        }

                        @Override
                        public void launchLogin() {
                            showLoginDialog();
                        }
                    });
                    mPowerSnakeLayout.load();

                    setContest(mContestMaps);

                    // A bonus time of 0 means the bonus can be taken now. Any other value is an
                    // expiry time that the countdown runnable ticks down to.
                    if (bonusTime == 0) {
                        tvTimeCoinCheckIn.setEnabled(true);
                        tvTimeCoinCheckIn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cn_hour_check_bonus, 0, 0);
                    } else {
                        mTimeBonusExpireTime = bonusTime;
                        tvTimeCoinCheckIn.setEnabled(false);
                        tvTimeCoinCheckIn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cn_hour_check_bonus_disable, 0, 0);
                        // Removing the pending callback first keeps a single countdown chain
                        // running when the data is loaded again.
                        mTimeBonusHandler.removeCallbacks(mTimeBonusRunnable);
                        mTimeBonusHandler.post(mTimeBonusRunnable);
                    }
                }
            });
        }
    }

    /**
     * Each contest key is optional and handled on its own; isEared true disables the matching row
     * and button. Callers must have set currentDay first, or the daily strip is left untouched.
     */
    public void setContest(HashMap<String, Contest> mContestMaps) {

        if (mContestMaps.containsKey("daily_checkin")) {
            if (currentDay >= 0) {
                Contest contest = mContestMaps.get("daily_checkin");
                boolean enable = contest.isEared() ? false : true;
                findViewById(R.id.tv_checkin_daily).setEnabled(enable);
                TextView tv1 = findViewById(mDailyIds[currentDay]);
                TextView tv = findViewById(mDailyCircleIds[currentDay]);
                tv.setEnabled(enable);
                // Unclaimed days get a highlight text colour and claimed days turn black, matching
                // the disabled drawables below.
                tv1.setTextColor(enable ? 0xFFFF7800 : Color.BLACK);
                tv1.setEnabled(enable);
                tv.setBackgroundResource(enable ? R.drawable.cn_circle_gradient : R.drawable.cn_circle_gradient_disable);
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                        enable ? R.drawable.cn_coins_daily : R.drawable.cn_coins_daily_disable, 0, 0);
            }
        }
        if (mContestMaps.containsKey("enable_lock_screen")) {
            Contest contest = mContestMaps.get("enable_lock_screen");
            boolean enable = contest.isEared() ? false : true;
            findViewById(R.id.lin_contest_enable_lock).setEnabled(enable);
            findViewById(R.id.btn_contest_enable_lock).setEnabled(enable);

            // An earned lock contest shows its row even when isLockSet hid it in onCreate, so the
            // completed task still appears.
            if (!enable) {
                findViewById(R.id.lin_contest_enable_lock).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_set_lock).setVisibility(View.VISIBLE);
            }
        }
        if (mContestMaps.containsKey("user_search")) {
            Contest contest = mContestMaps.get("user_search");
            boolean enable = contest.isEared() ? false : true;
            findViewById(R.id.lin_contest_search).setEnabled(enable);
            findViewById(R.id.btn_contest_search).setEnabled(enable);
        }
        if (mContestMaps.containsKey("boost_phone")) {
            Contest contest = mContestMaps.get("boost_phone");
            boolean enable = contest.isEared() ? false : true;
            findViewById(R.id.lin_contest_boost).setEnabled(enable);
            findViewById(R.id.btn_contest_boost).setEnabled(enable);
        }
        if (mContestMaps.containsKey("set_a_theme")) {
            Contest contest = mContestMaps.get("set_a_theme");
            boolean enable = contest.isEared() ? false : true;
            findViewById(R.id.lin_contest_set_theme).setEnabled(enable);
            findViewById(R.id.btn_contest_set_theme).setEnabled(enable);
        }
        if (mContestMaps.containsKey("set_default")) {
            Contest contest = mContestMaps.get("set_default");
            boolean enable = contest.isEared() ? false : true;
            findViewById(R.id.lin_contest_set_default).setEnabled(enable);
            findViewById(R.id.btn_contest_set_default).setEnabled(enable);

            // Same rule as the lock row: an earned default-home contest forces its row back into
            // view.
            if (!enable) {
                findViewById(R.id.lin_contest_set_default).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_set_default).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refreshes the header from FirebaseAuth and the cached coin value after the profile screen
     * returns. Unlike loadUser it resets coins to 0 when signed out, starts no server fetch, and
     * calls loadExpire(false) so only cached redeem data is used.
     */
    private void reloadUser() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            mUser = user;
            tvUserName.setText(user.getDisplayName());
            mUserCoin = UserSettings.get(getApplicationContext()).getUserCoin();
            if (mUserCoin < 0) {
                mUserCoin = 0;
            }
            tvUserCoins.setText(mUserCoin + "");
            Glide.with(this).load(user.getPhotoUrl()).into(imageProfile);
        } else {
            mUser = null;
            mUserCoin = 0;
            tvUserName.setText(R.string.cn_user_login);
            tvUserCoins.setText(mUserCoin + "");
            imageProfile.setImageResource(R.drawable.cn_user_profile);
        }
        loadExpire(false);
    }

    public void onClick(View v) {
        if (mUser == null) {

        } else {

        }
    }

    /**
     * Called in onCreate when a session already exists and again after a successful Google
     * sign-in.
     */
    protected abstract void onUserLogin();

    /**
     * Claims the time bonus. The reward dialog shows a fixed 50 coins before the request. On
     * success the button follows the returned expiry, with 0 re-enabling it and any other value
     * starting the countdown.
     */
    public void onEarnOnTimeClick(View v) {
        if (canShowNoNetwork()) {
            return;
        }

        if (mUser == null) {
            showLoginDialog();
        } else {
            if (loadStarted()) {
                return;
            }
            final View viewCoin = showCoinDialog(R.drawable.cn_coins_time, 50);
            // The current coin total is sent with the request.
            NodeApiRef.get().addTimeBonus(UserDashboardActivity.this, mUser.getUid(), mUserCoin, new IOnLoadTimeBonusListener() {
                @Override
                public void onTimeBonusFound(long expireTime) {
                    loadEnd();
                    if (viewCoin != null) {
                        viewCoin.setVisibility(View.VISIBLE);
                    }

                    if (expireTime == 0) {
                        tvTimeCoinCheckIn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cn_hour_check_bonus, 0, 0);
                        tvTimeCoinCheckIn.setEnabled(true);
                    } else {
                        mTimeBonusExpireTime = expireTime;
                        tvTimeCoinCheckIn.setEnabled(false);
                        tvTimeCoinCheckIn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cn_hour_check_bonus_disable, 0, 0);
                        mTimeBonusHandler.removeCallbacks(mTimeBonusRunnable);
                        mTimeBonusHandler.post(mTimeBonusRunnable);
                    }
                }

                @Override
                public void onError() {
                    loadEnd();
                    // The reward view is revealed on failure too, and the toast then reports the
                    // error.
                    if (viewCoin != null) {
                        viewCoin.setVisibility(View.VISIBLE);
                    }
                    ContestUtils.showToast(getApplicationContext(), R.drawable.ic_error_white_18dp, "OOPS!! Error occured");
                }
            });
        }
    }

    public abstract void onEarnOnSpinClick(View v);

    /**
     * Starts the snake game, first showing the rules overlay when the setting asks for it and a
     * user is signed in; otherwise it goes straight to onGamePlayClick.
     */
    public void onEarnOnSnakeClick(View v) {
        if (canShowNoNetwork()) {
            return;
        }

        if (UserSettings.get(getApplicationContext()).showGameRule() && mAuth.getCurrentUser() != null) {
            linRule.setVisibility(View.VISIBLE);
        } else {
            onGamePlayClick(v);
        }
    }

    public abstract void onGamePlayClick(View v);

    protected abstract void onGameColorChanged();
    public abstract void onContestItemClick(View v);

    /**
     * Builds the dialog lazily once and reuses it. show is posted through runOnUiThread so the
     * method can be called from any thread.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.cn_loading));
            mProgressDialog.setIndeterminate(true);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.show();
            }
        });
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Starts the Google account picker; its result arrives in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        if (mGoogleSignInClient == null) {
            return;
        }
        if (this == null) {
            return;
        }

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Builds a new title-less dialog with a transparent background on each call. The sign-in
     * button closes it before launching signIn, and the finishing check prevents showing a window
     * on an activity that is going away.
     */
    protected void showLoginDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.dialog_login, null);
        dialog.setContentView(view);

        SignInButton signInbtn = view.findViewById(R.id.sign_in_button);
        signInbtn.setSize(SignInButton.SIZE_WIDE);
        signInbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                signIn();
            }
        });
        view.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    /**
     * Shows a reward dialog whose background image spins once over 3 s, then closes itself. Any
     * dismissal, by the done button or by the animation end, triggers showFullAd. The returned
     * view lets callers reveal the coin content once the server replies.
     */
    private View showCoinDialog(int drawableId, long coin) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.dialog_time_bonus, null);


        ImageView image = view.findViewById(R.id.im_dialog_image);
        image.setImageResource(drawableId);

        TextView tv = view.findViewById(R.id.tv_coin_vales);
        tv.setText(getString(R.string.cn_n_coins, coin));
        final ImageView bg = view.findViewById(R.id.bg_dialog_rotate);
        view.findViewById(R.id.btn_dialog_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        ObjectAnimator anim = ObjectAnimator.ofFloat(bg, View.ROTATION, 0, 359);
        anim.setDuration(3000);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        // The listener is added right after start. That is still before the first frame, so
        // onAnimationEnd fires after the 3 s run.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showFullAd();
            }
        });

        dialog.setContentView(view);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });

        return view.findViewById(R.id.lin_layout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The profile screen's result is reloaded whatever its resultCode.
        if (RC_USER_PROFILE == requestCode) {
            reloadUser();
        } else if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that case is
                // only logged and the user stays signed out.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Log.w("Login", "Google sign in failed", e);
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase session with a progress dialog up. The
     * completion listener is scoped to this activity, so it is dropped if the activity stops
     * first.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        if (mAuth == null) {
            return;
        }
        showProgressDialog();
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Clears isPaused so loadUser goes on to loadUserData even if this
                            // callback arrives before onResume has run.
                            isPaused = false;
                            FirebaseUser user = mAuth.getCurrentUser();
                            UserSettings.get(getApplicationContext()).setUserId(user.getUid());
                            hideProgressDialog();
                            loadUser();
                            onUserLogin();
                        } else {
                            Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_LONG).show();
                            // On failure the header is reloaded to the signed-out state and the
                            // stored user id is replaced with an empty string.
                            loadUser();
                            UserSettings.get(getApplicationContext()).setUserId("");
                            hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * Created on the main thread when the activity is constructed, so the runnable posts to the UI
     * thread and may touch views.
     */
    private Handler mTimeBonusHandler = new Handler();
    /**
     * Ticks once per second while more than one second remains and shows the remaining time. For
     * example, 125000 ms left gives 125 s, shown by formatElapsedTime as 02:05. At one second or
     * less it stops posting and re-enables the bonus button.
     */
    private Runnable mTimeBonusRunnable = new Runnable() {
        @Override
        public void run() {
            long thisTime = System.currentTimeMillis();
            long diff = mTimeBonusExpireTime - thisTime;
            if (diff > 1000) {
                tvTimeCoinCheckIn.setText(getResources().getString(R.string.cn_next_bonus) + DateUtils.formatElapsedTime(diff / 1000));
                mTimeBonusHandler.postDelayed(this, 1000);
            } else {
                tvTimeCoinCheckIn.setEnabled(true);
                tvTimeCoinCheckIn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cn_hour_check_bonus, 0, 0);
                tvTimeCoinCheckIn.setText(R.string.cn_grab_bonus_coin);
            }
        }
    };

    /**
     * Called whenever a reward dialog from showCoinDialog is dismissed.
     */
    abstract void showFullAd();

    /**
     * Number of loads started and not yet ended; the loading view hides only when it drops back to
     * 0.
     */
    private int loadingCount = 0;

    // Returns true when there is no network and no load was started.
    private boolean loadStarted() {
        // Offline, no load starts, loading stays unchanged, and callers treat true as "stop here".
        if (!ContestUtils.isNetworkAvailable(getApplicationContext())) {
            loadingView.setVisibility(View.GONE);
            return true;
        }
        loading = true;

        // Resets a counter that fell below zero, so an earlier unmatched loadEnd cannot keep the
        // loading view showing too soon or too long.
        if (loadingCount < 0) {
            loadingCount = 0;
        }
        ++loadingCount;

        loadingView.setVisibility(View.VISIBLE);
        mRefreshLayout.setRefreshing(true);
        return false;
    }

    /**
     * Pairs with loadStarted. For example, two loads give a count of 2; the first end leaves 1 and
     * the view stays, and the second brings it to 0 and hides it. The refresh spinner stops on
     * every call.
     */
    private void loadEnd() {
        loading = false;
        --loadingCount;

        if (loadingCount <= 0) {
            loadingView.setVisibility(View.GONE);
            loadingCount = 0;
        }
        mRefreshLayout.setRefreshing(false);
    }

    abstract boolean isHomeSet();
    abstract boolean isLockSet();


    /**
     * True means the tap should be ignored: offline also shows a no-internet message, while a
     * flagged running load blocks silently.
     */
    protected boolean canShowNoNetwork() {
        if (!ContestUtils.isNetworkAvailable(getApplicationContext())) {
            ContestUtils.showMessageNoInternet(getApplicationContext());
            return true;
        }
        return loading;
    }

    abstract int getStatusBarHeight();

    /**
     * Converts dp to pixels, rounded to nearest; for example, 70dp at density 2.75 is 192.5 + 0.5,
     * truncated to 193.
     */
    private int dpTopx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the rules overlay and only leaves the screen when the overlay is
        // hidden.
        if (linRule.getVisibility() == View.VISIBLE) {
            linRule.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }
}
