/*
 * Runs a lucky-spin game screen that keeps a bouncing loading view up until both a five-second
 * timer and the SpinHelper load callback have fired, then cross-fades the wheel in. Google
 * sign-in, exchanged for a Firebase session, gates spinning. The spin listener allows a spin from
 * a free move or by charging 10 coins, and routes each result to an ad, a no-prize dialog or a
 * coin reward. A connectivity receiver toggles the offline overlay and reloads the helper after a
 * failed load. Subclasses supply ad loading and post-login work through the abstract hooks.
 * Callers reach the ad overlay and ad rewards through onShowAd and onWatchAdComplete.
 */
package com.welrovan.smart.android.contest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.firebase.auth.GoogleAuthProvider;
import com.welrovan.smart.android.contest.interfaces.IOnLoadUserListener;
import com.welrovan.smart.android.contest.model.Contest;
import com.welrovan.smart.android.contest.utils.AlertDialog;
import com.welrovan.smart.android.contest.utils.ContestUtils;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.SpinHelper;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.contest.widget.LuckyGameLayout;

import java.util.HashMap;

/**
 * Shared state such as user, userCoin, counter and reinit is changed from view listeners,
 * SpinHelper callbacks, the receiver and handler runnables, and each of these touches views
 * directly.
 */
public abstract class BaseLuckySpinActivity extends Activity {


    /**
     * Wired to spinHelper and the spin listener in onCreate, and released in onDestroy.
     */
    private LuckyGameLayout mGameLayout;

    /**
     * The game view and the loading view are cross-faded by loadDone.
     */
    private View gamePlay;

    private View loadingView;

    /**
     * Shows userCoin and is rewritten wherever the balance changes.
     */
    private TextView tvCoinValues;

    /**
     * Shows either the helper's spin text or the countdown written by mTimeBonusRunnable.
     */
    private TextView tvSpinLeft;

    /**
     * An anonymous subclass built in onCreate whose callbacks drive loadDone, the countdown and
     * the reload flag.
     */
    private SpinHelper spinHelper;

    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleSignInClient mGoogleSignInClient;

    protected FirebaseAuth mAuth;

    /**
     * Created lazily by showProgressDialog and reused for later sign-ins.
     */
    public ProgressDialog mProgressDialog;

    /**
     * Cached Firebase user, refreshed in onStart, in the receiver and after sign-in; while it is
     * null, spins and ad buttons open the login dialog.
     */
    private FirebaseUser user;

    /**
     * Local coin balance, seeded from UserSettings, overwritten by the settings listener, lowered
     * by 10 per paid spin and raised by won coins.
     */
    private long userCoin;

    /**
     * anim rotates the overlay while an ad loads and is created on first use in onAd; bounceAnim
     * bounces the loading image.
     */
    private ObjectAnimator anim,bounceAnim;

    /**
     * Rounds to the nearest pixel; for example, 50 dp at density 2.75 gives 137.5 + 0.5 = 138.0,
     * which becomes 138.
     */
    private int dpTopx(int dp) {

        Resources resources = getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();

        int px = (int) (dp * metrics.density + 0.5f);

        return px;

    }

    /**
     * Counts loadDone calls; the game is revealed only when it reaches 2, meaning the five-second
     * timer and a SpinHelper load callback have both fired in either order.
     */
    private int counter=0;

    /**
     * The outer no-network container is set visible on every call; only the overlay that blocks
     * the spin depends on the flag and is gone while online.
     */
    private void showNetworkError(boolean aBoolean) {
        findViewById(R.id.lin_no_network).setVisibility(View.VISIBLE);
        findViewById(R.id.lin_no_network_spin).setVisibility(aBoolean?View.GONE:View.VISIBLE);
    }

    @Override
    protected void onDestroy() {

        // The three cleanups share one try, so an exception in an earlier step skips the later
        // ones; it is swallowed so super.onDestroy still runs.
        try {
            UserSettings.get(this).unRegisterListener("lucky_spin");
            mGameLayout.destroy();
            unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){

        }
        super.onDestroy();
    }

    /**
     * Registered in onCreate for connectivity and Wi-Fi state changes.
     */
    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isOnline=ContestUtils.isNetworkAvailable(context);
            showNetworkError(isOnline);

