/*
 * Hosts the custom lock screen, a ScreenLockImpl created on start and then driven by broadcasts.
 * ScreenRecieverService sends SCREEN_ON, SCREEN_OFF, SHOW and HIDE, and the receiver forwards them
 * to onScreenOn, onScreenOff, show or hide. The lock calls back through ILockerService.onUnlock to
 * stop this service, and onDestroy then stops the lock and unregisters the receiver.
 */
package com.welrovan.smart.android.screenlock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.welrovan.smart.android.screenlock.locker.ScreenLock;
import com.welrovan.smart.android.screenlock.locker.ScreenLockImpl;

public class LockService extends Service {

	public static boolean isStarted = false;

	private ScreenLock mNeonLock;
	private static BroadcastReceiver mBroadcastReceiver;
	/**
	 * Handed to the lock, so an unlock stops the service, which leads to onDestroy releasing the
	 * lock.
	 */
	private final ILockerService mLockerService = new ILockerService() {

		@Override
		public void onUnlock() {
			LockService.this.stopSelf();
		}

		@Override
		public Context getContext() {
			return getApplicationContext();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mNeonLock = new ScreenLockImpl(mLockerService);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welrovan.smart.android.screenlock.lockerService.HIDE");
		filter.addAction("com.welrovan.smart.android.screenlock.lockerService.SHOW");
		filter.addAction("com.welrovan.smart.android.screenlock.lockerService.SCREEN_ON");
		filter.addAction("com.welrovan.smart.android.screenlock.lockerService.SCREEN_OFF");
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// After onDestroy has cleared the lock, broadcasts still in flight are ignored
				// here.
				if (mNeonLock == null) {
					return;
				}
				final String action = intent.getAction();
				if (action.equals("com.welrovan.smart.android.screenlock.lockerService.SHOW")) {
					// SHOW and HIDE are gated by isStarted: show runs only while it is false and
					// hide only while it is true.
					if (!isStarted) {
						mNeonLock.show();
					}
					return;
				} else if (action.equals("com.welrovan.smart.android.screenlock.lockerService.HIDE")) {
					if (isStarted) {
						mNeonLock.hide();
					}
					return;
				} else if (action.equals("com.welrovan.smart.android.screenlock.lockerService.SCREEN_ON")) {
					if (mNeonLock != null) {
						mNeonLock.onScreenOn();
					}
					return;
				} else if (action.equals("com.welrovan.smart.android.screenlock.lockerService.SCREEN_OFF")) {
					if (mNeonLock != null) {
						mNeonLock.onScreenOff();
					} else if (mNeonLock == null) {
						mNeonLock = new ScreenLockImpl(mLockerService);
						mNeonLock.onStart(intent);
					}
					return;
				}
			}
		};
		// From API 33 a runtime receiver must say whether it is exported; not exported suits these
		// actions, which ScreenRecieverService sends with setPackage to this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mNeonLock == null) {
			mNeonLock = new ScreenLockImpl(mLockerService);
		}
		mNeonLock.onStart(intent);
		// START_STICKY asks the system to recreate the service after it is killed, and a recreated
		// service may get a null intent here.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		isStarted = false;
		if (Build.VERSION.SDK_INT >= 18) {
			stopForeground(true);
		}
		if (mNeonLock != null) {
			// The lock is stopped and then dropped, so later broadcasts hit the early return in
			// onReceive.
			mNeonLock.onStop(false);
			mNeonLock = null;
		}
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Gives the lock a way to end this service and reach an application context without holding
	 * the service itself.
	 */
	public interface ILockerService {
		void onUnlock();

		Context getContext();
	}
}
