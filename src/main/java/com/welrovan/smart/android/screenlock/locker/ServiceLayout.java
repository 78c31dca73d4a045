/*
 * Root layout of the lock window that consumes every volume-up and volume-down key event and
 * unlocks on two quick presses. Other keys go through the normal FrameLayout dispatch. The
 * ScreenLock given through setListener is stopped with unlock true when a press lands within a
 * second of the previous one and no secure lock is enabled.
 */
package com.welrovan.smart.android.screenlock.locker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.settings.LockSetting;

public class ServiceLayout extends FrameLayout {
    private int count = 0;
    private long hitTime = 0;
    private ScreenLock neonLock;

    public ServiceLayout(Context context) {
        super(context);
    }

    public ServiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public ServiceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public ServiceLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("InflateParams")
    public static ServiceLayout getView(Context c) {
        return (ServiceLayout) LayoutInflater.from(c).inflate(R.layout.service_lock, null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true, so key-up events for the volume keys are consumed too and never reach the
        // default handling.
        boolean cough = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    cough = hit();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    cough = hit();
                }
                break;
            default:
                cough = super.dispatchKeyEvent(event);
        }
        return cough;
    }

    public void setListener(ScreenLock lockService) {
        neonLock = lockService;
    }

    /**
     * Each press within 1000 ms of the previous one adds to count, and a longer gap restarts it at
     * 1. Presses at 0 and 600 ms give count 2 and unlock; presses at 0 and 1500 ms leave count at
     * 1. The result is always true.
     */
    private boolean hit() {
        if ((System.currentTimeMillis() - hitTime) < 1000) {
            count++;
            hitTime = System.currentTimeMillis();
            if (count > 1) {
                // A secure lock ignores the shortcut, and onStop is never called without a
                // listener.
                if (neonLock != null && !LockSetting.get().isSecLockEnabled()) {
                    neonLock.onStop(true);
                }
            }
        } else {
            count = 1;
            hitTime = System.currentTimeMillis();
        }
        return true;
    }
}
