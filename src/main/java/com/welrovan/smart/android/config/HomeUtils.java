/*
 * Guides the user toward making this app the default home screen, and reports which home activity
 * currently resolves. The entry points selectHome and setHomeTask first run clearHome, which
 * re-resolves home with a helper component briefly enabled and then resets the remembered home
 * choice through reflective IPackageManager access. The instance methods then pick a route from
 * the IntentUtils settings-screen probes, the current home package from getHomePackage, and the
 * SDK level. Each route ends in the home chooser from switchHome, a settings screen from
 * showHomeActivity, or nothing when this package is already home. The shared instance in _home
 * only carries the instance methods; it holds no state.
 */
package com.welrovan.smart.android.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.wizard.CustomToast;

import java.lang.reflect.Method;

public class HomeUtils {
    /**
     * Shared instance through which the static entry points reach the non-static helpers; the
     * class has no instance fields, so sharing it carries no state between calls.
     */
    private static HomeUtils _home = new HomeUtils();
    /**
     * Component toggled on and off in clearHome; the package string is fixed, so it has to equal
     * this app's package for setComponentEnabledSetting to address MockHome.
     */
    private static final ComponentName sResetComponentName = new ComponentName("com.welrovan.smart.android",
            MockHome.class.getName());

    /**
     * Enables MockHome, resolves a home intent while it is enabled, disables it again, and last
     * clears the remembered home choice. DONT_KILL_APP keeps the running app alive through both
     * state changes, and the resolve result is not used.
     */
    public static void clearHome(Activity context) {

        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(sResetComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        pm.resolveActivity(selector, PackageManager.MATCH_DEFAULT_ONLY);
        pm.setComponentEnabledSetting(sResetComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        clearHomePackage(context);
    }

    /**
     * Gets the hidden package-manager binder from AppGlobals.getPackageManager and calls
     * setLastChosenActivity with a MAIN/HOME/DEFAULT filter and a null component, so the recorded
     * choice names no activity. A missing class or method, or an exception thrown by the invoked
     * method, is caught and only printed, so callers cannot tell whether the reset took effect.
     */
    public static void clearHomePackage(Context context) {
        Method getPackageManagerMethod;
        Class<?> appGlobals;
        Class<?> iPackageManagerClass;
        Object packageManager;
        Intent intent;
        IntentFilter filter;
        try {
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            appGlobals = Class.forName("android.app.AppGlobals");
            iPackageManagerClass = Class.forName("android.content.pm.IPackageManager");
            getPackageManagerMethod = appGlobals.getMethod("getPackageManager");
            packageManager = getPackageManagerMethod.invoke(appGlobals);
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            Method setLastChosenActivityMethod = iPackageManagerClass.getMethod("setLastChosenActivity", Intent.class,
                    String.class, int.class, IntentFilter.class, int.class, ComponentName.class);

            // The intent is new and has no component, so this keeps it null; getComponent in the
            // call below therefore passes null as the chosen activity.
            intent.setComponent(null);
            setLastChosenActivityMethod.invoke(packageManager, intent, intent.resolveTypeIfNeeded(context.getContentResolver()),
                    PackageManager.MATCH_DEFAULT_ONLY, filter, 1081344, intent.getComponent());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the MAIN/HOME intent with MATCH_DEFAULT_ONLY and returns the package of the
     * activity it resolves to. "android" is the package of the system chooser, which resolution
     * returns when several homes match and none is the default, so that case maps to null. A
     * failure also gives null: a null ResolveInfo throws on the field access, and the catch turns
     * that into null.
     */
    public static String getHomePackage(Context mContext) {
        try {
            final PackageManager pm = mContext.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String str = resolveInfo.activityInfo.packageName;
            if (str == null || str.equals("android")) {
                return null;
            }
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when a default home exists and it is this app's own package; a null from
     * getHomePackage gives false.
     */
    public static boolean isDefaultSet(Context context) {
        String home = getHomePackage(context);
        return home != null && home.equals(context.getPackageName());
    }

    /**
     * The reset runs before routing, so showSelectHome reads the home package only after clearHome
     * has acted.
     */
    public static void selectHome(Activity context, Class<?> cls) {
        clearHome(context);
        _home.showSelectHome(context, cls);
    }

    /**
     * Acts only when neither settings screen probed by IntentUtils is present and another app is
     * the default home. In that case it resets the home choice and shows the tap-always hint. When
     * no default is set, or this app is already home, it does nothing.
     */
    public static void cleanHome(Activity context) {
        if (!IntentUtils.hasHomesetting(context) && !IntentUtils.hasHomeSettingPref(context)) {
            String home = getHomePackage(context);
            if (home != null && !home.equals(context.getPackageName())) {
                clearHome(context);
                showMessage(context, R.string.home_select_tap_always);
            }
        }
    }

    /**
     * Tries routes in order: the screen found by hasHomesetting, then the preferred-list screen,
     * then a decision on the current home package. When another app is home, the remembered
     * package from getResolverPackaged steers the choice. When that lookup yields null, the SDK
     * level decides between the chooser and showHomeActivity.
     */
    private void showSelectHome(Activity context, Class<?> cls) {
        if (IntentUtils.hasHomesetting(context)) {
            showMessage(context, R.string.home_miui);
            context.startActivity(IntentUtils.getMIHomeIntent());
            return;
        }

        if(IntentUtils.hasHomeSettingPref(context)){
            context.startActivity(IntentUtils.getHomeSettingPrefIntent());
            return;
        }

        String home = getHomePackage(context);
        if (home == null) {
            _home.switchHome(context);
            showMessage(context, R.string.home_select_always);
        } else if (home.equals(context.getPackageName())) {
            // already the default home, nothing to do
        } else {
            String resolver = IntentUtils.getResolverPackaged(context);
            if (resolver != null) {
                if (!resolver.equals(context.getPackageName())) {
                    // setResolver returns true only when the reflective call completes without
                    // throwing. Success opens the home chooser with a hint; failure sends the user
                    // to a settings screen.
                    if(IntentUtils.setResolver(context, resolver)) {
                        showMessage(context, R.string.home_select_always);
                        switchHome(context);
                        return;
                    } else {
                        showHomeActivity(context);
                        showHomeActivity(context);
                        return;
                    }
                } else {
                    // The remembered choice is already this app, yet another package resolves as
                    // home, so the chooser is opened with the tap-always hint.
                    switchHome(context);
                    showMessage(context, R.string.home_select_tap_always);
                    return;
                }
            }
            // Below API 21 the chooser is opened directly; from 21 on the user is sent to a
            // settings screen.
            if(Build.VERSION.SDK_INT < 21) {
                switchHome(context);
                showMessage(context, R.string.home_select_always);
            } else {
                showHomeActivity(context);
            }
        }
    }

    /**
     * String overload shows the message centered, while the int overload below places it at a
     * fixed anchor.
     */
    public static void showMessage(Activity context, String s) {
        new CustomToast.Builder(context)
                .setMessage(s)
                .center()
                .setDuration(1)
                .show();
    }

    /**
     * Resource-id overload used by every call in this class; it anchors the toast at the fixed
     * pair {200, 400} instead of centering it.
     */
    public static void showMessage(Activity context, int s) {
        new CustomToast.Builder(context)
                .setMessage(s)
                .setAnchor(new int[]{200, 400})
                .setDuration(1)
                .show();
    }

    /**
     * Same reset-then-route sequence as selectHome, but setHomeTask2 skips the remembered-choice
     * lookup and decides only by the current home package and the SDK level.
     */
    public static void setHomeTask(Activity context, Class<?> cls) {
        clearHome(context);
        _home.setHomeTask2(context, cls);
    }

    public void setHomeTask2(Activity context, Class<?> cls) {
        if (IntentUtils.hasHomesetting(context)) {
            showMessage(context, R.string.home_miui);
            context.startActivity(IntentUtils.getMIHomeIntent());
            return;
        }

        if(IntentUtils.hasHomeSettingPref(context)){
            context.startActivity(IntentUtils.getHomeSettingPrefIntent());
            return;
        }

        String home = getHomePackage(context);
        if (home == null) {
            switchHome(context);
            showMessage(context, R.string.home_select_always);
        } else if (home.equals(context.getPackageName())) {
            // already the default home, nothing to do
        } else {
            if(Build.VERSION.SDK_INT < 21) {
                switchHome(context);
                showMessage(context, R.string.home_select_always);
            } else {
                showHomeActivity(context);
            }
        }
    }

    /**
     * On API 21 and up, prefers the system home-settings screen when something answers
     * ACTION_HOME_SETTINGS. Otherwise it opens the app-details page of the package the home intent
     * resolved to. Each branch shows its own bottom toast before the screen starts. The fallback
     * reads resolveInfo.activityInfo, so it needs some activity to answer the home intent.
     */
    private void showHomeActivity(final Activity context) {
        Intent i;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Resolved with flags 0, unlike getHomePackage; the result is only read by the app-details
        // fallback.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if(Build.VERSION.SDK_INT>=21&&context.getPackageManager().resolveActivity(new Intent(Settings.ACTION_HOME_SETTINGS),0)!=null){
            i = IntentUtils.homeSettings();
            new CustomToast.Builder(context)
                    .setMessage(R.string.home_other)
                    .setBottom()
                    .show();
        }
        else {
            i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", resolveInfo.activityInfo.packageName, null));
            new CustomToast.Builder(context)
                    .setMessage(R.string.home_appinfo)
                    .setBottom()
                    .show();
        }

        context.startActivity(i);
    }

    /**
     * Opens the home chooser by starting the bare home intent. Any exception, such as
     * ActivityNotFoundException, is swallowed, so a failure is invisible to the caller.
     */
    public void switchHome(Context context) {
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            context.startActivity(selector);
        } catch (Exception e) {
        }
    }

}
