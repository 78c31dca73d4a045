package com.welrovan.smart.android.theme.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.theme.api.RequestServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The installed theme packages, the theme catalogue's answers, and the store's links. A theme
 * package is one with an activity for APPLY_THEME.
 */
public class ThemeUtils {
    /** The launcher that applies the themes; the catalogue may name another. */
    public static String LAUNCHER_PACKAGE_ = "com.welrovan.smart.android";
    /**
     * Theme packages declare an activity for this action, and update finds them by it.
     */
    public static final String ACTION_APPLY_THEME = "com.welrovan.smart.android.intent.action.APPLY_THEME";
    /**
     * Lives in the app's files directory; readResponse and getThemeByPackage fall back on it.
     */
    private static final String RESPONSE_FILE = "themes_response.json";
    private static final String MARKET_URL = "https://play.google.com/store/apps/details?id=";

    public interface ThemeReader {
        void onTheme(ThemePojo theme);
    }

    public interface ThemesReader {
        void onThemes(AppModel appModel, List<ThemePojo> themes);
    }

    private static ThemeUtils sInstance;
    /**
     * Package to first install time; 0 when that time could not be read.
     */
    private final HashMap<String, Long> mThemes = new HashMap<>();
    private Context mContext;

    public static synchronized ThemeUtils get() {
        // Made once under the class lock. Without a launcher context the list stays empty, and
        // isInstalled is false until update is called.
        if (sInstance == null) {
            sInstance = new ThemeUtils();
            Context context = LauncherAppState.getInstance().getContext();
            if (context != null) sInstance.update(context);
        }
        return sInstance;
    }

