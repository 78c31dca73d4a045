/*
 * Runs as the periodic job that ScreenRecieverService.schedule registers, and restarts the app's
 * background services each time it fires. It always starts ScreenRecieverService. It starts
 * NLService only when LockSetting reports the lock screen and notifications enabled and
 * NotificationViewController.isEnabled also agrees.
 */
package com.welrovan.smart.android.screenlock;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.welrovan.smart.android.screenlock.locker.NotificationViewController;
import com.welrovan.smart.android.settings.LockSetting;

@TargetApi(21)
public class LockResetSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            ScreenRecieverService.startService(getApplicationContext());
            // LockSetting is initialised before LockSetting.get() is read in the condition below.
            LockSetting.init(getApplicationContext());
            if (LockSetting.get().isLockScreenEnable() && LockSetting.get().isNotificationEnabled() && NotificationViewController.isEnabled(getApplicationContext())) {
                NLService.startService(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the scheduler the work ended inside this call, so no jobFinished
        // call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        try {
            ScreenRecieverService.startService(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ScreenRecieverService.startService(getApplicationContext());
    }
}
