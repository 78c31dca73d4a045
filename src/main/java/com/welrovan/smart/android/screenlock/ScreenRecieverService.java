/*
 * Keeps the lock screen feature running in the background. It turns off the system keyguard,
 * except on devices whose brand matches the checked name. It watches screen on and off, call state
 * and its own ENABLE and DISABLE actions, and relays them to LockService as broadcasts limited to
 * this app. On screen off, when enabled and with no call active, it starts LockService and sends
 * SCREEN_OFF. A ringing call sends HIDE, and the return to idle after that call sends SHOW. It
 * schedules LockResetSchedulerService as a periodic persisted job that restarts this service, and
 * onDestroy undoes the receiver, keyguard and phone listener set up in onCreate.
 */
package com.welrovan.smart.android.screenlock;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ScreenRecieverService extends Service {


    /**
     * Gates screen-off handling; the ENABLE and DISABLE broadcasts set it, and DISABLE also stops
     * the service.
     */
    private boolean enabled = true;
    /**
     * Set when a call rings and cleared when the line goes idle, both in onCall.
     */
    private boolean isOnCall = false;

    /**
     * Static lock that makes call-state callbacks run onCall one at a time.
     */
    private static Object mObject = new Object();

    private TelephonyManager mTelephoneManager;
    private static BroadcastReceiver mBroadcastReceiver;
    private PhoneListener mPhoneListener;
    private KeyguardManager.KeyguardLock mLock;
    private KeyguardManager mKeyguardManager;


    @Override
    public void onCreate() {
        super.onCreate();
        // On devices whose brand contains the checked name the keyguard is left alone and mLock
        // stays null, so onDestroy skips reenableKeyguard.
        if (!Build.BRAND.contains("Amazon")) {
            mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            mLock = mKeyguardManager.newKeyguardLock("GESTURE_LOCK_KEYGAURD");
            mLock.disableKeyguard();
            enabled = true;
        }
        mTelephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneListener = new PhoneListener();
        mTelephoneManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.welrovan.smart.android.ScreenRecieverService.DISABLE");
        filter.addAction("com.welrovan.smart.android.ScreenRecieverService.ENABLE");

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // ENABLE is matched with endsWith and DISABLE with contains, while the screen
                // actions need exact equality.
                if (action.endsWith("com.welrovan.smart.android.ScreenRecieverService.ENABLE")) {
                    enabled = true;
                } else if (action.contains("com.welrovan.smart.android.ScreenRecieverService.DISABLE")) {
                    enabled = false;
                    stopSelf();
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    // Screen on is forwarded whether or not the service is enabled.
                    sendBroadcast(new Intent("com.welrovan.smart.android.screenlock.lockerService.SCREEN_ON").setPackage(context.getPackageName()));
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    if (enabled) {
                        onScreenOff(context);
                    }
                }
            }
        };

        // The job is scheduled before the receiver is registered; scheduling again with the same
        // id replaces the existing job.
        schedule();

        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    private void onScreenOff(Context context) {
        // Checks the call twice: isOnCall covers a ringing call, and the live call state covers an
        // off-hook call that never rang, such as an outgoing one.
        if (!isOnCall) {
            if (mTelephoneManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
                // SCREEN_OFF is sent only if LockService was already running; on a fresh start
                // this returns false, and LockService's onStartCommand starts the lock from its
                // start intent instead.
                if (checkAndStartService(this, LockService.class)) {
                    sendBroadcast(new Intent("com.welrovan.smart.android.screenlock.lockerService.SCREEN_OFF").setPackage(context.getPackageName()));
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            // Cleared because the field is static and would otherwise keep pointing at a receiver
            // that is no longer registered.
            mBroadcastReceiver = null;
        }
        if (mLock != null) {
            mLock.reenableKeyguard();
        }
        if (mTelephoneManager != null && mPhoneListener != null) {
            mTelephoneManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    // Returns true if the service is already running; otherwise tries to start it and returns false
    static boolean checkAndStartService(Context context, Class<?> classServiceStart) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by class name among the services ActivityManager reports as running.
            if (classServiceStart.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        try {
            Intent serive = new Intent(context, classServiceStart);
            context.startService(serive);
        } catch (Exception e) {
        }
        return false;
    }

    private void onCall(int state) {
        // SHOW follows only the idle state that ends a ringing call; an outgoing call never sets
        // isOnCall, and off-hook states leave the flag unchanged.
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (isOnCall) {
                sendBroadcast(new Intent("com.welrovan.smart.android.screenlock.lockerService.SHOW").setPackage(getPackageName()));
            }
            isOnCall = false;
        } else if (state == TelephonyManager.CALL_STATE_RINGING) {
            isOnCall = true;
            sendBroadcast(new Intent("com.welrovan.smart.android.screenlock.lockerService.HIDE").setPackage(getPackageName()));
        }
    }

    class PhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            synchronized (mObject) {
                onCall(state);
            }
        }
    }

    public static void startService(Context applicationContext) {
        checkAndStartService(applicationContext, ScreenRecieverService.class);
    }

    @SuppressLint("NewApi")
    public void schedule(){
        if (Build.VERSION.SDK_INT >= 21) {
            // Job id 1 names this job, so each new schedule replaces the last one.
            JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(getApplication(), LockResetSchedulerService.class));
            // 1000 * 60 * 30 = 1,800,000 ms, a 30-minute period; from API 24 it is replaced by the
            // platform's minimum period and flex.
            builder.setPeriodic(1000 * 60 * 30);
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
            }
            builder.setRequiresCharging(false);
            // A persisted job is kept across device reboots.
            builder.setPersisted(true);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            builder.setRequiresDeviceIdle(false);
            JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            try {
                // A failed schedule is logged, and the service keeps running without the restart
                // job.
                tm.schedule(builder.build());
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }
}
