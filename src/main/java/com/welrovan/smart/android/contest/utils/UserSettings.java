/*
 * Persists user settings through AppSettingsBase under the "_user" name. Most keys are prefixed
 * with the current user id, so changing the id switches which stored values every accessor sees;
 * "_userid" and "_contest_datekey" are not prefixed. One shared instance is created lazily by
 * initInstance. Listeners registered by key are pushed coin and score changes from setUserCoin,
 * setSnakeHighScore, and setUserId when the id is cleared.
 */
package com.welrovan.smart.android.contest.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrovan.smart.android.settings.AppSettingsBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserSettings extends AppSettingsBase implements UserPref {

    /**
     * Built from the first Context passed in; later contexts are ignored.
     */
    private static UserPref _instance;
    /**
     * One listener per caller-chosen key.
     */
    private Map<String, IonValueChanged> _maps = new HashMap<>();

    public UserSettings(Context c) {
        super(c, "_user");
        _maps.clear();
    }

    public void registerListener(String key, IonValueChanged listener) {
        synchronized (_maps) {

            // A duplicate key keeps the first listener, so a replacement needs unRegisterListener
            // first.
            if (!_maps.containsKey(key)) {
                _maps.put(key, listener);
            }
        }
    }

    public void unRegisterListener(String key) {
        synchronized (_maps) {
            if (_maps.containsKey(key)) {
                _maps.remove(key);
            }
        }
    }

    public static UserPref initInstance(Context c) {
        if (_instance == null) {
            _instance = new UserSettings(c);
        }

        return _instance;
    }

    public static UserPref get() {
        // Returns null until initInstance or get(Context) has run once.
        return _instance;

    }

    public static UserPref get(Context c) {
        return initInstance(c);

    }

    public String getUserId() {
        return getString("_userid", "");

    }

    public void setUserId(String userId) {

        setString("_userid", userId);
        // Clearing the id pushes the signed-out values to listeners: coin 0 and the "highScore"
        // from default shared preferences, which is 0 if absent.
        if (userId == null || userId.isEmpty()) {
            updateCoin(0);
            if (_context != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_context);
                long highScore = sp.getLong("highScore", 0);
                updateScore(highScore);
            }
        }

    }

    public boolean showGameRule() {
        return getBool(getUserId() + "_show_game_rule", true);

    }

    public void setShowGameRule(boolean value) {
        setBool(getUserId() + "_show_game_rule", value);

    }

    public boolean canEarnFromSearch() {
        return getBool(getUserId() + "_can_search_from_search", false);

    }

    public void setCanEarnFromSearch(boolean value) {
        setBool(getUserId() + "_can_search_from_search", value);

    }

    public boolean canEarnBoostPhone() {
        return getBool(getUserId() + "_can_search_from_boost", false);

    }

    public void setCanEarnBoostPhone(boolean value) {
        setBool(getUserId() + "_can_search_from_boost", value);

    }

    public boolean canEarnFromSetTheme() {
        return getBool(getUserId() + "_can_search_from_set_theme", false);

    }

    public void setCanEarnFromSetTheme(boolean value) {
        setBool(getUserId() + "_can_search_from_set_theme", value);

    }

    public boolean canEarnFromSetLocker() {
        return getBool(getUserId() + "_can_search_from_set_lock", false);

    }

    public void setCanEarnFromSetLocker(boolean value) {
        setBool(getUserId() + "_can_search_from_set_lock", value);

    }

    public boolean canEarnBySetDefault() {
        return getBool(getUserId() + "_can_search_from_set_default", false);

    }

    public void setCanEarnBySetDefault(boolean value) {
        setBool(getUserId() + "_can_search_from_set_default", value);

    }

    public long getDateKey() {
        return getLong("_contest_datekey", 0);

    }

    public void setDateKey(long value) {
        setLong("_contest_datekey", value);

    }

    public long getLatestRedeemExpireTime() {
        long diff = getLong(getUserId() + "_redeem_latest_expire_time", 0);
        // An expiry in the past, including the unset 0, resets the ad-free day count to 0 as a
        // side effect of this read.
        if ((System.currentTimeMillis() - diff) > 0) {
            setLatestRedeemAdFreeDays(0);
        }
        return diff;
    }

    public void setLatestRedeemExpireTime(long value) {
        setLong(getUserId() + "_redeem_latest_expire_time", value);
    }

    public long getUserCoin() {
        // -1 marks a balance never stored; addUserCoin reads it as 0.
        return getLong(getUserId() + "_user_coin", -1);

    }

    public void setUserCoin(long value) {
        // Negative totals are clamped to 0; addUserCoin treats an unset value (-1) as 0.
        value = value < 0 ? 0 : value;
        setLong(getUserId() + "_user_coin", value);

        // Listeners receive the clamped value that was stored.
        updateCoin(value);


    }

    private void updateCoin(long value) {
        Set<String> sds = _maps.keySet();
        Iterator<String> itr = sds.iterator();
        while (itr.hasNext()) {
            IonValueChanged litener = _maps.get(itr.next());
            if (litener != null) {
                litener.onCoinUpdated(value);
            }
        }
    }

    public void addUserCoin(long value) {
        long coin = getUserCoin();
        if (coin < 0) {
            coin = 0;
        }
        setUserCoin(coin + value);
    }

    public boolean canShowAd() {
        // Also triggers the ad-free day reset in getLatestRedeemExpireTime whenever the expiry has
        // passed.
        return (System.currentTimeMillis() - getLatestRedeemExpireTime()) > 0;
    }

    public boolean canShowDialogOutofFreeSpin() {
        return getBool(getUserId() + "_show_nofree_spin_dialog", true);
    }

    public void canShowDialogOutofFreeSpin(boolean flag) {
        setBool(getUserId() + "_show_nofree_spin_dialog", flag);
    }

    public int getLatestRedeemAdFreeDays() {
        return getInt(getUserId() + "_remove_ad_days", 0);
    }

    public void setLatestRedeemAdFreeDays(int value) {
        setInt(getUserId() + "_remove_ad_days", value);
    }

    public long getSnakeHighScore() {
        return getLong(getUserId() + "_snake_score", 0);
    }

    public void setSnakeHighScore(long value) {

        value = value < 0 ? 0 : value;
        String userId = getUserId();
        // The score is stored only under a non-empty user id, but listeners are always told, so a
        // signed-out score still updates any display.
        if (userId != null && !userId.isEmpty()) {
            setLong(getUserId() + "_snake_score", value);
        }
        updateScore(value);
    }

    private void updateScore(long value) {
        Set<String> sds = _maps.keySet();
        Iterator<String> itr = sds.iterator();
        while (itr.hasNext()) {
            IonValueChanged litener = _maps.get(itr.next());
            if (litener != null) {
                litener.onScoreUpdated(value);
            }
        }
    }

    public long getGameUserRank() {
        return getLong(getUserId() + "_snake_game_rank_", -1);
    }

    public void setGameUserRank(long value) {
        // Negative ranks are ignored, leaving -1 from the getter as the no-rank marker.
        if (value >= 0) {
            setLong(getUserId() + "_snake_game_rank_", value);
        }
    }

    public void setPlayedAd(int sd) {
        setInt(getUserId() + "_played_spin_ad", sd);
    }

    public int getPlayedAd() {
        return getInt(getUserId() + "_played_spin_ad", 0);
    }

    public String getSuccedederId() {
        return getString(getUserId() + "_succedederId", "");
    }

    public void setSuccedederId(String id) {
        // String concatenation stores a null id as the text "null".
        setString(getUserId() + "_succedederId", "" + id);
    }

    public void setCurrentPowerSnakeId(String pnId) {
        setString(getUserId() + "_powersnakeId", "" + pnId);
    }

    public String getCurrentPowerSnakeId() {
        return getString(getUserId() + "_powersnakeId", "");
    }

    /**
     * Callbacks for coin and score changes; onScoreUpdated receives the score despite its
     * parameter name.
     */
    public interface IonValueChanged {
        void onCoinUpdated(long coin);

        void onScoreUpdated(long coin);
    }

}
