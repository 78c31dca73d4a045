/*
 * Holds the screen-lock preferences as a process-wide singleton backed by the "_pref_screenlock"
 * store of AppSettingsBase. The lock-screen flag is tied to the draw-lock permission reported by
 * PermisssionUtils: reading it clears the stored flag when the permission is missing, and writing
 * true is ignored without it. Other members read and write single keys with fixed defaults.
 */
package com.welrovan.smart.android.settings;

import android.content.Context;

import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.utils.PermisssionUtils;

public class LockSetting  extends AppSettingsBase {

    /**
     * Created by whichever of get() or init() runs first; later calls reuse it.
     */
    private static LockSetting _instance;

    /**
     * Lazily builds the instance from LauncherAppState's context, so that state must be available
     * on the first call unless init ran earlier.
     */
    public static LockSetting get() {
        if(_instance == null)
            _instance = new LockSetting(LauncherAppState.getInstance().getContext());

        return _instance;
    }
    /**
     * Has no effect once an instance exists, so a context passed here after get() is ignored.
     */
    public static void init(Context mContext) {
        if(_instance == null)
            _instance = new LockSetting(mContext);
    }

    private LockSetting(Context context) {
        super(context, "_pref_screenlock");
    }

    public boolean isVibrationEnabled() {
        return getBool("_pref_vibration", true);
    }

    public boolean isSecLockEnabled() {
        // Any mode above 0 counts as secure lock; the default 0 means none.
        return getInt("_pref_seclock_mode", 0) > 0;
    }

    public boolean isLockScreenEnable() {
        // Example: if the user enabled the lock and the permission was later revoked, the stored
        // flag is reset to false and false is returned; with the permission held and no stored
        // value, the result is true.
        boolean has = PermisssionUtils.canDrawLock(_context);
        if(!has)
            setBool("_pref_lockscreen_enabled", false);
        else
            return getBool("_pref_lockscreen_enabled", true);
        return false;
    }

    public void setLockScreenEnable(boolean e) {
        // Disabling is always saved; enabling is saved only when the permission is held, and
        // otherwise the call does nothing.
        if (!e || PermisssionUtils.canDrawLock(_context))
            setBool("_pref_lockscreen_enabled", e);
    }
    public void setVibrationEnabled(boolean e) {
        setBool("_pref_vibration", e);
    }

    public void setLockMode(int v) {
        setInt("_pref_seclock_mode", v);
    }
    public int getLockMode() {
        return getInt("_pref_seclock_mode", 0);
    }

    public boolean isRandomKeyboardEnabled() {
        return getBool("_pref_random_keyboard_enabled", false);
    }

    public void setRandomKeyboardEnabled(boolean v) {
        setBool("_pref_random_keyboard_enabled", v);
    }

    public boolean isPatternHidden() {
        return getBool("_pref_pattern_hidden", false);
    }
    public void setPatternHidden(boolean v) {
        setBool("_pref_pattern_hidden", v);
    }

    public void setNotificationEnabled(boolean e) {
        setBool("_pref_notification_enabled", e);
    }

    public boolean isNotificationEnabled() {
        return getBool("_pref_notification_enabled", false);
    }

    public void setNotificationOnGoingEnabled(boolean e) {
        setBool("_pref_notification_ongoing_enabled", e);
    }

    public boolean isNotificationOnGoingEnabled() {
        return getBool("_pref_notification_ongoing_enabled", false);
    }


}
