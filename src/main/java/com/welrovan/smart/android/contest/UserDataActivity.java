/*
 * Profile screen for the signed-in Firebase user. It shows name, email, photo and coin balance,
 * and lets the user spend coins on one of five fixed redemption periods. onStart loads the user
 * and keeps the balance field up to date through a UserSettings listener registered under
 * "redeem_screen", which onDestroy removes. A redemption click passes through a login check, a
 * still-running-period check and a balance check, each of which can end in a dialog. Only the Yes
 * button of redeemCoinsAlert reaches redeemCoins, which hands the request to NodeApiRef. Logging
 * out clears the stored user id and finishes with RESULT_OK.
 */
package com.welrovan.smart.android.contest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.welrovan.smart.android.contest.utils.AlertDialog;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;

public class UserDataActivity extends Activity implements View.OnClickListener {

    /**
     * Coin cost of each redemption option; getDayFromCoin matches these same amounts to map a
     * stored coin figure back to a day count.
     */
    private static final long REDEEM_3DAYS = 2500L;
    private static final long REDEEM_15DAYS = 5000L;
    private static final long REDEEM_45DAYS = 10000L;
    private static final long REDEEM_90DAYS = 100000L;
    private static final long REDEEM_UNLIMITED = 2000000L;


    /**
     * Period lengths in milliseconds. The int product 3*24*60*60 (259,200) is widened by the 1000L
     * factor, giving 259,200,000 ms, and even the 365-day product fits in an int before widening.
     */
    private static final long EXPIRE_REDEEM_3DAYS = 3 * 24 * 60 * 60 * 1000L;
    private static final long EXPIRE_REDEEM_15DAYS = 15 * 24 * 60 * 60 * 1000L;
    private static final long EXPIRE_REDEEM_45DAYS = 45 * 24 * 60 * 60 * 1000L;
    private static final long EXPIRE_REDEEM_90DAYS = 90 * 24 * 60 * 60 * 1000L;
    private static final long EXPIRE_REDEEM_UNLIMITED = 365 * 24 * 60 * 60 * 1000L;


    private TextView tvUserCoins;
    /**
     * Cached balance used both for display and for the sufficiency checks in onClick and
     * alreadyAdFreeAlert; set in loadUser and by the coin listener.
     */
    private long mUserCoin = 0;
    private FirebaseAuth mAuth;
    private TextView tvUserName;
    private TextView tvUserEmail;
    /**
     * Set by loadUser; redeemCoins reads its uid, and onClick refuses to go on unless FirebaseAuth
     * has a current user.
     */
    private FirebaseUser mUser;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Maps a coin amount to a period length in days and ignores sign through Math.abs, so both
     * -2500 and 2500 give 3; 500 also gives 3, 2000000 gives 0 and any other amount gives -1.
     * UserRedemptionActivity treats 0 and below as having no dated period.
     */
    public static int getDayFromCoin(long coins) {
        coins = Math.abs(coins);
        if (coins == 2500L || coins == 500L) return 3;
        else if (coins == 5000L) return 15;
        else if (coins == 10000L) return 45;
        else if (coins == 100000L) return 90;
        else if (coins == 2000000L) return 0;
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profle);
        tvUserCoins = findViewById(R.id.tv_user_coin_value);

        mAuth = FirebaseAuth.getInstance();
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserEmail = (TextView) findViewById(R.id.user_email);

        // All five redemption images share this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.im_redeem_3days).setOnClickListener(this);
        findViewById(R.id.im_redeem_15days).setOnClickListener(this);
        findViewById(R.id.im_redeem_45days).setOnClickListener(this);
        findViewById(R.id.im_redeem_90days).setOnClickListener(this);
        findViewById(R.id.im_redeem_lifetime).setOnClickListener(this);

