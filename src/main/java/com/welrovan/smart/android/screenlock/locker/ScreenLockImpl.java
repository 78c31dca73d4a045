/*
 * Shows the lock screen as a full-screen overlay window through WindowManager and removes it
 * again, acting as the ScreenLock the locker service drives. onStart checks the lock setting,
 * overlay permission and device brand, then inflates the view via LockScreenViewController and
 * adds it with buildLayoutParams. A non-null mWindowManager marks the window as shown, so repeated
 * starts add nothing. onStop reverses this, sends any PendingIntent stored by setPendingIntent and
 * reports the unlock to the service. hide and show only toggle visibility and
 * LockService.isStarted while the window stays attached.
 */
package com.welrovan.smart.android.screenlock.locker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.screenlock.LockService;
import com.welrovan.smart.android.search.utils.CameraHandler;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;
import com.welrovan.smart.android.utils.PermisssionUtils;

public class ScreenLockImpl implements ScreenLock {

    private final Context mContext;
    private final LockService.ILockerService service;
    /**
     * Set to the most recently constructed object, so other code can reach the live lock.
     */
    public static  ScreenLockImpl _instance;
    private PendingIntent pendingIntent;
    /**
     * Window manager
     */
    private  WindowManager mWindowManager;

    /**
     * The params are always stored, but they reach the window only while the view is attached.
     */
    public void updateLayoutParam(WindowManager.LayoutParams params){
        mLayoutParam=params;
        if(mMainView!=null && mWindowManager!=null)
            mWindowManager.updateViewLayout(mMainView,mLayoutParam);
    }
    /**
     * Main view of locker
     */
    private  View mMainView;
    /**
     * Layout parameter of window manager
     */
    private WindowManager.LayoutParams mLayoutParam;

    /**
     * Initializes the settings and theme singletons from the service's context before any onStart
     * reads them.
     */
    public ScreenLockImpl(LockService.ILockerService service) {
        _instance=this;
        mContext = service.getContext();
        this.service = service;
        LockSetting.init(mContext);
        AppSettings.initInstance(mContext);
        ThemeHelper.init(mContext);
    }

    @Override
    @SuppressLint("NewApi")
    public void onStart(Intent intent) {
        // Each refusal below calls service.onUnlock instead of showing anything, so the service is
        // told the lock is finished.
        if (!LockSetting.get().isLockScreenEnable()) {
            service.onUnlock();
            return;
        }
        try {
            if (!PermisssionUtils.canDraw(mContext)) {
                PermisssionUtils.showAlertNotificationDrawPermission(mContext);
                service.onUnlock();
                return;
            }
        } catch (Exception e) {
            service.onUnlock();
            return;
        }

        // Devices whose brand contains "Amazon" never get the overlay.
        if (Build.BRAND.contains("Amazon")) {
            service.onUnlock();
            return;
        }
        if (mWindowManager == null) {
            LockService.isStarted=true;
            try {
                NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(237);
                // mWindowManager must be set before buildLayoutParams runs, because that method
                // reads the display from it on API 19 and up.
                mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                mMainView =LockScreenViewController.getInstance().initView(mContext, this);
                // If adding the window fails, the service is told to unlock and mWindowManager
                // is cleared, so a later onStart tries adding again.
                mWindowManager.addView(mMainView, buildLayoutParams());
            } catch (Exception e) {
                mWindowManager = null;
                mMainView = null;
                service.onUnlock();
            }
        }
    }

    /**
     * Builds the params and stores them in mLayoutParam, which onStop and getWindowLayoutParams
     * reuse.
     */
    @TargetApi(26)
    protected WindowManager.LayoutParams buildLayoutParams() {
        // Prepare layout params for window manager
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.OPAQUE);
        localLayoutParams.dimAmount = 1.0F;
        // Start position
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;

        boolean unSercured = (!LockSetting.get().isSecLockEnabled());


        // Without a secure lock, older versions use TYPE_PHONE instead of TYPE_SYSTEM_ERROR; from
        // API 26, both cases use the application overlay type.
        if (unSercured && Build.VERSION.SDK_INT < 26) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (unSercured) {
                localLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                localLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            Point point = new Point();
            mWindowManager.getDefaultDisplay().getRealSize(point);
            // Set fullscreen layout
            localLayoutParams.width = -1;
            localLayoutParams.height = -1;
        }
        localLayoutParams.flags |= 131072;
        localLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.TOP;
        localLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        localLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        // Sony devices keep the default window animation.
        if (!Build.BRAND.contains("Sony"))
            localLayoutParams.windowAnimations = android.R.style.Animation_Toast;
        // This replaces the flags chosen above, so the final visibility comes from
        // getFullScreenSystemUiVisibility alone.
        localLayoutParams.systemUiVisibility = getFullScreenSystemUiVisibility();
        mLayoutParam = localLayoutParams;
        return mLayoutParam;
    }

    /**
     * Below API 19, only the status bar is hidden; from 19, the navigation bar is hidden too, in
     * sticky immersive mode.
     */
    protected int getFullScreenSystemUiVisibility() {
        // Immersive mode from KitKat (API 19) on
        int mSystemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 19) {
            mSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        return mSystemUiVisibility;
    }

    @Override
    @SuppressLint("NewApi")
    public void onStop(boolean unlock) {
        // Acts only when onStart showed the window; isStarted is reset and the unlock reported
        // either way.
        if (mWindowManager != null) {
            if (mMainView != null) {
                LockScreenViewController.getInstance().unregister();
                if (Build.VERSION.SDK_INT >= 18) {
                    if (pendingIntent != null) {
                        try {
                            pendingIntent.send();
                        } catch (Exception ex) {
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= 14) {
                    mLayoutParam.systemUiVisibility = 0;
                    mWindowManager.updateViewLayout(mMainView, mLayoutParam);
                }
                mWindowManager.removeView(mMainView);
                mMainView = null;
            }
            CameraHandler.getCameraHandler().setTorchState(false);
            // Clearing mWindowManager lets the next onStart show the lock again.
            mWindowManager = null;
        }
        LockService.isStarted=false;
        // With unlock false, the window is torn down without telling the service.
        if (service != null && unlock) {
            service.onUnlock();
        }
    }

    @Override
    public void onScreenOn() {
        LockScreenViewController.getInstance().onScreenOn();
    }

    @Override
    public void onScreenOff() {
        LockScreenViewController.getInstance().onScreenOff();
    }

    /**
     * Leaves the window attached but gone and marks the lock as not started; show reverses both.
     */
    @Override
    public void hide() {
        LockService.isStarted=false;
        LockScreenViewController.getInstance().onScreenOff();
        if(mMainView!=null) {
            mMainView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if(mMainView!=null) {
            mMainView.setVisibility(View.VISIBLE);
        }
        LockService.isStarted=true;
        LockScreenViewController.getInstance().onScreenOn();
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return mLayoutParam;
    }

    @Override
    public void setPendingIntent(PendingIntent pi) {
        pendingIntent = pi;
    }


}