    /** Lists the installed theme packages again, with the time each was installed. */
    public synchronized void update(Context context) {
        // The application context, since this singleton outlives any activity.
        mContext = context.getApplicationContext();
        mThemes.clear();
        PackageManager pm = mContext.getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(ACTION_APPLY_THEME), 0)) {
            String pkg = info.activityInfo.packageName;
            // The launcher answers APPLY_THEME itself but is not listed among theme packages.
            if (pkg.equals(mContext.getPackageName())) continue;
            long time = 0;
            try {
                time = pm.getPackageInfo(pkg, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // A package that vanished between the query and the lookup is still listed, with time
            // 0.
            mThemes.put(pkg, time);
        }
    }

    /** The installed theme packages and when each was installed. */
    public synchronized HashMap<String, Long> getAll() {
        // Copies, so callers can iterate or change them while update refills the map.
        return new HashMap<>(mThemes);
    }

    public synchronized Collection<String> getAllPackages() {
        return new ArrayList<>(mThemes.keySet());
    }

    /** Whether the package is on the device; the launcher's own theme always is. */
    public boolean isInstalled(String packageName) {
        // Before the first update this is false, even for the launcher's own package.
        return mContext != null && (packageName.equals(mContext.getPackageName()) || isPackageInstalled(mContext, packageName));
    }

    public boolean isLauncherInstalled(Context context) {
        return isPackageInstalled(context, LAUNCHER_PACKAGE_);
    }

    /** The package of the applied theme. */
    public String getThemePackage(Context context) {
        // The applied theme is the icon pack setting; context is not used.
        return AppSettings.get().getIconPack();
    }

    public int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for not installed.
            return 0;
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Remembers how many themes the catalogue has; true when it has more than when last asked,
     * i.e. there are new themes.
     */
    public boolean sendPref(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences("_theme_count", Context.MODE_PRIVATE);
        // -1 marks the first call: the count is stored, but no new themes are reported.
        int last = prefs.getInt("count", -1);
        // Saved on every call, before comparing. With last 10, a count of 12 gives true, and a
        // second 12 gives false.
        prefs.edit().putInt("count", count).apply();
        return last >= 0 && count > last;
    }

    /** Shows a count on the icon of the activity, for launchers that draw badges; 0 clears it. */
    public void setLocalBadge(Context context, Class<?> activity, int count) {
        context.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", context.getPackageName())
                .putExtra("badge_count_class_name", activity.getName()));
    }

    /** The catalogue's last answer, kept for when the network fails; null when there is none. */
    public JSONObject readResponse(Context context) throws IOException, JSONException {
        File file = new File(context.getFilesDir(), RESPONSE_FILE);
        // Null only when no answer was ever written.
        if (!file.exists()) return null;
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // Loops because one read may return fewer bytes than asked.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    public void writeResponse(Context context, String json) {
        // Replaces the previous answer whole; an IOException is swallowed, so callers get no sign
        // of it.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), RESPONSE_FILE))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /** The catalogue's themes under a key of its result (0 all, 1 top, 2 new, 3 installed). */
    private interface Catalogue {
        void onLoaded(AppModel app, HashMap<Integer, List<ThemePojo>> themes);
    }

    private static void loadCatalogue(Context context, final Catalogue catalogue) {
        RequestServiceImpl.get().loadThemes(context, new RequestServiceImpl.IThemeLoadListener() {
            @Override
            public void setResult(AppModel app, HashMap<Integer, ArrayList<String>> result, ArrayList<CatItem> categories, boolean isNew) {
                // Each key's JSON strings become themes; categories and isNew are not used here.
                HashMap<Integer, List<ThemePojo>> themes = new HashMap<>();
                for (Integer key : result.keySet()) {
                    themes.put(key, parse(result.get(key)));
                }
                catalogue.onLoaded(app, themes);
            }

            @Override
            public void onError(String msg, ArrayList<String> installed) {
                // On error only the installed themes are passed on, under key 3, with an empty
                // AppModel. Keys 0 and 1 are absent, so list gives empty lists for them.
                HashMap<Integer, List<ThemePojo>> themes = new HashMap<>();
                themes.put(3, parse(installed));
                catalogue.onLoaded(new AppModel(), themes);
            }
        });
    }

    private static List<ThemePojo> parse(List<String> jsons) {
        List<ThemePojo> themes = new ArrayList<>();
        // A null list gives no themes, and an entry that fails to parse is skipped rather than
        // ending the list.
        for (String json : jsons == null ? Collections.<String>emptyList() : jsons) {
            try {
                themes.add(new ThemePojo(json));
            } catch (JSONException ignored) {
            }
        }
        return themes;
    }

    private static List<ThemePojo> list(HashMap<Integer, List<ThemePojo>> themes, int key) {
        List<ThemePojo> list = themes.get(key);
        // A missing key yields a fresh empty list, so callers never get null.
        return list == null ? new ArrayList<ThemePojo>() : list;
    }

    /** The catalogue's top themes. */
    public void getTopTheme(Context context, final ThemesReader reader) {
        loadCatalogue(context, new Catalogue() {
            @Override
            public void onLoaded(AppModel app, HashMap<Integer, List<ThemePojo>> themes) {
                reader.onThemes(app, list(themes, 1));
            }
        });
    }

    /** The catalogue's other themes, those sharing most tags with the theme first. */
    public void getRelatedTheme(Activity activity, final ThemePojo theme, final ThemesReader reader) {
        loadCatalogue(activity, new Catalogue() {
            @Override
            public void onLoaded(AppModel app, HashMap<Integer, List<ThemePojo>> themes) {
                List<ThemePojo> related = new ArrayList<>();
                for (ThemePojo other : list(themes, 0)) {
                    // The theme itself is left out, matched by package.
                    if (!other.getPackageName().equals(theme.getPackageName())) related.add(other);
                }
                Collections.sort(related, RequestServiceImpl.getRelatedComparator(theme));
                reader.onThemes(app, related);
            }
        });
    }

    /**
     * The newest theme that is not installed and not among the packages given; null for none. The
     * catalogue answers on the main thread; a caller on a worker (the notification service, whose
     * reader loads pictures) waits for it and gets the reader on its own thread.
     */
    public void getRecommendTheme(Context context, final List<String> excluded, final ThemeReader reader) {
        // Decided on the caller's thread before loading, since the callback runs on the main
        // thread.
        final boolean onWorker = Looper.myLooper() != Looper.getMainLooper();
        final CountDownLatch loaded = new CountDownLatch(1);
        // A one-slot array lets the callback pass its result out of the anonymous class.
        final ThemePojo[] found = new ThemePojo[1];
        loadCatalogue(context, new Catalogue() {
            @Override
            public void onLoaded(AppModel app, HashMap<Integer, List<ThemePojo>> themes) {
                // Copied before sorting, so the catalogue's own list keeps its order.
                List<ThemePojo> candidates = new ArrayList<>(list(themes, 0));
                Collections.sort(candidates, RequestServiceImpl.getNewComparator());
                for (ThemePojo theme : candidates) {
                    // excluded must not be null.
                    if (!theme.isInstalled() && !excluded.contains(theme.getPackageName())) {
                        found[0] = theme;
                        break;
                    }
                }
                // On a worker the callback only counts down, and the reader runs after await on
                // the worker's own thread.
                if (onWorker) {
                    loaded.countDown();
                } else {
                    reader.onTheme(found[0]);
                }
            }
        });
        if (onWorker) {
            try {
                // No timeout: the worker waits until the catalogue answers.
                loaded.await();
            } catch (InterruptedException e) {
                // Interrupted: the reader is not called at all.
                return;
            }
            reader.onTheme(found[0]);
        }
    }

    /** The theme of the package from the catalogue; null when it is not there. */
    public void getThemeByPackage(Context context, final String packageName, final ThemeReader reader) {
        loadCatalogue(context, new Catalogue() {
            @Override
            public void onLoaded(AppModel app, HashMap<Integer, List<ThemePojo>> themes) {
                reader.onTheme(find(list(themes, 0), packageName));
            }
        });
    }

    /**
     * The theme of the package from the catalogue's last answer, else from the installed themes;
     * null when neither has it.
     */
    public ThemePojo getThemeByPackage(Context context, String packageName) {
        try {
            JSONObject response = readResponse(context);
            if (response != null) {
                // Any IO or JSON error, or a miss, falls through to the installed themes.
                ThemePojo theme = find(RequestServiceImpl.get().parseThemesList(response.getJSONArray("themes")), packageName);
                if (theme != null) return theme;
            }
        } catch (IOException | JSONException ignored) {
        }
        return LocalThemeManager.getInstalledThemesByPackage(context, packageName);
    }

    private static ThemePojo find(List<ThemePojo> themes, String packageName) {
        for (ThemePojo theme : themes) {
            if (theme.getPackageName().equals(packageName)) return theme;
        }
        return null;
    }

    /** Opens the package's page in the app store, or in the browser when there is no store. */
    public static void openMarketPackage(Context context, String packageName) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            // No store app, so the web page is tried; with no browser either, nothing happens.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /** Opens the store page that the theme is downloaded from. */
    public static void openThemePage(Activity activity, ThemePojo theme) {
        openMarketPackage(activity, theme.getPackageName());
    }

    public static void openLauncherPage(Activity activity, AppModel launcher) {
        openMarketPackage(activity, launcher.getPackageName());
    }

    public static void uninstall(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    public static void shareLauncherTheme(Activity activity, String packageName, String name) {
        share(activity, name + " " + MARKET_URL + packageName);
    }

    public static void shareLauncher(Activity activity) {
        share(activity, MARKET_URL + activity.getPackageName());
    }

    private static void share(Activity activity, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        try {
            // With no app to share to, nothing is shown.
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
