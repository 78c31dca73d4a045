/*
 * Collects device checks and intents used to steer the default home-screen choice. Build-string
 * predicates on brand, manufacturer and SDK level decide which settings screen applies. The has*
 * methods probe with queryIntentActivities whether a given settings activity exists, and the
 * matching get*Intent methods build the same intents for launching. The resolver methods reach the
 * hidden IPackageManager through AppGlobals by reflection, to read the remembered home choice with
 * getLastChosenActivity or write it with setLastChosenActivity; they return null or false on any
 * failure. HomeUtils uses hasHomesetting and hasHomeSettingPref to pick a screen, and
 * getResolverPackaged and setResolver for its fallback route.
 */
package com.welrovan.smart.android.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.welrovan.smart.android.Launcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class IntentUtils {
    /**
     * Builds a home intent that carries the caller's source in the set_launcher_from extra. When
     * isMid is true, the intent is pinned to the platform ResolverActivity, so the chooser opens
     * instead of the current home.
     */
    public static Intent showDefaultLauncherSettings(int source) {
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        selector.putExtra("set_launcher_from", source);

        if (isMid()) {
            selector.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        }

        return selector;
    }

    /**
     * Intent with no target class; the ACTION_MAIN given to the constructor is replaced by
     * setAction, so only the home-settings action remains. The same pattern is used by the probe
     * and get*Intent methods below.
     */
    public static Intent homeSettings() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        int okFlags = 0x40000000;

        intent.addFlags(okFlags);
        intent.setAction(Settings.ACTION_HOME_SETTINGS);
        return intent;
    }

    private static boolean isVivoA() {
        return "vivo".equals(Build.BRAND.toLowerCase());
    }

    private static boolean isLgG3B() {
        return "LGE".equalsIgnoreCase(Build.MANUFACTURER) && Build.PRODUCT.startsWith("g3");
    }

    private static boolean isLGEC() {
        return "LGE".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean isOppoD() {
        // Substring match after lower-casing, so any brand containing the text passes; a null
        // BRAND gives false.
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().contains("oppo");
    }

    private static boolean isVivoOnApi24() {
        return (Build.VERSION.SDK_INT >= 24 && isVivoA());
    }

    /**
     * True as soon as any one build string matches, and each is null-checked first. DISPLAY is
     * upper-cased before the test and MANUFACTURER is compared ignoring case, while MODEL, DEVICE
     * and PRODUCT are compared case-sensitively.
     */
    public static boolean isMid() {
        if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI")) return true;
        if (Build.MODEL != null && Build.MODEL.contains("MI-ONE")) return true;
        if (Build.DEVICE != null && Build.DEVICE.contains("mione")) return true;
        if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) return true;
        if (Build.PRODUCT != null && Build.PRODUCT.contains("mione")) return true;
        return false;
    }

    public static boolean isMeizu() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu");
    }

    public static boolean isSumsungt() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("samsung");
    }

    /**
     * Lower-cases BRAND once and accepts either substring; a null BRAND gives false.
     */
    public static boolean isGoogleu() {
        if (Build.BRAND != null) {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("google") || brand.contains("android")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaweiv() {
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().contains("huawei");
    }

    public static boolean isHonorw() {
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().contains("honor");
    }

    /**
     * True for SDK levels above 20, so for 21 and up.
     */
    public static boolean isKitkat2x() {
        return android.os.Build.VERSION.SDK_INT > 20;
    }

    /**
     * Needs SDK 21 or higher through isKitkat2x and either manufacturer string; the first is
     * compared lower-cased, the second exactly.
     */
    public static boolean isLeTvy() {
        return (Build.MANUFACTURER.toLowerCase().equals("letv")
                || "LeMobile".equals(Build.MANUFACTURER)) && IntentUtils.isKitkat2x();
    }

    public static boolean isVivoLolz() {
        return isVivoA() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Build gate used by hasHomesetting: SDK 21 or higher and a brand matched by isOppoD or
     * isVivoA.
     */
    public static boolean isOppoOrVivo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (isOppoD() || isVivoA());
    }

    /**
     * Sets an explicit settings component for a few manufacturer strings and starts it only if
     * queryIntentActivities finds a match. Returns true only after startActivity has run; an empty
     * match list or any exception returns false.
     */
    public boolean startAutoStartSettings(Context context) {
        try {
            Intent intent = new Intent();
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));
            }

            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                context.startActivity(intent);
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Probes whether that one activity answers the home-settings action; a match count of zero
     * gives false.
     */
    public static boolean hasVivoHomeb(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        int okFlags = 0x40000000;
        i.addFlags(okFlags);
        i.setAction(Settings.ACTION_HOME_SETTINGS);
        i.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.DefaultAppResolveActivity");
        int size = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size();
        return size > 0;
    }

    /**
     * Changes the caller's intent in place, clearing its component and one flag bit, then asks the
     * hidden IPackageManager for the last chosen activity. A missing class, a reflection error or
     * an exception from the call leaves the result null.
     */
    public static ResolveInfo getResolver(Context context, Intent intent) {
        ResolveInfo preference = null;
        try {
            intent.setComponent(null);
            // Masks bit 0x00800000 out of the existing flags; setResolver and getResolverPackaged
            // apply the same mask, so all three work on matching intents.
            intent.setFlags(intent.getFlags() & ~0x00800000);
            Class<?> appGlobals = Class.forName("android.app.AppGlobals");
            Class<?> iPackageManagerClass = Class.forName("android.content.pm.IPackageManager");
            Method getPackageManagerMethod = appGlobals.getMethod("getPackageManager");
            Object packageManager = getPackageManagerMethod.invoke(appGlobals);
            Method getLastChosenActivityMethod = iPackageManagerClass.getMethod("getLastChosenActivity",
                    Intent.class, String.class, int.class);

            preference = (ResolveInfo) getLastChosenActivityMethod.invoke(packageManager,
                    intent, intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);

        } catch (Exception e) {

        }
        return preference;
    }

    /**
     * Reads the remembered home choice. If there is one and it belongs to another package, records
     * this app's Launcher in its place, using a MAIN/HOME/DEFAULT filter. The boolean from
     * setResolver is dropped.
     */
    public static void setResolder(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory("android.intent.category.HOME");
        String type;
        ResolveInfo info;
        try {
            type = intent.resolveTypeIfNeeded(context.getContentResolver());
            info = getResolver(context, intent);
        } catch (Throwable e) {
            return;
        }
        // Null covers both "no recorded choice" and "lookup failed". When this app is already
        // recorded, nothing is written.
        if (info == null || info.activityInfo.packageName.equals(context.getPackageName())) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.HOME");
        filter.addCategory("android.intent.category.DEFAULT");

        setResolver(context, intent, type, filter, new ComponentName(context, Launcher.class));
    }

    /**
     * Builds the home intent and the MAIN/HOME/DEFAULT filter, then delegates; type is passed
     * through unchanged as the resolved-type argument.
     */
    public static boolean setResolver(Context context, String type) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory("android.intent.category.HOME");

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.HOME");
        filter.addCategory("android.intent.category.DEFAULT");

        return setResolver(context, intent, type, filter, new ComponentName(context, Launcher.class));
    }

    /**
     * Records activity as the last chosen match for intent and filter by reflection, after
     * clearing the intent's component and masking the same flag bit as getResolver. Returns true
     * only when invoke returns normally. For an exception thrown inside the target method the
     * unwrapped cause is printed; other failures are printed as they are; both return false.
     */
    public static boolean setResolver( Context context, Intent intent,  String type, IntentFilter filter, ComponentName activity) {
        try {
                intent.setComponent(null);
                intent.setFlags(intent.getFlags() & ~0x00800000);
                Class<?> appGlobals = Class.forName("android.app.AppGlobals");
                Method getPackageManagerMethod = appGlobals.getMethod("getPackageManager");
                getPackageManagerMethod.setAccessible(true);
                Object packageManager = getPackageManagerMethod.invoke(appGlobals);

                Class<?> iPackageManagerClass = Class.forName("android.content.pm.IPackageManager");

                Method setLastChosenActivityMethod = iPackageManagerClass.getMethod("setLastChosenActivity", Intent.class, String.class, int.class, IntentFilter.class, int.class, ComponentName.class);
                setLastChosenActivityMethod.setAccessible(true);
                setLastChosenActivityMethod.invoke(packageManager,
                        intent, type, PackageManager.MATCH_DEFAULT_ONLY,
                        filter, 1081344, activity);

                return true;
            } catch(InvocationTargetException e){
                e.getCause().printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
        }

        return false;
    }

    /**
     * Same reflective lookup as getResolver, but on a fresh intent, and returns only the package
     * name. A null ResolveInfo makes the field access throw, which the catch turns into null, so
     * null means either no recorded choice or a failed call.
     */
    public static String getResolverPackaged(Context context) {
        String packageName = null;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // FLAG_ACTIVITY_NEW_TASK survives the masking below, since only bit 0x00800000 is
            // removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(null);
            intent.setFlags(intent.getFlags() & ~0x00800000);
            Class<?> appGlobals = Class.forName("android.app.AppGlobals");
            Class<?> iPackageManagerClass = Class.forName("android.content.pm.IPackageManager");
            Method getPackageManagerMethod = appGlobals.getMethod("getPackageManager");
            Object packageManager = getPackageManagerMethod.invoke(appGlobals);
            Method getLastChosenActivityMethod = iPackageManagerClass.getMethod("getLastChosenActivity",
                    Intent.class, String.class, int.class);
            int matchFlags = PackageManager.MATCH_DEFAULT_ONLY;
            ResolveInfo preference = (ResolveInfo) getLastChosenActivityMethod.invoke(packageManager,
                    intent, intent.resolveTypeIfNeeded(context.getContentResolver()), matchFlags);
            packageName = preference.activityInfo.packageName;
        } catch (Exception e) {

        }

        return packageName;
    }

    public static boolean isPreLollipopDisabled() {
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion < 21) {
            if (isNeverSupported()) return true;
        }

        return false;

    }

    /**
     * Probes whether the settings app exposes HomeSettingsActivity for the home-settings action;
     * getMIHomeIntent builds the same intent to launch it.
     */
    public static boolean hasHomeSettingc(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        int okFlags = 0x40000000;
        i.addFlags(okFlags);
        i.setAction(Settings.ACTION_HOME_SETTINGS);
        i.setClassName("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity");
        int size = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size();
        return size > 0;
    }


    /**
     * Launch form of the intent that hasHomeSettingc probes; HomeUtils starts it only after
     * hasHomesetting returned true.
     */
    public static Intent getMIHomeIntent() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        int okFlags = 0x40000000;
        i.addFlags(okFlags);
        i.setAction(Settings.ACTION_HOME_SETTINGS);
        i.setClassName("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity");
        return i;
    }

    /**
     * Launch form of hasHomeSettingPref's probe; it differs from getMIHomeIntent only in the
     * target class.
     */
    public static Intent getHomeSettingPrefIntent() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        int okFlags = 0x40000000;
        i.addFlags(okFlags);
        i.setAction(Settings.ACTION_HOME_SETTINGS);
        i.setClassName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity");

        return i;
    }

    /**
     * Probe for the preferred-list settings activity; HomeUtils checks it second, after
     * hasHomesetting.
     */
    public static boolean hasHomeSettingPref(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        int okFlags = 0x40000000;
        i.addFlags(okFlags);
        i.setAction(Settings.ACTION_HOME_SETTINGS);
        i.setClassName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity");
        int size = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size();
        return size > 0;
    }

    /**
     * && binds tighter than ||, so this is true for SDK 21+ with isGoogleu, for SDK 23+ with
     * isSumsungt, or for exactly SDK 21 with isSumsungt. A device where isSumsungt holds on SDK 22
     * gives false.
     */
    public static boolean isHomeChooserNeeded() {
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && IntentUtils.isGoogleu()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && IntentUtils.isSumsungt())
                || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && IntentUtils.isSumsungt());
    }

    /**
     * No action is set, so the probe matches by the explicit component alone.
     */
    public static boolean hasDisplaySettings(Context context) {
        Intent i = new Intent();
        int okFlags = 0x10000000;

        i.addFlags(okFlags);
        i.setClassName("com.android.settings", "com.android.settings.Settings$DisplaySettingsActivity");

        int size = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size();
        return size > 0;
    }

    public static boolean isNeverSupported() {
        return false;
    }

    /**
     * TextUtils.isEmpty rejects null, which covers "no recorded choice" and "lookup failed", and
     * also rejects an empty name before the comparison with this app's package.
     */
    public static boolean isOwnPackageDefault(Context context) {
        String packageName = IntentUtils.getResolverPackaged(context);

        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }

    /**
     * Both must hold: the build gate from isOppoOrVivo and an installed HomeSettingsActivity.
     */
    public static boolean hasHomesetting(Context context) {
        return IntentUtils.isOppoOrVivo() && hasHomeSettingc(context);
    }
}