        findViewById(R.id.ib_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The Google client is built here so signOut can end the Google session as well as the
        // Firebase one; it asks for an ID token for the configured web client plus the email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signOut();
            }
        });

        findViewById(R.id.btn_transaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), UserTranactionsActivity.class));
            }
        });

        findViewById(R.id.btn_redemption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), UserRedemptionActivity.class));
            }
        });

    }

    /**
     * Signs out of Firebase at once, then waits for the asynchronous Google sign-out. Only when
     * that completes is the stored user id set to an empty string, which the history screens read
     * as no user, and the activity then finishes with RESULT_OK. The completion listener is scoped
     * to this activity, so the Tasks API removes it if the activity stops first.
     */
    private void signOut() {
        if (null != mAuth) mAuth.signOut();
        if (null != mGoogleSignInClient && null != UserDataActivity.this) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(UserDataActivity.this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Runs whether the task succeeded or failed, since the listener does
                            // not inspect the task.
                            UserSettings.get(getApplicationContext()).setUserId("");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start refreshes the profile and balance after returning from other
        // screens.
        loadUser();
    }

    private void loadUser() {
        if (null != mAuth) {
            FirebaseUser user = mAuth.getCurrentUser();
            if (null != user) {
                tvUserName.setText(user.getDisplayName());
                tvUserEmail.setText(user.getEmail());
                mUser = user;
                mUserCoin = UserSettings.get(getApplicationContext()).getUserCoin();
                // A negative stored balance is shown as 0 and compared as 0.
                if (mUserCoin < 0) mUserCoin = 0;
                tvUserCoins.setText(new StringBuilder().append(mUserCoin).toString());

                // String.valueOf turns a missing photo Uri into the text "null". Only URLs ending
                // in exactly the s96-c suffix are rewritten to the s250-c form; all others go to
                // Glide unchanged.
                String imageUrl = String.valueOf(user.getPhotoUrl());
                if (imageUrl.endsWith("s96-c/photo.jpg")) {
                    imageUrl = imageUrl.replace("s96-c/photo.jpg", "s250-c/photo.jpg");
                }
                Glide
                        .with(this)
                        .load(imageUrl)
                        .into((ImageView) findViewById(R.id.image_profile));
                // Registered every time loadUser finds a user, that is, on each onStart, under the
                // same key that onDestroy unregisters. Pushed values are shown as they are,
                // without the zero clamp applied above.
                UserSettings.get().registerListener("redeem_screen", new UserSettings.IonValueChanged() {
                    @Override
                    public void onScoreUpdated(long score) {
                    }

                    @Override
                    public void onCoinUpdated(long coinupdate) {
                        mUserCoin = coinupdate;
                        tvUserCoins.setText(mUserCoin + "");
                    }
                });
            } else {
                // With no signed-in user the balance shows 0, but mUserCoin keeps its previous
                // value; onClick still blocks redemption through its own login check.
                mUser = null;
                tvUserCoins.setText("0");
            }
        }
    }

    @Override
    protected void onDestroy() {
        UserSettings.get().unRegisterListener("redeem_screen");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Checks FirebaseAuth directly rather than the cached mUser.
        if (null == mAuth || null == mAuth.getCurrentUser()) {
            showNoLoginAlert();
            return;
        }

        // End time, in epoch milliseconds, of the latest redemption stored by UserSettings.
        long alreadyTime = UserSettings.get(getApplicationContext()).getLatestRedeemExpireTime();
        // Any other view id leaves coin, expreTime and days at 0; only the five redemption images
        // use this listener.
        long coin = 0, expreTime = 0;
        int days = 0;
        int i = view.getId();
        if (i == R.id.im_redeem_3days) {
            coin = REDEEM_3DAYS;
            expreTime = EXPIRE_REDEEM_3DAYS;
            days = 3;
        } else if (i == R.id.im_redeem_15days) {
            coin = REDEEM_15DAYS;
            expreTime = EXPIRE_REDEEM_15DAYS;
            days = 15;
        } else if (i == R.id.im_redeem_45days) {
            coin = REDEEM_45DAYS;
            expreTime = EXPIRE_REDEEM_45DAYS;
            days = 45;
        } else if (i == R.id.im_redeem_90days) {
            coin = REDEEM_90DAYS;
            expreTime = EXPIRE_REDEEM_90DAYS;
            days = 90;
        } else if (i == R.id.im_redeem_lifetime) {
            coin = REDEEM_UNLIMITED;
            expreTime = EXPIRE_REDEEM_UNLIMITED;
            // Lifetime uses -1 days and a 365-day span, while getDayFromCoin maps its cost to 0.
            days = -1;
        }

        // Example: if the stored end is 2 hours after now, the remainder is 7,200,000 ms, so the
        // user is first asked whether to redeem anyway. At zero or below the period has ended, and
        // the balance check runs directly.
        final long remaimingTime = alreadyTime - System.currentTimeMillis();
        if (remaimingTime > 0) {
            alreadyAdFreeAlert(coin, expreTime, days);
        } else {

            // Compares against the cached balance; having exactly the cost passes.
            if (mUserCoin < coin) {
                showInsufficientAlert();
            } else {
                redeemCoinsAlert(coin, expreTime, days);

            }
        }

    }

    private void showInsufficientAlert() {
        new AlertDialog.Builder(UserDataActivity.this)
                .setTitle(R.string.cn_redeem_dl_title_less_coin)
                .setMessage(R.string.cn_redeem_dl_msg_less_coin)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * Confirmation shown while a period is still running. Accepting repeats the same balance check
     * as onClick before reaching redeemCoinsAlert; declining does nothing.
     */
    private void alreadyAdFreeAlert(final long coin, final long expreTime, final int days) {
        new AlertDialog.Builder(UserDataActivity.this)
                .setTitle(R.string.cn_redeem_dl_title_already)
                .setMessage(R.string.cn_redeem_dl_msg_already)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mUserCoin < coin) {
                            showInsufficientAlert();
                        } else {
                            redeemCoinsAlert(coin, expreTime, days);
                        }
                    }
                }).setNegativeButton(android.R.string.no, null)
                .create().show();
    }



    private void showNoLoginAlert() {
        new AlertDialog.Builder(UserDataActivity.this)
                .setTitle(R.string.cn_redeem_dl_title_nologin)
                .setMessage(R.string.cn_redeem_dl_msg_nologin)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }


    /**
     * Final confirmation that fills the coin cost into the message string; only Yes calls
     * redeemCoins.
     */
    public void redeemCoinsAlert(final long coins, final long expireTime, final int days) {
        new AlertDialog.Builder(UserDataActivity.this)
                .setTitle(R.string.cn_redeem_dl_title_redeem)
                .setMessage(getString(R.string.cn_redeem_dl_msg_redeem, coins))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redeemCoins(coins, expireTime, days);
                    }
                }).setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    /**
     * Relies on mUser having been set by loadUser. NodeApiRef carries the request, and this method
     * does not change mUserCoin itself.
     */
    private void redeemCoins(long coins, final long expireTime, final int days) {
        NodeApiRef.get().redeemCoins(getApplicationContext(), mUser.getUid(), coins, expireTime, days);
    }

}