            // The receiver can still fire after destruction begins, so views are touched only
            // while the activity is alive.
            if (isOnline && !isDestroyed()) {

                user=mAuth.getCurrentUser();

                if(user!=null){
                    // reinit is set by onLoadError. Setting counter to 1 means the single loadDone
                    // from the next helper callback reaches 2 and reveals the game again without
                    // waiting for the five-second timer.
                    if(reinit){
                        counter=1;
                        gamePlay.setVisibility(View.INVISIBLE);
                        loadingView.setAlpha(1f);
                        loadingView.setVisibility(View.VISIBLE);
                        findViewById(R.id.lin_finished).setVisibility(View.INVISIBLE);
                        bounceAnim.start();
                        mGameLayout.cancelBounce();
                        spinHelper.init();
                        reinit=false;
                    }
                }else {
                    // No signed-in user, so the login prompt is shown instead of reloading.
                    findViewById(R.id.lin_login).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spingame);

        tvCoinValues=(TextView)findViewById(R.id.tv_coin_value);
        tvSpinLeft=(TextView)findViewById(R.id.tv_sp_left);
        mGameLayout=(LuckyGameLayout)findViewById(R.id.game_view);
        gamePlay=findViewById(R.id.game_play);
        loadingView=findViewById(R.id.game_loading);
        // The game stays hidden until loadDone's second call fades it in.
        gamePlay.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // Registered under the key "lucky_spin", which onDestroy uses to remove it; score updates
        // are ignored and coin updates replace both userCoin and the label.
        UserSettings.get(this).registerListener("lucky_spin", new UserSettings.IonValueChanged() {
            @Override
            public void onScoreUpdated(long s) {

            }

            @Override
            public void onCoinUpdated(long coins) {
                userCoin=coins;
                tvCoinValues.setText(coins+"");
            }
        });

        ImageView img=(ImageView)findViewById(R.id.cn_sp_bg_overlay);
        // Tints the overlay white; onAd later rotates this same image.
        img.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // The ad overlay starts hidden; onAd shows it, and onShowAd or a back press hides it.
        findViewById(R.id.layout_ad_loading).setVisibility(View.GONE);

        findViewById(R.id.ib_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Horizontal shake of the offline banner through offsets 0, 30, 0, -30, 0 in pixels; 300
        // ms per pass plus two repeats gives three passes, 900 ms in all.
        final ObjectAnimator shake = ObjectAnimator.ofFloat(findViewById(R.id.lin_no_network), "translationX", 0, 30, 0, -30, 0);
        shake.setDuration(300);
        shake.setRepeatMode(ValueAnimator.RESTART);
        shake.setRepeatCount(2);
        shake.setInterpolator(new LinearInterpolator());

        findViewById(R.id.lin_no_network_spin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling first restarts the shake from the start when it is tapped mid-run;
                // canUserSpin also triggers this listener through performClick.
                if(shake.isRunning()){
                    shake.cancel();
                }

                shake.start();
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
            }
        });

