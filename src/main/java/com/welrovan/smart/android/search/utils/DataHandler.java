package com.welrovan.smart.android.search.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.search.db.DBHelper;
import com.welrovan.smart.android.search.db.ValuedHistoryRecord;
import com.welrovan.smart.android.search.model.AppModel;
import com.welrovan.smart.android.search.model.BaseModel;
import com.welrovan.smart.android.search.model.ModelComparator;
import com.welrovan.smart.android.search.provider.AppProvider;
import com.welrovan.smart.android.search.provider.ContactsProvider;
import com.welrovan.smart.android.search.provider.IProvider;
import com.welrovan.smart.android.search.provider.PhoneProvider;
import com.welrovan.smart.android.search.provider.SearchProvider;
import com.welrovan.smart.android.search.provider.SettingsProvider;
import com.welrovan.smart.android.search.provider.TogglesProvider;
import com.welrovan.smart.android.settings.SearchSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DataHandler implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * {@value}
     */
    public static final int TOUCH_DELAY = 120;
    public static final List<String> PROVIDER_NAMES = Arrays.asList(
            "contacts", "settings", "toggles",
            "search", "phone");
    private static DataHandler dataHandler;
    private static Object mLock = new Object();

    /**
     * App context
     */
    private Context context;

    /**
     * Map of Providers for this apps
     */
    private Map<String, IProvider> providers = new HashMap<String, IProvider>();

    /**
     * Current query used for searching in all providers
     */
    private String currentQuery;

    /**
     * singleton tagshandler
     */
    private static TagsHandler tagsHandler;

    /**
     * True if all providers are ready(after loading them)
     */
    private boolean providersReady = false;

    /**
     * Gets modelHandlere instance
     *
     * @param ctx A context
     * @return The modelHandlere instance
     */

    public static DataHandler get(Context ctx) {
        if (dataHandler == null) {
            dataHandler = new DataHandler();
            dataHandler.init(ctx.getApplicationContext());
        }

        if (dataHandler.context == null) {
            dataHandler.init(ctx.getApplicationContext());
        }

        return dataHandler;
    }

    /**
     * Replaces the singleton, disconnecting the previous instance's providers first.
     */
    static public void initInstance(Context ctx) {
        if (dataHandler != null)
            dataHandler.disconnectAll();

        dataHandler = new DataHandler();
        dataHandler.init(ctx.getApplicationContext());
    }

    /**
     * Initia;ize
     *
     * @param context A context
     */
    private void init(final Context context) {

        disconnectAll();

        this.context = context.getApplicationContext();

        // The receiver is registered before START_LOAD is sent, so LOAD_OVER replies that follow
        // it reach handleProviderLoaded().
        IntentFilter intentFilter = new IntentFilter("com.welrovan.smart.android.search.LOAD_OVER");
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);

        Intent i = new Intent("com.welrovan.smart.android.search.START_LOAD");
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);

        SharedPreferences prefs = SearchSettings.get().getDefaultPreferences();
        prefs.registerOnSharedPreferenceChangeListener(this);


        // The app provider is always connected and has no "enable-" preference. The others default
        // to enabled when their key is absent.
        connectToProvider("app");

        for (String providerName : PROVIDER_NAMES) {
            if (prefs.getBoolean("enable-" + providerName, true))
                connectToProvider(providerName);
        }
    }

    /**
     * reinitialize if it's not initialized before
     *
     * @param context App's Context
     */
    public void reInitIfNot(Context context) {
        // A re-init happens when loading never completed or no provider is connected.
        if (!providersReady || providers.size() <= 0)
            init(context.getApplicationContext());
    }

    /**
     * Relaod Applications Provider
     */
    public void reloadApps() {
        disconnectFromProvider("app");
        connectToProvider("app");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.startsWith("enable-")) {
            // 7 is the length of "enable-", so "enable-contacts" yields "contacts". "app" is not
            // in PROVIDER_NAMES, so no preference can disconnect it.
            String providerName = key.substring(7);
            if (PROVIDER_NAMES.contains(providerName)) {
                if (sharedPreferences.getBoolean(key, true)) {
                    connectToProvider(providerName);
                } else {
                    disconnectFromProvider(providerName);
                }
            }
        }
    }

    /**
     * Gets a provider class
     *
     * @param name Provider short name
     * @return Provider class
     */
    @SuppressWarnings("rawtypes")
    protected Class<?> providerName2Class(String name) {
        // "contacts" becomes "com.welrovan.smart.android.search.provider.ContactsProvider". An
        // empty name throws at charAt(0), and an unknown class returns null.
        StringBuilder className = new StringBuilder(50);
        className.append("com.welrovan.smart.android.search.provider.");
        className.append(Character.toUpperCase(name.charAt(0)));
        className.append(name.substring(1).toLowerCase(Locale.ENGLISH));
        className.append("Provider");
        Class<?> c = null;
        try {
            c = Class.forName(className.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Connect to a provider if not already connected
     *
     * @param name The provider to be connected if not already
     */
    private void connectToProvider(String name) {
        synchronized (mLock) {

            IProvider entry;
            // A stored provider that is already loaded is kept and only triggers a completion
            // check. One that exists but is not loaded is replaced by a fresh instance below.
            if (providers.containsKey(name)) {
                entry = providers.get(name);
                if (entry != null)
                    if (entry.isLoaded()) {
                        handleProviderLoaded();
                        return;
                    }
            }

            // Any exception from creating or initializing the provider is swallowed, and the
            // provider is then left out of the map.
            try {
                entry = initObject(name);
                // Names without a matching case in initObject() are ignored.
                if (entry == null) return;

                entry.init(context);

                // This completion check runs before the new entry is put in the map, so it covers
                // only the providers stored so far.
                if (entry.isLoaded())
                    handleProviderLoaded();

                providers.put(name, entry);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Maps the short provider name to a new instance, and returns null for any other name.
     */
    public IProvider initObject(String className) {
        IProvider toReturn = null;
        switch (className) {
            case "app":
                toReturn = new AppProvider();
                break;
            case "contacts":
                toReturn = new ContactsProvider();
                break;
            case "settings":
                toReturn = new SettingsProvider();
                break;
            case "toggles":
                toReturn = new TogglesProvider();
                break;
            case "search":
                toReturn = new SearchProvider();
                break;
            case "phone":
                toReturn = new PhoneProvider();
                break;
        }
        return toReturn;
    }

    /**
     * Disconnect from all provider
     */
    public void disconnectAll() {
        synchronized (mLock) {
            // The map is cleared and providersReady reset only when every entry is non-null and
            // loaded. The first null or unloaded entry returns at once, after destroying and
            // removing the entries visited before it.
            for (Iterator<IProvider> it = providers.values().iterator(); it.hasNext(); ) {
                IProvider entry = it.next();
                if (entry != null) {
                    if (entry.isLoaded()) {
                        entry.onDestroy();
                        it.remove();
                    } else
                        return;
                } else
                    return;
            }
            providers.clear();
            providersReady = false;
        }
    }

    /**
     * Disconnect a provider if already connected
     *
     * @param name The provider to be disconnected if already
     */
    protected void disconnectFromProvider(String name) {
        synchronized (mLock) {
            IProvider entry = providers.get(name);
            if (entry != null) {
                entry.onDestroy();
                providers.remove(name);
            }
        }
    }

    /**
     * Handle a provider loaded; broadcasts once all providers are loaded
     */
    private void handleProviderLoaded() {
        // Completion requires every stored provider to be loaded. An empty map counts as complete.
        // Each complete check sends FULL_LOAD_OVER again and stops listening for LOAD_OVER.
        for (IProvider entry : providers.values()) {
            if (entry != null) {
                if (!entry.isLoaded()) {
                    return;
                }
            } else return;
        }
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            Intent i = new Intent("com.welrovan.smart.android.search.FULL_LOAD_OVER");
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        } catch (IllegalArgumentException ignored) {
        }
        providersReady = true;
    }


    /**
     * Main search method querying all Providers
     *
     * @param context A context
     * @param query   The query user search for
     * @return App results first, then results of the other providers
     */
    public ArrayList<BaseModel> getResults(Context context, String query) {
        // The query is lowercased in the default locale, trimmed and has '<' escaped before it is
        // used. The history lookup, the providers and later addToHistory() all see this normalized
        // form.
        query = query.toLowerCase(Locale.getDefault()).trim().replaceAll("<", "&lt;");
        currentQuery = query;

        final List<ValuedHistoryRecord> lastIdsForQuery = DBHelper.getPreviousResultsForQuery(context, query);
        final HashMap<String, Integer> knownIds = new HashMap<>();
        for (ValuedHistoryRecord id : lastIdsForQuery) {
            knownIds.put(id.record, id.value);
        }

        ArrayList<BaseModel> allPojos = new ArrayList<>();
        ArrayList<BaseModel> othersPojos = new ArrayList<>();

        for (IProvider entry : providers.values()) {
            if (entry == null) continue;

            List<?> pojos = entry.getResults(query);
            Object obj;

            for (Object pojo : pojos) {
                obj = pojo;

                if (obj instanceof BaseModel) {
                    BaseModel pojo_ = (BaseModel) obj;
                    if (knownIds.containsKey(pojo_.id)) {
                        final int relevance = pojo_.relevance;
                        // Past selections of this result for the same query raise its relevance by
                        // 25 per selection, capped at 5 selections. For example, a stored value of
                        // 3 adds 75 and a value of 9 adds 125.
                        pojo_.relevance = relevance + 25 * Math.min(5, knownIds.get(pojo_.id));
                    }
                    if (entry instanceof AppProvider)
                        allPojos.add(pojo_);
                    else
                        othersPojos.add(pojo_);
                }
            }
        }

        Collections.sort(allPojos, new ModelComparator());
        Collections.sort(othersPojos, new ModelComparator());

        // Each group is sorted on its own before the two are joined, so every app result comes
        // before every non-app result whatever their relevance.
        allPojos.addAll(othersPojos);

        return allPojos;
    }

    public List<AppModel> getAppHistory(Launcher context, int itemCount) {
        // 25 is only the initial capacity, not a size limit.
        final ArrayList<AppModel> history = new ArrayList<>(Math.min(25, 256));
        final List<ValuedHistoryRecord> ids = DBHelper.getHistory(context, itemCount, false);
        AppModel pojo;
        int count = 0;

        // Stops after itemCount apps or when the ids run out. Ids that no longer resolve to an app
        // are skipped, so fewer than itemCount items may be returned.
        for (int i = 0; (i < ids.size() && count < itemCount); i++) {
            pojo = getAppPojo(ids.get(i).record);
            if (pojo != null) {
                history.add(pojo);
                count++;
            }
        }
        return history;
    }

    public ArrayList<BaseModel> getHistory(Launcher context, int itemCount, boolean smartHistory) {
        final ArrayList<BaseModel> history = new ArrayList<>(Math.min(25, 256));
        final List<ValuedHistoryRecord> ids = DBHelper.getHistory(context, itemCount, smartHistory);
        BaseModel pojo;
        for (int i = 0; i < ids.size(); i++) {
            pojo = getPojo(ids.get(i).record);
            // Only app results are kept, even when smartHistory returns ids of other providers.
            if (pojo != null && pojo instanceof AppModel) {
                history.add(pojo);
            }
        }
        return history;
    }

    /**
     * Gets total history size
     *
     * @return The history size
     */
    public int getHistoryLength() {
        return DBHelper.getHistoryLength(context);
    }

    /**
     * Clears all history from the database
     */
    public void clearHistory() {
        DBHelper.clearHistory(context);
    }

    /**
     * Add a given {@link ComponentName} to exclude list
     *
     * @param componentName {@link ComponentName} to be excluded, this component will not be shown in search results anymore
     */
    public void addToExcluded(ComponentName componentName) {
        // The set keeps each flattened component only once; the stored order is not preserved.
        final Set<String> excluded = new HashSet<>(SearchSettings.get().excludeAppInSearch());
        excluded.add(componentName.flattenToString());
        SearchSettings.get().excludeAppInSearch(context, new ArrayList<String>(excluded));
    }

    /**
     * Remove all entries containing the given package name from excluded list
     *
     * @param packages, package name
     */
    public void removeFromExcluded(String packages) {
        final List<String> excluded = SearchSettings.get().excludeAppInSearch();
        final List<String> flattened = new ArrayList<>();
        for (String flat : excluded) {
            // Matching is by substring of the flattened component string.
            if (!flat.contains(packages)) {
                flattened.add(flat);
            }
        }
        SearchSettings.get().excludeAppInSearch(context, flattened);
    }

    /**
     * Remove given component with {@link ComponentName} from excluded list
     *
     * @param componentName {@link ComponentName} to be removed from black list
     */
    public void removeFromExcluded(ComponentName componentName) {
        final List<String> excluded = SearchSettings.get().excludeAppInSearch();
        final List<String> flattened = new ArrayList<>();
        for (String flat : excluded) {
            if (!flat.equals(componentName.flattenToString())) {
                flattened.add(flat);
            }
        }
        SearchSettings.get().excludeAppInSearch(context, flattened);
    }

    /**
     * Gets all applications
     *
     * @return List of all applications pojo
     */
    public ArrayList<AppModel> getApplications() {
        return getAppProvider() == null ? new ArrayList<AppModel>() :
                getAppProvider().getAllApps();
    }

    /**
     * Gets Application provider with all installed applications
     *
     * @return An AppProvider instance
     */
    public AppProvider getAppProvider() {
        // Returns null until the "app" provider has been connected.
        IProvider entry = providers.get("app");
        if (entry != null)
            entry = (AppProvider) entry;
        else
            entry = null;

        return (AppProvider) entry;
    }

    /**
     * Add a pojo id to history database
     *
     * @param id a {@link BaseModel#id}
     */
    public void addToHistory(String id) {
        // History is written while isEnabledAppHistory() is on. It is keyed by the last query
        // normalized in getResults().
        boolean enabled = SearchSettings.get().isEnabledAppHistory();
        if (enabled)
            DBHelper.insertHistory(context, currentQuery, id);

    }

    /**
     * Gets a {@link BaseModel} associate with given id
     *
     * @param id The id
     * @return Pojo will be returned, null if no pojo found
     */
    private BaseModel getPojo(String id) {
        BaseModel pojo = null;

        // The first provider whose mayFindById() accepts the id is used, in HashMap iteration
        // order.
        for (IProvider entry : providers.values()) {
            if (entry != null) {
                if (entry.mayFindById(id)) {
                    pojo = entry.findById(id);
                    break;
                }
            }
        }

        return pojo;
    }

    /**
     * Gets a pojo from AppProvider
     *
     * @param id The pojo ID
     * @return Null if no pojo found, not null otherwise
     */
    private AppModel getAppPojo(String id) {
        final IProvider provider = getAppProvider();
        if (provider != null)
            if (provider.mayFindById(id)) {
                final BaseModel pojo = (BaseModel) provider.findById(id);
                if (pojo != null && pojo instanceof AppModel) {
                    return (AppModel) pojo;
                }
            }
        return null;
    }

    /**
     * Notified when a provider finished loading
     */
    private static final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is static and acts on whichever instance is the current singleton.
            if (dataHandler != null)
                dataHandler.handleProviderLoaded();
        }
    };

    public TagsHandler getTagsHandler() {
        // The handler is static and shared by all instances, built with the context of the
        // instance that first asks for it.
        if (tagsHandler == null)
            tagsHandler = new TagsHandler(context);

        return tagsHandler;
    }

    public void resetTagsHandler() {
        tagsHandler = new TagsHandler(context);
    }

}
