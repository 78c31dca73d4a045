/*
 * Watches posted and removed status-bar notifications and caches the ones kept for display in the
 * static _notifications map. The map is keyed by the notification key, or by the tag before API
 * 21. Each change is announced through LocalBroadcastManager with ADD or REMOVED actions. Other
 * parts of the app send local CLEAR, CLEAR_ALL and SHOW_ALL broadcasts to dismiss one
 * notification, dismiss all, or rebuild the cache from the active list. isBlack and the priority
 * check in onPosted decide what is kept. onBind gives the system the listener binder and any other
 * client a local ServiceBinder.
 */
package com.welrovan.smart.android.screenlock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.welrovan.smart.android.screenlock.locker.NotificationViewController;

import java.util.ArrayList;
import java.util.HashMap;

@TargetApi(18)
public class NLService extends NotificationListenerService {
    /**
     * Extra names shared by the ADD, REMOVED and CLEAR intents.
     */
    public static final String EVENT_KEY = "notification_KEY";
    public static final String EVENT_ID = "notification_ID";
    public static final String EVENT_PACKAGE = "notification_package";
    /**
     * Static so other components can read the cache directly: onPosted adds entries,
     * onNotificationRemoved deletes them, and SHOW_ALL clears and refills the map.
     */
    public static final HashMap<String, NotificationViewController.NTBean> _notifications = new HashMap<String, NotificationViewController.NTBean>();
    public static ArrayList<String> blacklistPackage = new ArrayList<String>();

    private final IBinder binder = new ServiceBinder();

    private static BroadcastReceiver mReceiver;

