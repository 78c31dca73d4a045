/*
 * Mirrors log calls to Android logcat and, when the launcher's stats flag is on and its shared
 * FirebaseAnalytics instance exists, also records them as analytics events. Each event carries
 * screen, tag and message parameters. The three-argument methods do both through logStack. The
 * exception variant only sends an analytics event.
 */
package com.welrovan.smart.android.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovan.smart.android.LauncherApplication;

public class Log {

    private static final String KEY_TAG = "tag";
    private static final String KEY_SCREEN = "screen";
    private static final String KEY_MESSAGE = "message";
    private static final int TYPE_INFO = 1;
    private static final int TYPE_ERROR = 2;
    private static final int TYPE_SUCCESS = 2;
    private static final int TYPE_DEBUG = 7;

    /**
     * The analytics event is sent before the logcat line, so both carry the same tag and message.
     */
    public static void e(String screen, String tag, String message) {
        logStack(screen, tag, message, TYPE_ERROR);
        android.util.Log.e(tag, message);
    }

    public static void i(String screen, String tag, String message) {
        logStack(screen, tag, message, TYPE_INFO);
        android.util.Log.i(tag, message);
    }

    public static void v(String screen, String tag, String message) {
        logStack(screen, tag, message, TYPE_ERROR);
        android.util.Log.v(tag, message);
    }

    public static void d(String screen, String tag, String message) {
        logStack(screen, tag, message, TYPE_DEBUG);
        android.util.Log.d(tag, message);
    }

    private static void logStack(String screen, String tag, String message, int type) {

        // Both the global stats flag and a non-null analytics instance are required, so calls made
        // before that instance is assigned only reach logcat.
        if (LauncherApplication.LAUNCHER_SEND_STATS) {

            if (LauncherApplication.mFirebaseAnalytics != null) {
                // The type is matched against the constants in the order written, and the first
                // match decides the event name.
                String enventName = "";
                if (type == TYPE_INFO) {
                    enventName = "INFO";
                } else if (type == TYPE_DEBUG) {
                    enventName = "DEBUG";
                } else if (type == TYPE_ERROR) {
                    enventName = "ERROR";
                } else if (type == TYPE_SUCCESS) {
                    enventName = "SUCCESS";
                }

                // Every event from this path uses the same three keys, so events differ only by
                // name and values.
                Bundle params = new Bundle();
                params.putString(KEY_SCREEN, screen);
                params.putString(KEY_TAG, tag);
                params.putString(KEY_MESSAGE, message);
                LauncherApplication.mFirebaseAnalytics.logEvent(enventName, params);
            }
        }

    }

    /**
     * The screen text is stored under the message key, and this method writes nothing to logcat.
     */
    public static void e(String tag, String screen, String message, Exception ex) {
        if (LauncherApplication.LAUNCHER_SEND_STATS) {
            if (LauncherApplication.mFirebaseAnalytics != null) {
                Bundle params = new Bundle();
                params.putString(KEY_TAG, tag);
                params.putString(KEY_MESSAGE, screen);

                // The exception text is added under "long" only when both the exception and its
                // message are non-null; otherwise the event goes out with tag and message alone.
                if (ex != null && ex.getMessage() != null)
                    params.putString("long", ex.getMessage());

                LauncherApplication.mFirebaseAnalytics.logEvent("EXCEPTION", params);
            }
        }
    }

    public static void sendCrash(String crash) {
        if (LauncherApplication.LAUNCHER_SEND_STATS) {
            FirebaseAnalytics eventFirebase = LauncherApplication.mFirebaseAnalytics;
        }
    }

    public static void w(String tag, String screen, String message) {
        if (LauncherApplication.LAUNCHER_SEND_STATS) {
            FirebaseAnalytics eventFirebase = LauncherApplication.mFirebaseAnalytics;
        }
    }

    public static void w(String tag, String message, String screen, Exception ex) {
        if (LauncherApplication.LAUNCHER_SEND_STATS) {
            FirebaseAnalytics eventFirebase = LauncherApplication.mFirebaseAnalytics;
        }
    }
}
