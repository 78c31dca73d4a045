/*
 * Drives the prompts and reminders shown at launch. onLoadComplete reads counters and time stamps
 * from the "_welcome" preferences. In order, it may fetch themes once a day and then show the
 * set-default, notification-access or theme dialog, returning after any of them so at most one
 * appears per load. showNotification keeps a set-default reminder notification (id 234) and the
 * settings badge in step with whether this launcher is the default home. animateThemeView and
 * resetState share the static animating flag to add and later remove a shine on the workspace
 * theme icon.
 */
package com.welrovan.smart.android.wizard;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.View;

import com.welrovan.smart.android.BubbleTextView;
import com.welrovan.smart.android.IconCache;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.ShortcutInfo;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.Workspace;
import com.welrovan.smart.android.blur.ShineDrawable;
import com.welrovan.smart.android.config.HomeUtils;
import com.welrovan.smart.android.contest.interfaces.IOnTaskDone;
import com.welrovan.smart.android.contest.utils.ContestUtils;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.screenlock.locker.NotificationViewController;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;
import com.welrovan.smart.android.settings.ui.SettingsActivity;
import com.welrovan.smart.android.theme.api.RequestServiceImpl;
import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.CatItem;
import com.welrovan.smart.android.theme.utils.LocalThemeManager;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeWizard {
	/**
	 * Set when a shine is applied to the theme icon, so resetState only restores the icon after
	 * animateThemeView has changed it.
	 */
	private static boolean animating = false;

	/**
	 * Creates the channel only if it does not exist yet: silent, low importance and not bypassing
	 * Do Not Disturb. It returns the same id for the notification builder. NotificationChannel
	 * needs API 26, and the one caller here only calls it on Android O and later.
	 */
	@SuppressLint("NewApi")
	public static String getNotificationChannelId(Context context, String channelId, String channelName) {
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel mChannel = mNotifyManager.getNotificationChannel(channelId);
		if (mChannel == null) {
			mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
			mChannel.setSound(null, null);
			mChannel.setBypassDnd(false);
			mNotifyManager.createNotificationChannel(mChannel);
		}
		return channelId;
	}

	/**
	 * When this launcher is the default home, it clears the settings badge, cancels reminder 234
	 * and tries once to award the set_default contest task. Otherwise it sets the badge to -2 and
	 * posts the reminder; the same id means a repost replaces the old one. Tapping the reminder
	 * reopens Launcher with extra setDefault=1.
	 */
	public static void showNotification(final Launcher launcher) {
		if (HomeUtils.isDefaultSet(launcher)) {
			ThemeUtils.get().setLocalBadge(launcher, SettingsActivity.class, 0);
			NotificationManager mNotifyManager = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotifyManager.cancel(234);

			try {
				if (UserSettings.get(launcher).canEarnBySetDefault()) {
					// The flag is cleared before the asynchronous award so a second call cannot
					// submit again. The callback restores it only when the award failed, leaving
					// it open for a retry.
					UserSettings.get(launcher).setCanEarnBySetDefault(false);
					ContestUtils.addCompleteTask(launcher, "set_default", NodeApiRef._CONTEST_COIN_MAP.get("set_default"), new IOnTaskDone() {
						@Override
						public void onTaskDone(boolean success) {
							UserSettings.get(launcher).setCanEarnBySetDefault(!success);
						}
					});
				}
			} catch (Exception e) {
			}

		} else {
			try {
				ThemeUtils.get().setLocalBadge(launcher, SettingsActivity.class, -2);
				NotificationCompat.Builder builder = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					builder = new NotificationCompat.Builder(launcher, getNotificationChannelId(launcher, "set_default_channel", "Set Default Reminder"));
				} else {
					builder = new NotificationCompat.Builder(launcher);
				}
				builder.setContentText(launcher.getString(R.string.dialog_setdefault_message));
				builder.setContentTitle(launcher.getString(R.string.setting_title_home));
				builder.setSmallIcon(R.drawable.ic_launcher_home);

				Intent intent = new Intent(launcher, Launcher.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("setDefault", 1);
				// Request code 3 with FLAG_UPDATE_CURRENT makes each repost update the same
				// pending intent instead of adding another.
				builder.setContentIntent(PendingIntent.getActivity(launcher, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT));
				Notification notification = builder.build();
				NotificationManager mNotifyManager = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotifyManager.notify(234, notification);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads all stored values before writing any, so the checks below compare against the state
	 * left by the previous load.
	 */
	public static void onLoadComplete(Launcher launcher) {

		SharedPreferences mPref = launcher.getSharedPreferences("_welcome", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPref.edit();

		long launchCount = mPref.getLong("launch_count", 0);
		long lastLaunch = mPref.getLong("last_launch_time", 0);
		long lastTheme = mPref.getLong("last_theme_time", 0);

		editor.putLong("last_launch_time", 0);
		editor.putLong("launch_count", launchCount + 1);
		// The theme fetch runs at most once a day and only with a network. The stamp is saved
		// before the result arrives, so a failed fetch still waits a day.
		if ((System.currentTimeMillis() - lastTheme) > DateUtils.DAY_IN_MILLIS && Utilities.isNetworkAvailable(launcher)) {
			editor.putLong("last_theme_time", System.currentTimeMillis());
			loadTheme(launcher);
		}
		editor.apply();

		// launchCount > 0 skips the very first load. When the 15-minute check passes, the
		// set-default dialog is shown and the rest of the method is skipped.
		if (launchCount > 0 && !HomeUtils.isDefaultSet(launcher)) {
			if ((System.currentTimeMillis() - lastLaunch) > DateUtils.MINUTE_IN_MILLIS * 15) {
				DialogUtils.showDefaultDialog(launcher);
				return;
			}
		}

		long aniCount = mPref.getLong("anim_launch_count", 0);
		// The first two loads that reach here only advance anim_launch_count; from the third on,
		// the reminder dialogs below are considered.
		if (aniCount == 0 || aniCount == 1) {
			editor.putLong("anim_launch_count", ++aniCount).apply();
		} else {
			long lastNotification = mPref.getLong("last_notification_time", 0);
			long diff = System.currentTimeMillis() - lastNotification;
			// 15*72 minutes is 18 hours between notification-access prompts. The prompt also needs
			// API 18 or later, the lock screen enabled and the notification view not yet enabled.
			if (diff > DateUtils.MINUTE_IN_MILLIS * 15 * 72 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && LockSetting.get().isLockScreenEnable() && NotificationViewController.isEnabled(launcher) == false) {
				DialogUtils.showNotificationDialog(launcher);
				editor.putLong("last_notification_time", System.currentTimeMillis()).apply();
				return;
			}
			// As read before this load's fetch stamped it, so a fetch does not hold the dialog back.
			long lastThemeTime = lastTheme;
			long lastCTime = AppSettings.get().getLastThemeChange();
			// hasShownThemeDialog is evaluated last and shows the dialog itself, so it runs only
			// once the 12-hour and one-day gaps have passed. When it shows, the theme stamp is
			// reset to now.
			if ((System.currentTimeMillis() - lastCTime) > DateUtils.HOUR_IN_MILLIS * 12 && (System.currentTimeMillis() - lastThemeTime) > DateUtils.DAY_IN_MILLIS && hasShownThemeDialog(launcher)) {
				editor.putLong("last_theme_time", System.currentTimeMillis()).apply();
				return;
			}
		}

		// Reached only when no dialog was shown. From the third load on, a launcher that is still
		// not the default home has its home setting cleaned through HomeUtils.
		if (launchCount > 1 && !HomeUtils.isDefaultSet(launcher)) {
			HomeUtils.cleanHome(launcher);
		}
	}

	/**
	 * Shows a theme dialog only while the launcher's own package is the current theme. It picks
	 * the first installed theme from another package and offers it if that package is in the
	 * com.welrovan.smart family. Returns whether the dialog was shown.
	 */
	private static boolean hasShownThemeDialog(Launcher launcher) {
		String themePackage = ThemeUtils.get().getThemePackage(launcher);
		if (themePackage == null || !themePackage.equals(launcher.getPackageName())) {
			return false;
		}
		ThemePojo pojo = null;
		List<ThemePojo> list = LocalThemeManager.getInstalledThemes(launcher);
		for (ThemePojo item : list) {
			if (!item.getPackageName().equals(launcher.getPackageName())) {
				pojo = item;
				break;
			}
		}

		if (pojo != null && pojo.getPackageName().startsWith("com.welrovan.smart")) {
			DialogUtils.showThemeDialog(launcher, pojo.getName(), pojo.getPackageName());
			return true;
		}
		return false;
	}

	/**
	 * Wraps the theme icon's top compound drawable in a ShineDrawable and starts it. Only a
	 * BubbleTextView theme view is changed.
	 */
	static void animateThemeView(Launcher launcher) {

		if (launcher.getWorkspace() != null) {
			View v = launcher.getWorkspace().getThemeView();
			if (v != null && v instanceof BubbleTextView) {
				BubbleTextView textView = ((BubbleTextView) v);
				Drawable[] drawables = textView.getCompoundDrawables();
				Drawable mDrawable = drawables[1];
				Drawable shineDrawable = ContextCompat.getDrawable(launcher, R.drawable.shine);
				ShineDrawable shine = new ShineDrawable(mDrawable, shineDrawable);
				textView.setCompoundDrawablesWithIntrinsicBounds(null, shine, null, null);
				shine.setIndeterminate(true);
				animating = true;
			}
		}
	}

	/**
	 * Restores the original icon by re-applying the view's ShortcutInfo tag through the icon
	 * cache, which replaces the shine drawable. The flag stays set when the theme view is missing,
	 * so a later call can still restore it.
	 */
	public static void resetState(Workspace workspace, IconCache iconCache) {
		if (animating) {
			View v = workspace.getThemeView();
			if (v != null && v instanceof BubbleTextView) {
				BubbleTextView textView = ((BubbleTextView) v);
				Object tag = textView.getTag();
				textView.applyFromShortcutInfo((ShortcutInfo) tag, iconCache);
				animating = false;
			}
		}
	}

	private static void loadTheme(final Launcher launcher) {
		RequestServiceImpl.get().loadThemes(launcher.getApplicationContext(), new RequestServiceImpl.IThemeLoadListener() {
			@Override
			public void onError(String msg, ArrayList<String> themesPkgName) {
			}

			@Override
			public void setResult(AppModel baseApps, HashMap<Integer, ArrayList<String>> themesStatusList, ArrayList<CatItem> themesCatList, boolean setCacheResult) {
				// Only a cached result with a non-empty status map is used. count is the size of
				// the list stored under key 0, and sendPref decides whether that triggers
				// onNewTheme.
				if (themesStatusList.size() > 0) {

					if (setCacheResult) {
						int count = themesStatusList.get(0).size();
						if (ThemeUtils.get().sendPref(launcher.getApplicationContext(), count)) {
							if (launcher != null) {
								launcher.onNewTheme();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Keeps a five-day stamp in "_theme_reminder". The first call only records the time, and later
	 * calls replace it once more than five days (432,000,000 ms, within int range) have passed.
	 */
	public static void checkNewTheme(Context context) {
		SharedPreferences mPref = context.getSharedPreferences("_theme_reminder", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPref.edit();
		long time = mPref.getLong("lastNotifcationTime", 0);
		long cTime = System.currentTimeMillis();
		if (time == 0) {
			editor.putLong("lastNotifcationTime", cTime).apply();
		} else {
			long diff = cTime - time;
			if (diff > 1000 * 60 * 60 * 24 * 5) {
				editor.putLong("lastNotifcationTime", cTime).apply();
			}
		}
	}
}
