/*
 * Stores search-screen preferences as a singleton over the "_search_settings" store of
 * AppSettingsBase, with each getter pairing a string key and a default. Most members are plain
 * get/set pairs on one key. Changing the excluded-app list also reloads the app provider obtained
 * from DataHandler, when one exists.
 */
package com.welrovan.smart.android.settings;

import android.content.Context;

import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.search.provider.AppProvider;
import com.welrovan.smart.android.search.utils.DataHandler;

import java.util.List;

public class SearchSettings extends AppSettingsBase {
    /**
     * Built by whichever get overload runs first; after that both overloads return the same
     * object.
     */
    private static SearchSettings _instance;

    private SearchSettings(Context context) {
        super(context, "_search_settings");
    }

    public static SearchSettings get() {
        if(_instance==null) {
            // The no-argument form takes its context from LauncherAppState, which must be ready at
            // that point.
            Context c = LauncherAppState.getInstance().getContext();
            _instance = new SearchSettings(c);
        }
        return _instance;
    }
    /**
     * The context is used only when no instance exists yet; otherwise it is ignored.
     */
    public static SearchSettings get(Context c) {
        if(_instance==null)
            _instance = new SearchSettings(c);
        return _instance;
    }

    public boolean isTagVisible() {
        return getBool("tags-visible", true);
    }
    public void setTagVisible(final boolean enabled) {
        setBool("tags-visible", enabled);
    }

    public boolean isHideIcon() {
        return getBool("icons-hide", false);
    }
    public void setHideIcon(boolean enabled) {
        setBool("icons-hide", enabled);
    }

    public boolean isEnabledAppHistory() {
        return getBool("enable-app-history", true);
    }

    public void setEnabledAppHistory(boolean enabled) {
        setBool("enable-app-history", enabled);
    }

    public boolean hideHistory() {
        return getBool("history-hide", false);
    }
    public void setHideHistory(boolean enabled) {
        setBool("history-hide", enabled);
    }

    public boolean onClickHistoryEnabled() {
        return getBool("history-onclick", false);
    }

    public void setOnClickHistoryEnabled(boolean enabled) {
        setBool("history-onclick", enabled);
    }
    public boolean isEnabledKeyboardWorkaround() {
        return getBool("enable-keyboard-workaround", true);
    }

    public void setIsEnabledKeyboardWorkaround(boolean value) {
        setBool("enable-keyboard-workaround", value);
    }

    public boolean displayKeyboardOnStart() {
        return getBool("display-keyboard", true);
    }

    public void setDisplayKeyboardOnStart(boolean value) {
        setBool("display-keyboard", value);
    }

    public int maxSearchResult() {
        // Defaults to 8 displayed results when the key is unset; no setter for this key is defined
        // here.
        return getInt("number-of-display-elements", 8);
    }

    public String searchHistoryOrder() {
        // Returns the stored mode string, or "recency" when it is unset; the overload below that
        // takes a String stores it.
        return getString("history-mode", "recency");
    }

    public void searchHistoryOrder(String value) {
        setString("history-mode", value);
    }
    public List<String> excludeAppInSearch() {
        // Returns whatever getStringList yields for this key; no default is supplied here.
        return getStringList("excluded-apps-list");
    }

    public void excludeAppInSearch(Context context, List<String> value) {
        // The list is saved first and then the provider is reloaded; when DataHandler has no
        // provider, the value is only stored.
        setStringList("excluded-apps-list", value);
        AppProvider appProvider = DataHandler.get(context).getAppProvider();
        if (appProvider != null)
            appProvider.reload();
    }
}
