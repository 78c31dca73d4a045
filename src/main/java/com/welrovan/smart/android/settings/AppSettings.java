/*
 * Gives each launcher preference a typed getter and setter over AppSettingsBase, so callers never
 * spell key names or defaults themselves. One shared instance is created on first use:
 * initInstance builds it from the application context it is given, and get builds it from
 * LauncherAppState's context if nothing has yet. Once it exists, later initInstance calls change
 * nothing. Some values depend on each other: the passcode that getRecoveryPasscode() returns
 * depends on the digit count stored under its own key, and setIconPack also records the time of
 * the change.
 */
package com.welrovan.smart.android.settings;

import android.content.Context;
import android.text.format.DateFormat;

import com.welrovan.smart.android.LauncherAppState;

import java.util.ArrayList;

/**
 * The launcher's own preferences (desktop, drawer, gestures, hidden apps, recovery lock),
 * kept in the "_launcher_settings" store behind a single shared instance.
 */
public class AppSettings extends AppSettingsBase {
    /** The passcode length used until another is chosen. */
    private static final int DEFAULT_PASSCODE_DIGITS = 4;

    /**
     * The one shared instance; null until get or initInstance first runs.
     */
    private static AppSettings _instance;

    private AppSettings(Context context) {
        // Every key below lives in this private store, apart from any other preference store the
        // app keeps.
        super(context, "_launcher_settings");
    }

    public static AppSettings get() {
        // Lazy creation: whichever of get and initInstance runs first decides which context the
        // store is opened with.
        if (_instance == null)
            _instance = new AppSettings(LauncherAppState.getInstance().getContext());
        return _instance;
    }

    public static void initInstance(Context context) {
        // Only the first call has any effect, and a later context is ignored. The application
        // context is taken so the shared instance keeps no reference to a shorter-lived context
        // passed in.
        if (_instance == null)
            _instance = new AppSettings(context.getApplicationContext());
    }

    // Recovery lock: a passcode is kept for each length, the pattern as its SHA-1.
    public String getRecoveryPasscode() {
        // Reads the passcode stored for the current length. With the default of 4 digits the key
        // is "recovery_passcode_4". A passcode saved under another length stays stored but is not
        // returned until that length is chosen again. Gives an empty string when none is stored.
        return getRecoveryPasscode(getRecoveryPasscodeDigit());
    }

    public String getRecoveryPasscode(int digits) {
        return getString("recovery_passcode_" + digits, "");
    }

    public void setRecoveryPasscode(String passcode, int digits) {
        // Leaves the current length unchanged, so setRecoveryPasscodeDigit must also be called for
        // this passcode to become the one getRecoveryPasscode() returns.
        setString("recovery_passcode_" + digits, passcode);
    }

    public int getRecoveryPasscodeDigit() {
        return getInt("recovery_passcode_digit", DEFAULT_PASSCODE_DIGITS);
    }

    public void setRecoveryPasscodeDigit(int digits) {
        setInt("recovery_passcode_digit", digits);
    }

    public String getRecoveryPattern() {
        // An empty string means no pattern has been stored.
        return getString("recovery_pattern", "");
    }

    public void setRecoveryPattern(String patternSha1) {
        setString("recovery_pattern", patternSha1);
    }

    /** Flattened component names of the apps hidden from the home screen and drawer. */
    public ArrayList<String> getHiddenAppsList() {
        // Each call builds a new list, so changes to it are saved only once it is passed to
        // setHiddenAppsList. Entries keep their stored order and empty entries are dropped.
        return new ArrayList<>(getStringList("hidden_apps"));
    }

    public void setHiddenAppsList(ArrayList<String> apps) {
        // The entries are stored joined by newlines, so an entry that itself contains a newline
        // comes back as several entries.
        setStringList("hidden_apps", apps);
    }

    /** The package of the applied theme; the launcher's own package is the default theme. */
    public String getIconPack() {
        // When nothing is stored, the default is the package name of the context the store was
        // opened with.
        return getString("icon_pack", _context.getPackageName());
    }

    /** Also records when the theme changed, which getLastThemeChange gives. */
    public void setIconPack(String packageName) {
        setString("icon_pack", packageName);
        // Stamped in wall-clock milliseconds, so getLastThemeChange returning 0 means the theme
        // was never set through this method.
        setLong("last_theme_change", System.currentTimeMillis());
    }

    public long getLastThemeChange() {
        return getLong("last_theme_change", 0);
    }

    // Display
    public boolean isDesktopWeatherInfo() {
        return getBool("desktop_weather_info", true);
    }

    public void setDesktopWeatherInfo(boolean value) {
        setBool("desktop_weather_info", value);
    }

    public boolean isDesktopWidgetInfo() {
        return getBool("desktop_widget_info", true);
    }

    public void setDesktopWidgetInfo(boolean value) {
        setBool("desktop_widget_info", value);
    }

    public boolean isShowLeftPage() {
        return getBool("show_left_page", true);
    }