    /**
     * Lets a client that binds with any action other than the listener action call this instance
     * directly.
     */
    public class ServiceBinder extends Binder {
        public NLService getService() {
            return NLService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Handles the app's local commands; an intent without an action is ignored.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null)
                    return;
                if (action.equals("com.welrovan.smart.android.NLService.CLEAR_ALL")) {
                    try {
                        // A SecurityException from the cancel call is swallowed, leaving the
                        // notifications in place.
                        cancelAllNotifications();
                    } catch (SecurityException ignore) {
                    }
                } else if (action.equals("com.welrovan.smart.android.NLService.CLEAR")) {
                    String key = intent.getStringExtra(EVENT_KEY);
                    // The id defaults to 0 when the sender leaves it out.
                    int id = intent.getIntExtra(EVENT_ID, 0);
                    String packageName = intent.getStringExtra(EVENT_PACKAGE);

                    // From API 21 a notification is cancelled by its key alone; earlier the
                    // package, tag and id are needed, with the key extra carrying the tag.
                    if (Build.VERSION.SDK_INT >= 21)
                        doRemove(key);
                    else
                        doRemove(packageName, key, id);
                } else if (action.equals("com.welrovan.smart.android.NLService.SHOW_ALL")) {
                    // Receivers get UPDATE first, and then one ADD for each notification the loop
                    // below posts again.
                    Intent i = new Intent("com.welrovan.smart.android.NLService.UPDATE");
                    i.setPackage(getPackageName());
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);

                    // Rebuild the cache from the currently active notifications
                    _notifications.clear();
                    try {
                        StatusBarNotification[] list = getActiveNotifications();
                        if (list != null) {
                            // Each notification that isBlack lets through goes through onPosted,
                            // so it meets the same priority filter and sends its own ADD.
                            for (StatusBarNotification sbn : list) {
                                if (!isBlack(sbn))
                                    onPosted(sbn);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        IntentFilter intentFilters = new IntentFilter();
        intentFilters.addAction("com.welrovan.smart.android.NLService.CLEAR");
        intentFilters.addAction("com.welrovan.smart.android.NLService.SHOW_ALL");
        intentFilters.addAction("com.welrovan.smart.android.NLService.CLEAR_ALL");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, intentFilters);
    }

    @SuppressLint("NewApi")
    static boolean isBlack(StatusBarNotification sbn) {
        if (Build.VERSION.SDK_INT < 19)
            return false;
        if (sbn == null) {
            return true;
        }
        try {
            if (sbn.getPackageName().equals("android") ||
                    sbn.getPackageName().equals("com.android.systemui")) {
                String title = sbn.getNotification().extras.getString("android.title");
                if (title != null) {
                    if (title.contains("CMM Launcher")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered with the same LocalBroadcastManager in onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!isBlack(sbn)) {
            onPosted(sbn);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // The system binds with the listener action and needs the framework binder; any other
        // action gets ServiceBinder.
        return "android.service.notification.NotificationListenerService".equals(action) ? super.onBind(intent)
                : binder;
    }

    @SuppressLint("NewApi")
    private void onPosted(StatusBarNotification sbn) {
        final Notification notification = sbn.getNotification();
        // Minimum-priority notifications are neither cached nor announced.
        if (notification.priority == Notification.PRIORITY_MIN) {
            return;
        }
        Intent in = new Intent("com.welrovan.smart.android.NLService.ADD");

        NotificationViewController.NTBean bean = new NotificationViewController.NTBean();
        bean.packageName = sbn.getPackageName();

        // Since API 24 a notification carries no content view unless it brings its own; build it.
        bean.viewSmall = notification.contentView != null ? notification.contentView
                : Notification.Builder.recoverBuilder(this, notification).createContentView();

        bean.hasLarge = notification.bigContentView != null;
        bean.cancelable = sbn.isClearable();

        // The key is the unique key on API 21 and up and the tag below; onNotificationRemoved uses
        // the same rule, so a removal finds the cached entry.
        bean.mKey = Build.VERSION.SDK_INT >= 21 ? sbn.getKey() : sbn.getTag();
        bean.mId = sbn.getId();

        bean.pIntent = notification.contentIntent;
        in.putExtra(EVENT_KEY, bean.mKey);
        // A repost with an existing key replaces the earlier bean in the map.
        NLService._notifications.put(bean.mKey, bean);


        in.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
    }

    @Override
    @SuppressLint("NewApi")
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Uses the same key rule as onPosted so the cached entry can be matched.
        String key = Build.VERSION.SDK_INT >= 21 ? sbn.getKey() : sbn.getTag();
        Intent i = new Intent("com.welrovan.smart.android.NLService.REMOVED");
        i.putExtra(EVENT_ID, sbn.getId());
        i.putExtra(EVENT_PACKAGE, sbn.getPackageName());
        i.putExtra(EVENT_KEY, key);
        i.setPackage(getPackageName());

        try {
            // REMOVED is broadcast whether or not the key was cached.
            if (NLService._notifications.containsKey(key)) {
                NLService._notifications.remove(key);
            }
        } catch (Exception e) {
        }

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
    }

    /**
     * Cancels a notification by package, tag and id, as needed below API 21; a SecurityException
     * is logged and not passed on.
     */
    public void doRemove(String packageName, String key, int id) {

        try {
            cancelNotification(packageName, key, id);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // Falls back to cheaper size measures when marshalling fails
    public int getBundleSizeInBytes(Bundle b) {
        int bytes = 0;
        try {
            // Each attempt writes the bundle into a fresh Parcel; marshall gives the full byte
            // array, dataSize the written size, dataPosition the write offset, and 10 is used when
            // all three fail.
            Parcel p = Parcel.obtain();
            p.writeValue(b);
            byte[] bytesA = p.marshall();
            p.recycle();
            bytes = bytesA.length;
        } catch (Exception e) {
            try {
                Parcel p = Parcel.obtain();
                p.writeValue(b);
                bytes = p.dataSize();
                p.recycle();
            } catch (Exception e2) {
                try {
                    Parcel p = Parcel.obtain();
                    p.writeValue(b);
                    bytes = p.dataPosition();
                    p.recycle();
                } catch (Exception e3) {
                    bytes = 10;
                }
            }
        }
        return bytes;
    }

    /**
     * Cancels by key only, the form used from API 21.
     */
    @SuppressLint("NewApi")
    public void doRemove(String key) {

        try {
            cancelNotification(key);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the listener unless ActivityManager already lists it as running.
     */
    public static void startService(Context context) {
        ScreenRecieverService.checkAndStartService(context, NLService.class);
    }

}
