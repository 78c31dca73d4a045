/*
 * Runs a lucky-spin wheel. At construction it builds a fixed 20-entry sequence of outcomes and
 * then asks NodeApiRef for the user's free-spin and ad-spin counters, reporting the result through
 * onLoadDone or onLoadError. onSpin picks the next outcome by indexing that sequence with the
 * number of spins already used, and decrements the matching counter. Ad-earned spins are drawn
 * only once free spins are gone. Subclasses supply the UI hooks, the countdown and whether an ad
 * can be shown.
 */
package com.welrovan.smart.android.contest.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.contest.interfaces.IOnLuckSpinListener;
import com.welrovan.smart.android.contest.interfaces.IOnTaskDone;
import com.welrovan.smart.android.contest.model.AdSpin;
import com.welrovan.smart.android.contest.model.FreeSpin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class SpinHelper {


    /**
     * Free spins assumed per period: getTotal returns it, and onSpin indexes with total minus
     * remaining, so with 20 total and 5 remaining the next outcome is entry 15.
     */
    public static final int MAX_COINT_START = 20;
    private static final int MAX_AD_COIN = 3;
    /**
     * 21,600,000 ms is six hours.
     */
    public static final long TIME_RENEW_INTERVAL = 21600000;
    public static final long TIME_RENEW_INTERVAL_AD = 900000;//15*60*1000
    /**
     * Shuffled once per instance in guessOutput, so which label sits at each index differs between
     * instances; onSpin and guessOutput read it by index.
     */
    private final List<String> coinsList = Arrays.asList("15C", "10C", "5C", "20C");
    /**
     * Filled once by guessOutput with exactly 20 entries: coin labels, "NONE", or "AD1" to "AD3".
     */
    private List<String> calculateOutput = new ArrayList<>();
    private String userId;
    private AdSpin adSpin;
    private FreeSpin freeSpin;
    private final Activity activity;

    public SpinHelper(Activity activity) {


        guessOutput();
        // Must be assigned before init, which reads the user id and network state through it;
        // guessOutput does not need it.
        this.activity = activity;
        init();
    }

    public void init() {

        userId = UserSettings.get(activity).getUserId();
        // With no user id or no network no request is made, both counters stay null, hasFreeMoves
        // is false and onSpin returns "NONE".
        if (TextUtils.isEmpty(userId) || !ContestUtils.isNetworkAvailable(activity.getApplicationContext())) {
            onLoadError();
        } else {

            NodeApiRef.get().loadLuckyCoin(userId, new IOnLuckSpinListener() {
                @Override
                public void onLoadSpinData(FreeSpin spin, AdSpin spinAd) {
                    adSpin = spinAd;
                    freeSpin = spin;
                    onLoadDone();
                }

                @Override
                public void onError(String message) {
                    onLoadError();
                }
            });

        }

    }

    /**
     * True while fewer than 3 ad spins have been granted, or once a set expiry time has passed;
     * for example 3 granted with expiry 0 gives false.
     */
    public boolean canWatchAd() {
        boolean canWatch = false;
        if (adSpin != null) {
            if (adSpin.getTotalAdCount() < MAX_AD_COIN) {
                canWatch = true;
            }
            if (!canWatch && adSpin.getExpireTime() > 0 && System.currentTimeMillis() > adSpin.getExpireTime()) {
                canWatch = true;
            }
        }
        return canWatch;
    }

    /**
     * Depends only on free spins being used up, not on the ad limit checked by canWatchAd.
     */
    public boolean shouldShowWatchAdButton() {
        return freeSpin != null && freeSpin.getRemainingspin() <= 0;
    }

    public boolean hasFreeMoves() {
        return (freeSpin != null && freeSpin.getRemainingspin() > 0) || (adSpin != null && adSpin.getPlayed() < adSpin.getTotalAdCount());

    }

    /**
     * Ad-earned spins are used only when no free spin remains and some granted ad spin is still
     * unplayed.
     */
    public boolean isUsingLife() {
        return (freeSpin == null || freeSpin.getRemainingspin() <= 0) && adSpin != null && adSpin.getPlayed() < adSpin.getTotalAdCount();
    }

    /**
     * Builds the sequence in two blocks of ten. In the first block, position value_15 (5 to 9)
     * gets coinsList[1] and position value_10 (0 or 1) gets coinsList[0]. In the second, value_5
     * (0 to 4) and value_20 (5 to 9) get coinsList[2] and [3]. The two positions in each block
     * never collide, so each coin label appears exactly once. Every other slot is "NONE" with
     * chance 1 in 4, otherwise "AD1" to "AD3".
     */
    private void guessOutput() {

        Random random = new Random();
        Collections.shuffle(coinsList);
        int value_15 = random.nextInt(5) + 5;
        int value_10 = random.nextInt(2);
        for (int i = 0; i < 10; i++) {
            if (value_15 == i) {
                calculateOutput.add(coinsList.get(1));
            } else if (value_10 == i) {
                calculateOutput.add(coinsList.get(0));
            } else {
                int s = random.nextInt(4);
                if (s == 0) {
                    calculateOutput.add("NONE");
                } else {
                    calculateOutput.add("AD" + s);
                }

            }
        }

        int value_5 = random.nextInt(5);
        int value_20 = random.nextInt(5) + 5;
        for (int i = 0; i < 10; i++) {

            if (value_5 == i) {
                calculateOutput.add(coinsList.get(2));
            } else if (value_20 == i) {
                calculateOutput.add(coinsList.get(3));
            } else {
                int s = random.nextInt(4);
                if (s == 0) {
                    calculateOutput.add("NONE");
                } else {
                    calculateOutput.add("AD" + s);
                }
            }
        }


    }

    public String onSpin() {

        String output = "NONE";
        // Without loaded data the spin yields "NONE" and no counter changes.
        if (freeSpin != null || adSpin != null) {
            if (isUsingLife()) {
                // The played count is read before it is incremented, so played 0 yields entry 0;
                // the modulo keeps any count within the 20 entries.
                output = calculateOutput.get(adSpin.getPlayed() % calculateOutput.size());
                adSpin.setPlayed(adSpin.getPlayed() + 1);
                // When the subclass reports no ad available, an ad outcome becomes "NONE".
                if (!hasAdAvailable() && output.contains("AD")) {
                    output = "NONE";
                }

            } else if (freeSpin != null) {

                output = calculateOutput.get((getTotal() - freeSpin.getRemainingspin()) % calculateOutput.size());
                freeSpin.setRemainingspin(freeSpin.getRemainingspin() - 1);
                // Remaining drops below zero only when a free spin is taken with none left; for
                // example 0 becomes -1, and the index is then 20 % 20 = 0.
                boolean shouldRenew = freeSpin.getRemainingspin() < 0;

                if (shouldRenew) {
                    if (shouldRenew && output.contains("AD")) {
                        Random random = new Random();
                        // ran is 1 to 9, so for ran 1, 2 or 3 (3 chances in 9) an ad outcome is
                        // replaced by coinsList[ran].
                        int ran = random.nextInt(9) + 1;
                        if (ran < 4) {
                            output = coinsList.get(ran % 4);
                        }
                    }

                    if (!hasAdAvailable() && output.contains("AD")) {
                        output = "NONE";
                    }
                }

                // Every free spin is reported to the server, including one that drove the count
                // negative.
                NodeApiRef.get().updateSpinPlayed(userId, freeSpin);
            }


        }

        return output;
    }

    public abstract void onLoadDone();

    public abstract void onLoadError();

    public abstract void onTotalChanged();

    public abstract boolean hasAdAvailable();

    /**
     * Raises the granted ad-spin count by one up to 3. onTotalChanged fires immediately and again
     * when the server replies, whether or not the reply reports success.
     */
    public void addTotalForAd() {

        //watch ad to play spin
        if (adSpin != null && adSpin.getTotalAdCount() < MAX_AD_COIN) {
            adSpin.setTotalAdCount(adSpin.getTotalAdCount() + 1);
            NodeApiRef.get().addPlayAdFinish(userId, adSpin, new IOnTaskDone() {
                @Override
                public void onTaskDone(boolean success) {
                    onTotalChanged();
                }
            });
            onTotalChanged();

        }

    }

    public void setText(TextView tv) {
        if (!isUsingLife()) {

            // With no free spins left and the expiry still ahead, the subclass timer takes over
            // and the text is not set here.
            if (getSpinLeft() <= 0 && System.currentTimeMillis() < getExpireTime()) {
                startTimer();

            } else {
                tv.setText(activity.getString(R.string.cn_sp_left_spin, getSpinLeft(), getTotal()));
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_free_spin, 0, 0, 0);
        } else {
            tv.setText(activity.getString(R.string.cn_sp_free_spin, getSpinLeftAd()));
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_ad_life_heart, 0, 0, 0);
        }
    }

    public abstract void startTimer();

    public long getExpireTime() {
        // 0 when nothing is loaded, which makes the timer check in setText fail so the count is
        // shown.
        return freeSpin == null ? 0 : freeSpin.getExpireTime();
    }

    private int getSpinLeft() {
        // Clamps the -1 that onSpin can leave behind to 0 for display.
        return freeSpin == null ? 0 : (freeSpin.getRemainingspin() <= 0 ? 0 : freeSpin.getRemainingspin());
    }

    private int getSpinLeftAd() {
        int left = (adSpin == null ? 0 : (adSpin.getTotalAdCount() - adSpin.getPlayed()));
        return left <= 0 ? 0 : left;
    }

    private int getTotal() {
        return MAX_COINT_START;
    }


    /**
     * Formats the time until the ad expiry. For 125 s left it gives "2 Min 5 Sec", for 45 s it
     * gives "45 Sec", and a past expiry gives "some time". Milliseconds are dropped by the integer
     * division.
     */
    public String getMinuteWatchTime() {
        String s = "some time";

        if (adSpin != null) {

            long mills = adSpin.getExpireTime() - System.currentTimeMillis();
            if (mills < 0) {
                s = "some time";
            } else {
                mills /= 1000;
                long minutes = 0;
                if (mills >= 60) {
                    minutes = mills / 60;
                    mills = mills - (minutes * 60);
                }
                s = minutes > 0 ? (minutes + " Min " + mills + " Sec") : (mills + " Sec");

            }

        }
        return s;
    }

}
