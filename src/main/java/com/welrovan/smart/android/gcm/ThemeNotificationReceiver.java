/*
 * Schedules and dispatches two repeating alarm chains that wake ThemeNotificationService. The
 * theme-recommendation chain's alarms carry no extras; the Snake game chain's alarms carry the
 * _action_snake extra and action. onReceive tells the chains apart by their extras, starts the
 * service when the network allows, and otherwise reschedules the same chain for later. Both chains
 * cancel their PendingIntent before setting it, so each keeps at most one pending alarm. Random
 * offsets come from helpers that redraw until the alarm falls outside late-night hours, and the
 * game helper uses the static counter as its retry cap.
 */
package com.welrovan.smart.android.gcm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.contest.utils.UserSettings;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

@SuppressLint("NewApi")
public class ThemeNotificationReceiver extends BroadcastReceiver {

    /**
     * Retry count for getRandomHourGame's redraws; it is reset to 0 only in initNotification.
     */
    private static int counter=0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Snake chain: a signed-in user with network gets a service run that checks the rank. With
        // no network or no user id, the chain is rescheduled 1 hour out when offline and 4 hours
        // out when online.
        if (intent != null && intent.hasExtra("_action_snake")) {
            String userId = UserSettings.get(context).getUserId();
            if (Utilities.isNetworkAvailable(context) && userId != null && !userId.isEmpty()) {
                try {
                    context.startService(new Intent(context, ThemeNotificationService.class).putExtra("_action_snake", true));
                } catch (Exception exe) {
                    // If the service can't be started, the next game alarm is drawn at a random
                    // offset instead.
                    initNotificationForScore(context, false);
                }
            } else {
                initNotificationForScore(context, true);
            }
            // A dismissed game notification carries both extras. This random-offset schedule
            // replaces any game alarm set just above, because both use the same PendingIntent.
            if (intent != null && intent.getExtras() != null && intent.hasExtra("onReset")){
                initNotificationForScore(context, false);
            }
        } else if (intent != null && intent.getExtras()!=null && intent.hasExtra("onReset")) {
            // Dismissing a theme notification schedules the next theme alarm 12 to 23 hours out.
            initNotification(context, false);
        }else {
            try {
                // Theme alarm: runs the recommendation service when online. When offline, or when
                // the service fails to start, it retries in 5 hours.
                if (Utilities.isNetworkAvailable(context)) {
                    context.startService(new Intent(context, ThemeNotificationService.class));
                } else {
                    initNotification(context, true);
                }
            }catch (Exception exe){
                initNotification(context, true);
            }
        }
    }

    public static void register(Context context) {
        // Runs only while the register_value preference is true. After a successful schedule the
        // flag is stored as false, so later calls do nothing. A failed schedule, such as a Snake
        // high score under 20, leaves the flag true for the next call. The broadcast then fires
        // onReceive's Snake branch at once, whatever the schedule returned.
        boolean register = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("register_value", false);
        if (register) {
            register = initNotificationForScore(context, false);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("register_value", !register).apply();
            context.sendBroadcast(new Intent(context, ThemeNotificationReceiver.class).putExtra("_action_snake", true));
        }
    }

    public static synchronized boolean initNotificationForScore(Context mContext, boolean start) {
        try {

            // Users with a Snake high score under 20 get no game alarm, and the method returns
            // false.
            if (UserSettings.get(mContext).getSnakeHighScore() < 20) {
                return false;
            }

            Date dat = new Date();//Current date
            int randomHour = getRandomHourGame();//Random generated time

            Calendar cal_first = Calendar.getInstance();
            cal_first.setTime(dat);
            if (start) {
                cal_first.add(Calendar.HOUR, (Utilities.isNetworkAvailable(mContext)) ? 4 : 1);
            } else {
                cal_first.add(Calendar.HOUR, randomHour );
            }

            Log.e("initNotificationForScore", new Date(cal_first.getTimeInMillis()).toString());

            long finalStartTime = cal_first.getTimeInMillis();

            Intent alarmIntent = new Intent(mContext, ThemeNotificationReceiver.class);
            alarmIntent.putExtra("_action_snake", true);
            alarmIntent.setAction("_action_snake");
            // Same request code 2 as initNotification, but the action keeps this chain's pending
            // alarm separate from the other chain's.
            PendingIntent pe = PendingIntent.getBroadcast(mContext, 2, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarms = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarms.cancel(pe);
            // AlarmManager.RTC does not wake a sleeping device, so the alarm fires once the device
            // is next awake. set() is already exact before KitKat, which is why setExact is used
            // only from KitKat on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarms.set(AlarmManager.RTC, finalStartTime, pe);
            } else {
                alarms.setExact(AlarmManager.RTC, finalStartTime, pe);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized void initNotification(Context mContext, boolean start) {
        try {
            counter=0;
            Date dat = new Date();//Current date
            int randomHour = getRandomHour();//Random generated time

            Calendar cal_first = Calendar.getInstance();
            cal_first.setTime(dat);
            if (start) {
                cal_first.add(Calendar.HOUR, 5);
            } else {
                cal_first.add(Calendar.HOUR, randomHour);
            }

            long finalStartTime = cal_first.getTimeInMillis();
            Log.e("Time " + finalStartTime, (finalStartTime - System.currentTimeMillis()) + " millis");

            // With no action and no extras, this alarm reaches onReceive's final branch, the theme
            // check.
            Intent alarmIntent = new Intent(mContext, ThemeNotificationReceiver.class);
            PendingIntent pe = PendingIntent.getBroadcast(mContext, 2, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarms = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarms.cancel(pe);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarms.set(AlarmManager.RTC, finalStartTime, pe);
            } else {
                alarms.setExact(AlarmManager.RTC, finalStartTime, pe);
            }
        } catch (Exception e) {
        }
    }

    //random offset of 12 to 23 hours from now, retried while it lands between 22:00 and 08:00
    private static int getRandomHour() {
        int randomHour = (int) new Random().nextInt(12) + 12;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.HOUR, randomHour);

        int hr = calendar.get(Calendar.HOUR_OF_DAY);

        // Hour 8 is also rejected, so accepted times fall in 09:00 to 21:59. From 10:30, offsets
        // 12 to 22 land between 22:30 and 08:30 and are redrawn; only 23 (09:30) is kept. Twelve
        // consecutive offsets can't all fall in the 11 rejected hours, so some draw always
        // succeeds.
        if (hr >= 22 || hr <= 8) {
            randomHour = getRandomHour();
        }
        return randomHour;
    }

    private static int getRandomHourGame() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        counter++;

        // Draws 2 to 16 hours ahead. Redraws stop once counter reaches 15, and the last draw is
        // then kept even if it lands between 22:00 and 08:59.
        int randomHour = new Random().nextInt(15) + 2;
        calendar.add(Calendar.HOUR, randomHour);

        int hr = calendar.get(Calendar.HOUR_OF_DAY);

        if ((hr >= 22 || hr <= 8) && counter<15) {
            randomHour = getRandomHourGame();
        }
        return randomHour;
    }
}