    public void setShowLeftPage(boolean value) {
        setBool("show_left_page", value);
    }

    /** Follows the system's 24-hour setting until the user chooses. */
    public boolean is24Time(Context context) {
        // The system setting is read again on every call as the default, so the result tracks it
        // until set24Time stores a value.
        return getBool("time_24", DateFormat.is24HourFormat(context));
    }

    public void set24Time(boolean value) {
        setBool("time_24", value);
    }

    // Desktop
    public boolean isDesktopShowLabel() {
        return getBool("desktop_show_label", true);
    }

    public void setDesktopShowLabel(boolean value) {
        setBool("desktop_show_label", value);
    }

    public boolean getSearchBarEnable() {
        return getBool("search_bar_enabled", true);
    }

    public void setSeachBarEnabled(boolean value) {
        setBool("search_bar_enabled", value);
    }

    /** -1 until a size is chosen: the device profile's own size is used then. */
    public int getDesktopRowCount() {
        return getInt("desktop_rows", -1);
    }

    public void setDesktopRowCount(int rows) {
        setInt("desktop_rows", rows);
    }

    public int getDesktopColumnCount() {
        // Like the row count, -1 means no column count has been chosen.
        return getInt("desktop_columns", -1);
    }

    public void setDesktopColumnCount(int columns) {
        setInt("desktop_columns", columns);
    }

    public String getDesktopEffect() {
        // Returns null when no effect has been chosen, so callers must handle null.
        return getString("desktop_effect", null);
    }

    public void setDesktopEffect(String effect) {
        setString("desktop_effect", effect);
    }

    public String getPagerScreenTransition() {
        // Returns null when no transition has been stored.
        return getString("pager_transition", null);
    }

    public void setPagerScreenTransition(String effect) {
        setString("pager_transition", effect);
    }

    // App drawer
    public int getDrawerRowCount() {
        // -1 means no drawer row count has been chosen.
        return getInt("drawer_rows", -1);
    }

    public void setDrawerRowCount(int rows) {
        setInt("drawer_rows", rows);
    }

    public int getDrawerColumnCount() {
        // -1 means no drawer column count has been chosen.
        return getInt("drawer_columns", -1);
    }

    public void setDrawerColumnCount(int columns) {
        setInt("drawer_columns", columns);
    }

    public boolean isDrawerShowLabel() {
        return getBool("drawer_show_label", true);
    }

    public void setDrawerShowLabel(boolean value) {
        setBool("drawer_show_label", value);
    }

    public boolean getPagerRememberPosition() {
        return getBool("pager_remember_position", false);
    }

    public void setPagerRememberPosition(boolean value) {
        setBool("pager_remember_position", value);
    }

    /** The icon size as a share of the normal size, 0.70 to 1.25. */
    public float getIconSizeModifier() {
        // 1f is the normal size. The setter stores any float as given and does not hold it to the
        // stated range.
        return getFloat("icon_size_modifier", 1f);
    }

    public void setIconSizeModifier(float modifier) {
        setFloat("icon_size_modifier", modifier);
    }

    // Gestures: each holds a LauncherAction code.
    public boolean isGestureFeedback() {
        return getBool("gesture_feedback", true);
    }

    public void setGestureFeedback(boolean value) {
        setBool("gesture_feedback", value);
    }

    public int getGestureDoubleTap() {
        return getInt("gesture_double_tap", 1 /* LauncherAction.ACTION_LOCK */);
    }

    public void setGestureDoubleTap(int action) {
        setInt("gesture_double_tap", action);
    }

    public int getGestureSwipeUp() {
        return getInt("gesture_swipe_up", 4 /* LauncherAction.ACTION_SHOWAPPS */);
    }

    public void setGestureSwipeUp(int action) {
        setInt("gesture_swipe_up", action);
    }

    public int getGestureSwipeDown() {
        return getInt("gesture_swipe_down", 5 /* LauncherAction.ACTION_NOTIFICATION */);
    }

    public void setGestureSwipeDown(int action) {
        setInt("gesture_swipe_down", action);
    }

    public int getGestureSwipeUp2() {
        return getInt("gesture_swipe_up2", 3 /* LauncherAction.ACTION_OPEN_SEARCH */);
    }

    public void setGestureSwipeUp2(int action) {
        setInt("gesture_swipe_up2", action);
    }

    public int getGestureSwipeDown2() {
        return getInt("gesture_swipe_down2", 0 /* LauncherAction.ACTION_NONE */);
    }

    public void setGestureSwipeDown2(int action) {
        setInt("gesture_swipe_down2", action);
    }

    public int getGesturePinch() {
        return getInt("gesture_pinch", 9 /* LauncherAction.ACTION_SHOWMENU */);
    }

    public void setGesturePinch(int action) {
        setInt("gesture_pinch", action);
    }

    public int getGestureUnpinch() {
        return getInt("gesture_unpinch", 0 /* LauncherAction.ACTION_NONE */);
    }

    public void setGestureUnpinch(int action) {
        setInt("gesture_unpinch", action);
    }
}
