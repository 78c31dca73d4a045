package com.welrovan.smart.android.contest.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.contest.interfaces.IOnLoadContestListener;
import com.welrovan.smart.android.contest.interfaces.IOnTaskDone;
import com.welrovan.smart.android.contest.model.CoinStat;
import com.welrovan.smart.android.contest.model.Redeem;
import com.welrovan.smart.android.wizard.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The contest's shared helpers: the base of every request to the contest server, completing a
 * task for its coins, the messages, and the orders of the histories.
 */
public class ContestUtils {
    /** The string that names each kind of coin transaction, by the server's key. */
    private static final Map<String, Integer> KEY_NAMES = new HashMap<>();

    static {
        // A key missing from this map is shown by translateKey as the key itself.
        KEY_NAMES.put(ApiConstants.CONTEST_DAILY_COIN, R.string.cn_key_use_daily_checkin);
        KEY_NAMES.put(ApiConstants.CONTEST_KEY_SEARCH, R.string.cn_key_use_search);
        KEY_NAMES.put(ApiConstants.CONTEST_KEY_BOOSTPHONE, R.string.cn_key_use_boost);
        KEY_NAMES.put(ApiConstants.CONTEST_KEY_SET_THEME, R.string.cn_key_use_set_theme);
        KEY_NAMES.put(ApiConstants.CONTEST_ENABLE_LOCK_SCREEN, R.string.cn_key_use_set_lock);
        KEY_NAMES.put(ApiConstants.CONTEST_SET_DEFAULT, R.string.cn_key_use_set_default);
        KEY_NAMES.put(ApiConstants.PARENT_TIME_BONUS, R.string.cn_key_use_time_reward);
        KEY_NAMES.put(ApiConstants.PARENT_REDEEM, R.string.cn_key_use_redeem);
        KEY_NAMES.put(ApiConstants.PARENT_SPIN_EARN, R.string.cn_key_use_spin_earn);
        KEY_NAMES.put(ApiConstants.KEY_SPIN_PLAY, R.string.cn_key_use_spin_lost);
        KEY_NAMES.put(ApiConstants.KEY_JOINING, R.string.cn_key_joining_bonus);
        KEY_NAMES.put(ApiConstants.KEY_SNAKE_GAME_SCORE, R.string.cn_key_snake_game);
    }

    /** Newest first. */
    public static final Comparator<Redeem> redeemComparator = new Comparator<Redeem>() {
        @Override
        public int compare(Redeem a, Redeem b) {
            // b is compared with a, the reverse order, which puts the newest first. Long.compare
            // also cannot overflow the way subtracting the times could.
            return Long.compare(b.getTime(), a.getTime());
        }
    };

    /** Newest first. */
    public static final Comparator<CoinStat> statsComparator = new Comparator<CoinStat>() {
        @Override
        public int compare(CoinStat a, CoinStat b) {
            return Long.compare(b.getTime(), a.getTime());
        }
    };

    private ContestUtils() {
    }

    /** What every request to the contest server carries: the app's version, the device and the locale. */
    public static JSONObject getDefaultRequest() throws JSONException {
        JSONObject json = new JSONObject();
        Context context = LauncherAppState.getInstance().getContext();
        // If the version cannot be read, 0 is sent.
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }
        json.put("appVersion", version);
        json.put("platform", "android");
        json.put("apiLevel", Build.VERSION.SDK_INT);
        // This gives a form such as "en_US".
        json.put("locale", Locale.getDefault().toString());
        return json;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Utilities.isNetworkAvailable(context);
    }

    /**
     * Tells the server that the signed-in user did the task, which earns its coins; done says
     * whether it did. Without a user or a network it says no at once.
     */
    public static void addCompleteTask(Context context, String key, int coin, final IOnTaskDone done) {
        String userId = UserSettings.get(context).getUserId();
        // With no user or no network, done is called with false at once, before this method
        // returns.
        if (userId == null || userId.isEmpty() || !isNetworkAvailable(context)) {
            done.onTaskDone(false);
            return;
        }
        NodeApiRef.get().addContestCompleted(context, userId, key, coin, new IOnLoadContestListener() {
            @Override
            public void onContestLoad(String parentKey, boolean completed) {
                // Any answer from the server counts as done, whatever completed says.
                done.onTaskDone(true);
            }

            @Override
            public void onError() {
                done.onTaskDone(false);
            }
        });
    }

    /** The number of calendar days, in the device's time zone, from the first time to the second. */
    public static long calendarDaysBetween(long start, long end) {
        return dayNumber(end) - dayNumber(start);
    }

    private static long dayNumber(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The offset at that instant, daylight saving included, turns the time into local time
        // before whole days are counted. 23:30 and 00:30 the next day are one hour apart but one
        // day apart here. floorDiv also counts times before 1970 correctly.
        long offset = calendar.getTimeZone().getOffset(time);
        return Math.floorDiv(time + offset, 24L * 60 * 60 * 1000);
    }

    /** The name of a coin transaction's key; the key itself when it has none. */
    public static String translateKey(String key) {
        Integer name = KEY_NAMES.get(key);
        Context context = LauncherAppState.getInstance().getContext();
        // Without a context the key is returned as it is.
        return name == null || context == null ? key : context.getString(name);
    }

    public static void showMessageOnCoinEarned(Context context, int coins) {
        CustomToast.showCoinAdded(context, coins);
    }

    public static void showMessageOnAdTime(Context context, String message) {
        // The message is shown with the long duration and no icon.
        showToast(context, Toast.LENGTH_LONG, message);
    }

    public static void showMessageError(Context context) {
        // With an icon given, the toast keeps its default duration.
        showToast(context, R.drawable.ic_error_white_18dp, context.getString(R.string.cn_err_retry));
    }

    public static void showMessageNoInternet(Context context) {
        showToast(context, R.drawable.ic_error_white_18dp, context.getString(R.string.cn_no_network_error));
    }

    /** A toast with the message; iconOrDuration is a drawable to show beside it, or a toast duration. */
    public static void showToast(Context context, int iconOrDuration, String message) {
        CustomToast.Builder builder = new CustomToast.Builder(context).setMessage(message).setBottom();
        // Toast.LENGTH_SHORT and LENGTH_LONG are 0 and 1, values that no drawable id has, so any
        // other number is taken as a drawable.
        if (iconOrDuration == Toast.LENGTH_SHORT || iconOrDuration == Toast.LENGTH_LONG) {
            builder.setDuration(iconOrDuration);
        } else {
            builder.setIcon(iconOrDuration);
        }
        builder.show();
    }
}