        findViewById(R.id.btn_watch_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires sign-in. The helper's ad quota is checked before asking the subclass to
                // load an ad, and a false from loadWatchAd shows the not-ready message.
                if(user!=null) {
                    if (!spinHelper.canWatchAd()) {
                        ContestUtils.showMessageOnAdTime(getApplicationContext(), "You can't watch Ad more,Watch after " + spinHelper.getMinuteWatchTime());
                    } else if (!loadWatchAd()) {
                        ContestUtils.showMessageOnAdTime(getApplicationContext(), "Ads not ready,Please try after some time");
                    }
                }else {
                    showLoginDialog();
                }
            }
        });

        findViewById(R.id.lin_login).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_finished).setVisibility(View.INVISIBLE);

        Typeface t= Typeface.createFromAsset(getAssets(), "font/bold.otf");
        tvCoinValues.setTypeface(t);
        long tcoin= UserSettings.get(getApplicationContext()).getUserCoin();
        // A negative stored balance is clamped to 0 before it is shown.
        if(tcoin<0){
            tcoin=0;
        }
        userCoin=tcoin;
        tvCoinValues.setText(tcoin+"");


        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        // The ID token requested above is what firebaseAuthWithGoogle exchanges for a Firebase
        // credential.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Initialize Firebase Auth

        mAuth = FirebaseAuth.getInstance();
        final View bouncing=findViewById(R.id.im_bounce_loading);
        // Moves the loading image 50 dp upward and back, 400 ms each way, repeating forever until
        // loadDone cancels it; the receiver restarts it on a reload.
        bounceAnim=ObjectAnimator.ofFloat(bouncing,View.TRANSLATION_Y,0,-dpTopx(50));
        bounceAnim.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnim.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnim.setDuration(400);
        bounceAnim.start();

        // Each callback checks that the activity is still alive before it touches views.
        spinHelper = new SpinHelper(this) {
            @Override
            public void onLoadDone() {
                if (!isFinishing() && !isDestroyed()) {
                    // Counts toward the two loadDone calls needed to reveal the game and enables
                    // the wheel.
                    loadDone();
                    mGameLayout.spinEnable(true);
                }
            }

            @Override
            public void onTotalChanged() {
                if (!isFinishing() && !isDestroyed()) {
                    // Drops any queued countdown tick before the helper writes the spin-left text,
                    // so the two do not overwrite each other.
                    mTimeBonusHandler.removeCallbacks(mTimeBonusRunnable);
                    setText(tvSpinLeft);
                }
            }

            @Override
            public void startTimer() {
                // Removing first leaves at most one countdown runnable queued, even when
                // startTimer is called repeatedly.
                mTimeBonusHandler.removeCallbacks(mTimeBonusRunnable);
                mTimeBonusHandler.post(mTimeBonusRunnable);
            }

            @Override
            public void onLoadError() {
                // The wheel is enabled, but reinit makes canUserSpin refuse until the receiver
                // reloads. loadDone is still called so the loading screen does not stay up.
                if (!isDestroyed() && !isFinishing()) {
                    mGameLayout.spinEnable(true);
                    reinit =true;
                    loadDone();
                }
            }

            @Override
            public boolean hasAdAvailable() {
                return BaseLuckySpinActivity.this.hasAdAvailable();
            }
        };

        // The listener below decides whether each spin may start and handles its result.
        mGameLayout.setup(spinHelper, new LuckyGameLayout.IOnSpinListener() {

            @Override
            public void onSpinEnd(String prize) {

                if (!isFinishing() && !isDestroyed()) {
                    if (spinHelper.shouldShowWatchAdButton()) {
                        findViewById(R.id.lin_finished).setVisibility(View.VISIBLE);
                    }
                    mTimeBonusHandler.removeCallbacks(mTimeBonusRunnable);
                    spinHelper.setText(tvSpinLeft);

                    // Checked in this order: "AD", then "NONE", then any text containing "C".
                    // Prizes matching none of these produce no dialog or reward.
                    if (prize.contains("AD")) {
                        onAd();
                    } else if (prize.contains("NONE")) {
                        showNoPrizeDialog();
                    } else if (prize.contains("C")) {
                        // Drops the last character and parses the rest, so "50C" becomes
                        // substring(0, 2) = "50" and then 50; a non-numeric prefix throws
                        // NumberFormatException.
                        int coin = Integer.parseInt(prize.substring(0, prize.length() - 1));
                        onCoinEarn(coin);
                    }
                }

            }

            // Returns whether a spin may start and shows the matching prompt when it may not.
            @Override
            public boolean canUserSpin() {

                boolean canSpin;
                if (user == null) {
                    canSpin=false;
                    showLoginDialog();
                } else if(reinit){
                    canSpin=false;
                    if(!ContestUtils.isNetworkAvailable(getApplicationContext())){
                        findViewById(R.id.lin_no_network_spin).performClick();
                    }else {
                        ContestUtils.showMessageError(getApplicationContext());
                    }
                } else {
                    canSpin=spinHelper.hasFreeMoves();
                    if (!canSpin) {

                        // A paid spin costs 10 coins; for example, 25 coins allows it and leaves
                        // 15, while 9 coins shows the not-enough-coins dialog.
                        if (userCoin >= 10) {
                            // While the user has not opted out, the out-of-free-spins dialog is
                            // shown and this spin is refused; that dialog's play-again path
                            // charges through playForce instead.
                            if(UserSettings.get().canShowDialogOutofFreeSpin()){
                                canSpin=false;
                                showNoFreeSpinDialog();
                            }else {
                                long mBal=userCoin;
                                // The server is asked to charge the spin, and the local balance is
                                // lowered to match right after.
                                NodeApiRef.get().updateCoinForSpin(getApplicationContext(), user.getUid());
                                userCoin -= 10;
                                tvCoinValues.setText(mBal + "");
                                findViewById(R.id.lin_finished).setVisibility(View.INVISIBLE);
                                canSpin=true;
                            }
                        } else {
                            canSpin=false;
                            notenoughcoins();
                        }
                    }else {
                        findViewById(R.id.lin_finished).setVisibility(View.INVISIBLE);
                    }
                }

                return canSpin;
            }


        });

        // Failures while registering are swallowed; onDestroy's unregister sits inside its own try
        // as well.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mBroadcastReceiver, intentFilter);
        }catch (Exception e){

        }


        //timer for loading
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    loadDone();
                }
            }
        },5000);

    }
    /**
     * True from a helper load error until the receiver sees the network back and reloads; spins
     * are refused while it is set.
     */
    private boolean reinit=false;
    /**
     * The null check covers calls made before onCreate has created the helper; the helper's
     * addTotalForAd credits the ad reward.
     */
    void onWatchAdComplete() {
        if (spinHelper != null) {
            spinHelper.addTotalForAd();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart follows onCreate, so mAuth is already set; a signed-in user triggers the
        // subclass's onUserLogin each time the activity starts.
        user=mAuth.getCurrentUser();
        if(user!=null){
            onUserLogin();
        }else {
            findViewById(R.id.lin_login).setVisibility(View.VISIBLE);
        }
    }
    /**
     * May be called by the timer, onLoadDone and onLoadError.
     */
    private void loadDone(){

        if(!isFinishing() && !isDestroyed()) {
            counter++;
            // Only the call that makes counter exactly 2 runs the one-time reveal; the counter >=
            // 2 block below runs on that call and every later one to refresh the login and
            // spin-left views.
            if(counter==2){

                bounceAnim.cancel();
                mGameLayout.startBounce();
                // A one-second cross-fade: game alpha rises from 0 to 1 while the loading alpha
                // falls from 1 to 0, and the loading view is set GONE when it ends.
                ValueAnimator anim=ValueAnimator.ofFloat(0f,1f);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        float val=animation.getAnimatedFraction();
                        gamePlay.setAlpha(val);
                        loadingView.setAlpha(1-val);
                    }
                });
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loadingView.setVisibility(View.GONE);
                    }
                });
                anim.setDuration(1000);
                anim.start();
                gamePlay.setVisibility(View.VISIBLE);
            }

            if(counter>=2) {

                if (user != null) {
                    findViewById(R.id.lin_login).setVisibility(View.INVISIBLE);

                    // The watch-ad prompt appears only when the helper reports that it should be
                    // offered.
                    if(spinHelper.shouldShowWatchAdButton() ) {

                        findViewById(R.id.lin_finished).setVisibility(View.VISIBLE);
                    }
                    tvSpinLeft.setVisibility(View.VISIBLE);
                    mTimeBonusHandler.removeCallbacks(mTimeBonusRunnable);
                    spinHelper.setText(tvSpinLeft);
                } else {
                    tvSpinLeft.setVisibility(View.INVISIBLE);
                    findViewById(R.id.lin_login).setVisibility(View.VISIBLE);

                }
            }
        }
    }
    private void signIn() {
        // loadStarted returns true when there is no network, so sign-in is not launched while
        // offline.
        if(!loadStarted()) {

            if(mGoogleSignInClient!=null && this!=null) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        }
    }
    /**
     * The dialog is dismissed before signIn so the Google picker is not covered by it.
     */
    private void showLoginDialog(){
        if(isFinishing() || isDestroyed()){
            return;
        }

        final Dialog dialog=new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view= getLayoutInflater().inflate(R.layout.dialog_login,null);
        dialog.setContentView(view);

        SignInButton signInbtn=(SignInButton)view.findViewById(R.id.sign_in_button);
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
        dialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that case is
                // only logged and the login prompt stays as it was.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Log.w("Login", "Google sign in failed", e);
            }
        }
    }
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Returns early when offline. Otherwise the progress dialog stays up until loadUser
        // reports an error or success, or until authentication fails.
        if (mAuth==null || loadStarted()) {
            return;
        }
        showProgressDialog();

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!isFinishing() && !isDestroyed()) {
                            if (task.isSuccessful()) {
                                tvSpinLeft.setVisibility(View.VISIBLE);
                                tvSpinLeft.setText(R.string.cn_loading);
                                findViewById(R.id.lin_login).setVisibility(View.INVISIBLE);
                                user = mAuth.getCurrentUser();
                                // The uid is stored on success, and an empty id is stored on
                                // failure.
                                UserSettings.get(getApplicationContext()).setUserId(user.getUid());
                                onUserLogin();
                                // The helper is reinitialised whether the user load succeeds or
                                // fails.
                                NodeApiRef.get().loadUser(getApplicationContext(), user, new IOnLoadUserListener() {
                                    @Override
                                    public void onError(String error) {
                                        hideProgressDialog();
                                        spinHelper.init();
                                    }

                                    @Override
                                    public void onContestLoad(HashMap<String, Contest> contest, long bconttime, long coin, long ctime) {
                                        hideProgressDialog();
                                        spinHelper.init();
                                    }
                                });
                            } else {
                                Toast.makeText(getApplicationContext(), "Authentication Failed.", Toast.LENGTH_LONG).show();
                                UserSettings.get(getApplicationContext()).setUserId("");
                                hideProgressDialog();
                            }
                        }
                    }
                });
    }
    public void showProgressDialog() {
        if (!isFinishing() && !isDestroyed()) {
            // Built once and reused, so repeated sign-ins share one dialog.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(getString(R.string.cn_loading));
                mProgressDialog.setIndeterminate(true);
            }
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * A non-cancelable dialog; play again dismisses it, asks the game layout to spin and hides the
     * watch-ad prompt.
     */
    public void showNoPrizeDialog(){
        if(isFinishing() || isDestroyed()){
            return;
        }
        final Dialog dialog=new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        View view= getLayoutInflater().inflate(R.layout.dialog_sp_noprize,null);
        view.findViewById(R.id.tv_no_thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.ib_spdl_play_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                mGameLayout.onSpinClick();
                findViewById(R.id.lin_finished).setVisibility(View.INVISIBLE);
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    public void showNoFreeSpinDialog(){
        if(isFinishing() || isDestroyed()){
            return;
        }
        final Dialog dialog=new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        View view= getLayoutInflater().inflate(R.layout.dialog_sp_nofree_spin,null);

        // The opt-out box is shown only while the dialog is still enabled. Ticking it and pressing
        // either button turns the dialog off, after which canUserSpin charges 10 coins without
        // asking.
        final CheckBox ch=(CheckBox)view.findViewById(R.id.check_rule);
        ch.setVisibility(!UserSettings.get().canShowDialogOutofFreeSpin()?View.GONE:View.VISIBLE);
        view.findViewById(R.id.tv_no_thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch.isChecked()){
                    UserSettings.get().canShowDialogOutofFreeSpin(false);
                }
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.ib_spdl_play_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch.isChecked()){
                    UserSettings.get().canShowDialogOutofFreeSpin(false);
                }
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                findViewById(R.id.lin_finished).setVisibility(View.INVISIBLE);
                // Charges the 10 coins here because canUserSpin refused this spin when it showed
                // the dialog.
                playForce();
                mGameLayout.onSpin();
            }
        });


        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * True when no network is available.
     */
    private boolean loadStarted(){
        return !ContestUtils.isNetworkAvailable(getApplicationContext());
    }
    private void notenoughcoins(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.cn_redeem_dl_title_less_coin)
                .setMessage(R.string.cn_less_coin)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }
    /**
     * Shows the reward dialog, reports the win to the server and raises the local balance; for
     * example, 15 coins plus a 50-coin prize shows 65.
     */
    private void onCoinEarn(long coin){
        if(isFinishing() || isDestroyed()){
           return;
        }
        View viewCoin=showCoinEarnDialog(coin);
        NodeApiRef.get().earnCoinBySpin(this,user.getUid(),coin);
        if(viewCoin!=null) {
            viewCoin.setVisibility(View.VISIBLE);
        }
        userCoin=userCoin+coin;
        tvCoinValues.setText(userCoin+"");
    }
    /**
     * Returns the dialog's lin_layout view, which onCoinEarn makes visible; the caller checks it
     * for null.
     */
    public View showCoinEarnDialog(long coin){
        final Dialog dialog=new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        View view= getLayoutInflater().inflate(R.layout.dialog_spin_coin,null);
        TextView tv=view.findViewById(R.id.tv_coin_vales);
        tv.setText(getString(R.string.cn_n_coins,coin));
        view.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.cancel();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return view.findViewById(R.id.lin_layout);
    }
    /**
     * Created with the activity on the main thread, so the countdown runs where it can update
     * views.
     */
    private Handler mTimeBonusHandler=new Handler();
    /**
     * Shows the time left until the helper's expire time; for example, 125000 ms left becomes 125
     * seconds, shown as 02:05, and the runnable posts itself again one second later.
     */
    private Runnable mTimeBonusRunnable=new Runnable(){
        @Override
        public void run() {
            try {
                long currentTime=System.currentTimeMillis();
                long cursreaminng= spinHelper.getExpireTime();
                currentTime=cursreaminng-currentTime;
                // At one second or less it stops reposting and leaves the last text in place; any
                // exception, such as a missing helper, is swallowed.
                if(currentTime>1000) {
                    tvSpinLeft.setText(getResources().getString(R.string.cn_coin_revive) + " " + DateUtils.formatElapsedTime((currentTime / 1000)));
                    mTimeBonusHandler.postDelayed(mTimeBonusRunnable,1000);
                }
            }catch (Exception e){
            }
        }
    };

    @Override
    public void onBackPressed() {

        // Back closes the ad-loading overlay first and only leaves the screen when the overlay is
        // not shown.
        if(findViewById(R.id.layout_ad_loading).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layout_ad_loading).setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }
    /**
     * Shows the ad overlay and rotates the background image from 0 to 259 degrees over 3 s,
     * linearly and endlessly; the animator is built once, and then the subclass's loadAd is
     * called.
     */
    private void onAd() {
        findViewById(R.id.layout_ad_loading).setVisibility(View.VISIBLE);
        if(anim==null) {
            ImageView img = (ImageView) findViewById(R.id.cn_sp_bg_overlay);
            anim = ObjectAnimator.ofFloat(img, View.ROTATION, 0f, 259f);
            anim.setDuration(3000);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
        }

        anim.start();
        loadAd();
    }

    /**
     * Final so every subclass stops the rotation and hides the overlay the same way once its ad is
     * on screen.
     */
    protected final void onShowAd(){
        if(anim!=null){
            anim.cancel();
        }
        findViewById(R.id.layout_ad_loading).setVisibility(View.GONE);

    }

    /**
     * Applies the same 10-coin charge as canUserSpin without checking free moves; below 10 coins
     * nothing is charged.
     */
    private void playForce(){

        if (userCoin >= 10) {
            long mBal=userCoin;
            NodeApiRef.get().updateCoinForSpin(getApplicationContext(), user.getUid());
            userCoin -= 10;
            tvCoinValues.setText(mBal + "");
        }
    }

    /**
     * Called by onAd to start loading the prize ad.
     */
    protected abstract void loadAd();
    /**
     * Forwarded to SpinHelper through its hasAdAvailable override.
     */
    protected abstract boolean hasAdAvailable();
    /**
     * Returns whether a watch-ad request could start; false shows the not-ready message.
     */
    protected abstract boolean loadWatchAd();
    /**
     * Called from onStart when a user is already signed in and after each successful Firebase
     * sign-in.
     */
    protected abstract void onUserLogin();
}
