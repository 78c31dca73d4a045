/*
 * Maps the integer action codes below to launcher operations and manages this app's device-admin
 * registration. onAction is the dispatcher. It rejects a null launcher or a workspace in overview
 * mode, runs the operation that matches the code, and reports whether it was handled. Screen lock
 * depends on device admin being active. The two static helpers query and revoke that activation
 * through DevicePolicyManager, using the DeviceAdminReceiver component.
 */
package com.welrovan.smart.android.settings;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.lock.DeviceAdminReceiver;

import java.lang.reflect.Method;

public class LauncherAction {
    /**
     * Action codes are plain ints from 0 to 11; any other value, including ACTION_NONE, matches no
     * case in onAction and yields false.
     */
    public static final int ACTION_NONE  = 0;
    public static final int ACTION_LOCK  = 1;
    public static final int ACTION_BOOST = 2;
    public static final int ACTION_OPEN_SEARCH = 3;
    public static final int ACTION_SHOWAPPS = 4;
    public static final int ACTION_NOTIFICATION = 5;
    public static final int ACTION_THEME = 6;
    public static final int ACTION_SETTINGS = 7;
    public static final int ACTION_SHOWRECENT = 8;
    public static final int ACTION_SHOWMENU = 9;
    public static final int ACTION_SYSTEM_SETTINGS = 10;
    public static final int ACTION_WALLPAPER = 11;


    /**
     * Returns true only when DeviceAdminReceiver is an active admin; any exception while getting
     * the service or querying it is reported as false.
     */
    public static boolean isDeviceAdminEnabled(Context context) {
        try {
            DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName mComponentName = new ComponentName(context, DeviceAdminReceiver.class);
            return mDPM.isAdminActive(mComponentName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Revokes admin rights and returns true only if they were active; when they are inactive, or
     * if any call throws, nothing changes and false is returned.
     */
    public static boolean setDeviceAdminDeactivated(Context context)
    {
        try {
            DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName mComponentName = new ComponentName(context, DeviceAdminReceiver.class);
            if(mDPM.isAdminActive(mComponentName))
            {
                mDPM.removeActiveAdmin(mComponentName);
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * Returns true when the action ran or the device-admin dialog was shown, and false for a null
     * launcher, overview mode, an unmatched code, a failed notification expand, or
     * ACTION_SHOWMENU.
     */
    public static boolean onAction(int action, final Launcher launcher) {
        // Gestures are ignored while the workspace is in overview mode, so no action runs then.
        if(launcher==null || launcher.mWorkspace.isInOverviewMode())
            return false;

        switch (action) {
            case ACTION_BOOST:
                launcher.boost();
                return true;
            case ACTION_OPEN_SEARCH:
                launcher.openSearch();
                return true;
            case ACTION_LOCK:
                try {
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    // lockNow throws when this app is not an active admin; the catch turns that
                    // into a prompt to enable it instead of a crash.
                    devicePolicyManager.lockNow();
                    return true;
                } catch (Exception ex) {
                    AlertDialog alertDialog = new AlertDialog.Builder(launcher)
                            .setTitle("Device Admin Required")
                            .setMessage("To lock your screen by gesture, OpenLauncher require Device Administration, please enable it in the settings to use this features. The force-lock policy will only be used for locking the screen via gesture")
                            .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    // Opens the system device-admin list screen by its component
                                    // name, where the user can activate this app's receiver.
                                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
                                    launcher.startActivity(intent);
                                }
                            }).create();
                    alertDialog.show();
                    // Reports the action as handled even though the screen did not lock.
                    return true;
                }
            case ACTION_SHOWAPPS:
                launcher.showAppDrawer();
                return true;
            case ACTION_NOTIFICATION:
                try{
                    // StatusBarManager is not public API, so the service is fetched by its string
                    // name and its method is looked up by reflection.
                    Object sbservice = launcher.getSystemService("statusbar");
                    Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");

                    // API 17 and later expose expandNotificationsPanel, while older releases use
                    // expand.
                    Method showsb = (Build.VERSION.SDK_INT >= 17 ? //Build.VERSION_CODES.JELLY_BEAN_MR1
                            statusbarManager.getMethod("expandNotificationsPanel")
                            : statusbarManager.getMethod("expand"));
                    showsb.invoke(sbservice);
                    return true;
                }catch(Exception e){}
                // Any reflection or invocation failure leaves the switch here, and the method
                // returns false.
                break;
            case ACTION_THEME:
                launcher.startThemeSettings();
                return true;
            case ACTION_SETTINGS:
                launcher.startSettings();
                return true;
            case ACTION_SHOWRECENT:
                launcher.showRecent();
                return true;
            case ACTION_SHOWMENU:
                launcher.showMenu();
                // Unlike most cases this breaks instead of returning, so the menu is shown but
                // onAction returns false.
                break;
            case ACTION_SYSTEM_SETTINGS:
                launcher.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                return true;
            case ACTION_WALLPAPER:
                launcher.startWallpaper();
                return true;
        }
        return false;
    }

}
