package com.welrovan.smart.android.screenlock.locker;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * The lock screen, as the lock service drives it.
 */
public interface ScreenLock {
    void onStart(Intent intent);

    /** Ends the lock; unlocked is true when the user unlocked it. */
    void onStop(boolean unlocked);

    void onScreenOn();

    void onScreenOff();

    void hide();

    void show();

    /** What to open once the lock ends, e.g. a tapped notification's intent; null for nothing. */
    void setPendingIntent(PendingIntent intent);
}
