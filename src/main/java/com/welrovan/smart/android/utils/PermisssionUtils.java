/*
 * Decides which runtime and special permissions the app holds and walks the user through granting
 * them. The check methods combine platform grant checks with a private SharedPreferences file,
 * "_permission", that records which permissions were already requested, so checkPermission can
 * tell a first request from a refusal the system will no longer ask about. The request methods
 * sort a group of permissions by that state and then take at most one step per call: a runtime
 * request, the overlay screen, the write-settings screen or the app details screen. Each step is
 * started with a request code from IOnPermissionActivity. Dialog helpers wrap those request
 * methods, and the overlay intents fall back to manufacturer-specific settings screens chosen from
 * system properties.
 */
package com.welrovan.smart.android.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.SplashActivity;
import com.welrovan.smart.android.settings.SearchSettings;
import com.welrovan.smart.android.widget.ExpandableLayout;
import com.welrovan.smart.android.wizard.WelcomeWizard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static and the class keeps no fields, so the only state that lasts between calls
 * is the "_permission" preferences file.
 */
public class PermisssionUtils {

	/**
	 * Result of checkPermission: PERMITTED when granted or below API 23; DENY when refused but a
	 * rationale may be shown, or when the context is not an Activity; ASK when the permission was
	 * never recorded by firstTimeAskingPermission; DISABLE when it was recorded and no rationale
	 * is offered, which the request methods route to the app settings screen.
	 */
	public enum PermissionState{
		ASK, DENY, DISABLE, PERMITTED
	}

	/**
	 * Implemented by screens that take part in these flows. The request codes here are the ones
	 * passed to requestPermissions and startActivityForResult, so an implementer matches them in
	 * its two handle methods to route results.
	 */
	public interface IOnPermissionActivity {
		int REQUEST_CODE_PERMISSIONS_LOCATION = 985;
		int REQUEST_CODE_PERMISSIONS_WALL = 986;
		int REQUEST_CODE_PERMISSIONS_ALL = 987;
		int REQUEST_CODE_PERMISSIONS_SEARCH = 988;
		int REQUEST_CODE_PERMISSIONS_LOCK = 989;

		int REQUEST_CODE_PERMISSIONS_OVERLAY = 990;
		int REQUEST_CODE_PERMISSIONS_WRITE = 991;
		int REQUEST_CODE_PERMISSIONS_APPSETTING = 992;

		boolean hasPermissions();
		boolean onActivityResultHandle(int requestCode, int resultCode, Intent data);
		boolean onRequestPermissionsResultHandle(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
		void requestPermisssion();
	}

	/**
	 * True from API 23, where runtime permissions and the overlay and write-settings grants exist.
	 * Below that, every check in this class counts permissions as granted except overlay, which
	 * canDraw checks in other ways.
	 */
	public static boolean shouldAskPermission() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	}

	@SuppressLint("NewApi")
	public static boolean canDrawOverlays(Context context) {
		// Below API 23 this returns true without asking the system; canDraw adds the older checks
		// for those levels.
		return shouldAskPermission() ? Settings.canDrawOverlays(context) : true;
	}

	@SuppressLint("NewApi")
	public static boolean canWrite(Context context){
		return shouldAskPermission() ? Settings.System.canWrite(context) : true;
	}

	/**
	 * True only on API 23+ when the permission is not granted, the inverse of hasPermission.
	 */
	private static boolean shouldAskPermission(Context context, String permission) {
		if (shouldAskPermission()) {
			int permissionResult = ContextCompat.checkSelfPermission(context, permission);
			if (permissionResult != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	public static PermissionState checkPermission(Context context, String permission){
		if(shouldAskPermission(context, permission)){
			// shouldShowRequestPermissionRationale is false both before the first request and
			// after a refusal the system no longer asks about, so the stored asked flag separates
			// them: never recorded gives ASK, recorded gives DISABLE.
			if(context instanceof Activity && !((Activity)context).shouldShowRequestPermissionRationale(permission)){
				if(!isPermissionAsked(context, permission)){
					return PermissionState.ASK;
				}
				return PermissionState.DISABLE;
			}
			// Reached when a rationale should be shown, or when the context is not an Activity and
			// the rationale cannot be queried.
			return PermissionState.DENY;
		}
		return PermissionState.PERMITTED;
	}

	/**
	 * Writes true under "asked_" plus each permission name, and apply() saves asynchronously.
	 * Callers run it just before requestPermissions so that a later refusal with no rationale
	 * reads as DISABLE rather than ASK. An empty list changes nothing.
	 */
	public static void firstTimeAskingPermission(Context context, List<String> type){
		SharedPreferences sharedPreference = context.getSharedPreferences("_permission", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		for(String str: type){
			editor.putBoolean("asked_"+str, true);
		}
		editor.apply();
	}

	/**
	 * Reads the flag written by firstTimeAskingPermission and defaults to false. For example, the
	 * key for fine location is "asked_android.permission.ACCESS_FINE_LOCATION".
	 */
	public static boolean isPermissionAsked(Context context, String permission){
		SharedPreferences sharedPreference = context.getSharedPreferences("_permission", Context.MODE_PRIVATE);
		return sharedPreference.getBoolean("asked_"+permission, false);
	}

	/**
	 * Always true below API 23; from API 23 it mirrors ContextCompat.checkSelfPermission.
	 */
	public static boolean hasPermission(Context mContext, String permission) {
		boolean permGranted = true;
		if (shouldAskPermission()) {
			int permissionResult = ContextCompat.checkSelfPermission(mContext, permission);
			if (permissionResult != PackageManager.PERMISSION_GRANTED) {
				permGranted = false;
			}
		}
		return permGranted;
	}

	// Returns true when the permission still had to be requested or handled.
	public static boolean onLocationPermission(Activity activity) {
		boolean needsAction = true;
		String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
		PermissionState result = checkPermission(activity, perms[0]);
		// ASK and DENY both go to the system request dialog, after the permission is recorded as
		// asked. DISABLE goes through showAlertForLocation to the app settings screen, and
		// PERMITTED is the only case that returns false.
		if(result == PermissionState.ASK || result == PermissionState.DENY){
			firstTimeAskingPermission(activity, Arrays.asList(perms));
			ActivityCompat.requestPermissions((Activity) activity, perms, IOnPermissionActivity.REQUEST_CODE_PERMISSIONS_LOCATION);
		}
		else if(result == PermissionState.DISABLE){
			showAlertForLocation(activity);
		}
		else {
			needsAction = false;
		}
		return needsAction;
	}

	// Returns true when the permission still had to be requested or handled.
	public static boolean onWallpaperPermission(Activity activity) {
		boolean needsAction = true;
		String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		PermissionState result = checkPermission(activity, perms[0]);
		// Same state handling as onLocationPermission, except that DISABLE opens the app settings
		// screen directly, without a dialog.
		if(result == PermissionState.ASK || result == PermissionState.DENY){
			firstTimeAskingPermission(activity, Arrays.asList(perms));
			ActivityCompat.requestPermissions((Activity) activity, perms, IOnPermissionActivity.REQUEST_CODE_PERMISSIONS_WALL);
		}
		else if(result == PermissionState.DISABLE){
			startAppSetting(activity);
		}
		else {
			needsAction = false;
		}
		return needsAction;
	}

	/**
	 * Checks six runtime permissions and stops at the first one missing. Unlike hasAllPermission,
	 * it ignores the overlay and write-settings grants.
	 */
	public static boolean hasAllPermissionEnabled(Activity activity){
		boolean isEnabled = true;
		if(shouldAskPermission()) {
			String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.CAMERA};
			for (String perm : perms) {
				if (!hasPermission(activity, perm)) {
					isEnabled = false;
					break;
				}
			}
		}
		return isEnabled;
	}

	/**
	 * The overlay grant is checked on every API level through canDraw. From API 23 the six runtime
	 * permissions and the write-settings grant must also hold, so with every runtime permission
	 * granted but write settings off, the result is false.
	 */
	public static boolean hasAllPermission(Activity activity){
		boolean overlay = canDraw(activity);
		if(shouldAskPermission()){
			boolean perm = true;
			String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.CAMERA};
			for(String s: perms){
				if(!hasPermission(activity, s)){
					perm = false;
					break;
				}
			}
			return (overlay && perm && PermisssionUtils.canWrite(activity));
		}
		return overlay;
	}

	/**
	 * Sorts five runtime permissions into those the system dialog can still ask for and those left
	 * for app settings. It then takes only the first step needed, in this order: runtime request,
	 * overlay screen, write-settings screen, app settings. So a DISABLE permission reaches app
	 * settings only after the overlay and write-settings grants are in place.
	 */
	public static void onApplyAllPermissionRequest(Activity activity) {
		if(shouldAskPermission()){
			List<String> pendingPerms = new ArrayList<>();
			List<String> pendingSettingsPerms = new ArrayList<>();
			String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.CAMERA};
			for(String s: perms){
				PermissionState result = checkPermission(activity, s);
				if(result == PermissionState.ASK || result == PermissionState.DENY) {
					pendingPerms.add(s);
				}
				else if(result == PermissionState.DISABLE){
					pendingSettingsPerms.add(s);
				}
			}
			if(pendingPerms.size() > 0){
				firstTimeAskingPermission(activity, pendingPerms);
				ActivityCompat.requestPermissions(activity, pendingPerms.toArray(new String[0]), IOnPermissionActivity.REQUEST_CODE_PERMISSIONS_ALL);
			}else if(!canDraw(activity)) {
				startOverdraw(activity);
			}else if(!PermisssionUtils.canWrite(activity)) {
				startWrite(activity);
			}else if(pendingSettingsPerms.size() > 0){
				startAppSetting(activity);
			}
		}else{
			// Below API 23 only the overlay grant can be missing.
			if(!canDraw(activity)) {
				startOverdraw(activity);
			}
		}
	}

	/**
	 * Search needs contacts, phone and camera plus the write-settings grant. Below API 23 this
	 * returns true without checking anything.
	 */
	public static boolean hasAllSearchPermission(Launcher context){
		if(shouldAskPermission()) {
			boolean perm = true;
			String perms[] = {Manifest.permission.READ_CONTACTS,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.CAMERA};
			for (String s : perms) {
				if (!hasPermission(context, s)) {
					perm = false;
					break;
				}
			}
			return perm && PermisssionUtils.canWrite(context);
		}
		return true;
	}

	/**
	 * Has no API guard of its own. Below API 23 checkPermission returns PERMITTED for each
	 * permission and canWrite returns true, so the call does nothing. A missing write-settings
	 * grant is handled through a dialog from showWriteSettingsAlert rather than by opening the
	 * screen directly.
	 */
	public static void onSearchPermissionRequest(Launcher context){
		List<String> pendingPerms = new ArrayList<>();
		List<String> pendingSettingsPerms = new ArrayList<>();
		String perms[] = {Manifest.permission.READ_CONTACTS,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.CAMERA};
		for(String s: perms){
			PermissionState result = checkPermission(context, s);
			if(result == PermissionState.ASK || result == PermissionState.DENY) {
				pendingPerms.add(s);
			}
			else if(result == PermissionState.DISABLE){
				pendingSettingsPerms.add(s);
			}
		}
		if(pendingPerms.size() > 0){
			firstTimeAskingPermission(context, pendingPerms);
			ActivityCompat.requestPermissions(context, pendingPerms.toArray(new String[0]), IOnPermissionActivity.REQUEST_CODE_PERMISSIONS_SEARCH);
		}else if(!PermisssionUtils.canWrite(context)) {
			showWriteSettingsAlert(context);
		}else if(pendingSettingsPerms.size() > 0){
			startAppSetting(context);
		}
	}

	/**
	 * Has no API check of its own, but hasPermission returns true below API 23, so the result is
	 * then true.
	 */
	public static boolean hasLockerPermission(Context context){
		String perms[] = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA};
		for(String s: perms){
			if(!hasPermission(context, s)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Readiness for the lock screen: overlay on every API level, and from API 23 also phone state,
	 * camera and the write-settings grant.
	 */
	@SuppressLint("NewApi")
	public static boolean canDrawLock(Context context){
		boolean overlay = canDraw(context);
		if(shouldAskPermission()){
			boolean perm = true;
			String perms[] = {Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA};
			for(String s: perms){
				if(!hasPermission(context, s)){
					perm = false;
					break;
				}
			}
			return overlay && perm && PermisssionUtils.canWrite(context);
		}else{
			return overlay;
		}
	}

	/**
	 * Reads the overlay and write-settings grants once, before the runtime checks, and takes one
	 * step per call in the same order as onApplyAllPermissionRequest. It is private and reached
	 * only from the two lock screen dialogs.
	 */
	@SuppressLint("NewApi")
	private static void onApplyLockerPermission(Activity activity) {
		if(shouldAskPermission()){
			boolean overlay = canDraw(activity);
			boolean writesetting = PermisssionUtils.canWrite(activity);
			List<String> pendingPerms = new ArrayList<>();
			List<String> pendingSettingsPerms = new ArrayList<>();
			String perms[] = {Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA};
			for(String s: perms){
				PermissionState result = checkPermission(activity, s);
				if(result == PermissionState.ASK || result == PermissionState.DENY) {
					pendingPerms.add(s);
				}
				else if(result == PermissionState.DISABLE){
					pendingSettingsPerms.add(s);
				}
			}
			if(pendingPerms.size() > 0){
				firstTimeAskingPermission(activity, pendingPerms);
				ActivityCompat.requestPermissions(activity, pendingPerms.toArray(new String[0]), IOnPermissionActivity.REQUEST_CODE_PERMISSIONS_LOCK);
			}
			else if(!overlay){
				startOverdraw(activity);
			}
			else if(!writesetting) {
				startWrite(activity);
			}
			else if(pendingSettingsPerms.size() > 0){
				startAppSetting(activity);
			}
		}else{
			if(!canDraw(activity)) {
				startOverdraw(activity);
			}
		}
	}

	/**
	 * Shows nothing when canDrawLock already holds. The dialog is built on the calling thread but
	 * shown through runOnUiThread. Continue starts one lock permission step, and Cancel only
	 * closes the dialog.
	 */
	public static void showAlertForLockScreen(final Activity activity){
		if(!canDrawLock(activity)) {
			final Dialog actualDialog = new AlertDialog.Builder(activity).setTitle(R.string.permission_dialog_title_lockscreen)
				.setMessage(R.string.permission_dialog_msg_lockscreen_first)
				.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						PermisssionUtils.onApplyLockerPermission(activity);
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					actualDialog.show();
				}
			});
		}
	}

	public static void showAlertForLocation(final Activity activity) {
		// Checked again at call time, so nothing appears if the grant arrived in the meantime.
		// Continue opens the app settings screen, where a refused permission can be switched on by
		// hand.
		if(!PermisssionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
			String title = activity.getString(R.string.permission_dialog_title)+" "+activity.getString(R.string.permission_title_location);
			final Dialog actualDialog = new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(R.string.permission_desc_location)
				.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						PermisssionUtils.startAppSetting(activity);
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					actualDialog.show();
				}
			});
		}
	}

	/**
	 * Same pattern as the other alerts, guarded by canDraw and leading to the overlay settings
	 * screen.
	 */
	public static void showAlertForLockScreenOverlay(final Activity activity) {
		if(!PermisssionUtils.canDraw(activity)) {
			final Dialog actualDialog = new AlertDialog.Builder(activity).setTitle(R.string.permission_title_overlay)
				.setMessage(R.string.permission_dialog_msg_lockscreen_overlay)
				.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						PermisssionUtils.startOverdraw(activity);
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					actualDialog.show();
				}
			});
		}
	}

	/**
	 * Guarded by canWrite, which is true below API 23, so there this dialog never appears.
	 */
	public static void showAlertForLockScreenWrite(final Activity activity) {
		if(!PermisssionUtils.canWrite(activity)) {
			final Dialog actualDialog = new AlertDialog.Builder(activity).setTitle(R.string.permission_title_writesetting)
				.setMessage(R.string.permission_dialog_msg_lockscreen_write)
				.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						PermisssionUtils.startWrite(activity);
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					actualDialog.show();
				}
			});
		}
	}

	/**
	 * Guarded by hasAllPermission. Continue runs a single step of onApplyAllPermissionRequest.
	 */
	public static void showAlertForAllOther(final Activity activity) {
		if(!hasAllPermission(activity)) {
			final Dialog actualDialog = new AlertDialog.Builder(activity).setTitle(R.string.permission_dialog_title_other)
				.setMessage(R.string.permission_dialog_msg_other)
				.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						PermisssionUtils.onApplyAllPermissionRequest(activity);
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					actualDialog.show();
				}
			});
		}
	}

	/**
	 * As showAlertForAllOther, but with its own message and a Skip button that calls the
	 * activity's start method.
	 */
	public static void showAlertForAll(final SplashActivity activity) {
		if(!hasAllPermission(activity)) {
			final Dialog actualDialog = new AlertDialog.Builder(activity).setTitle(R.string.permission_dialog_title_other)
				.setMessage(R.string.permission_dialog_msg_all)
				.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						PermisssionUtils.onApplyAllPermissionRequest(activity);
					}
				})
				.setNeutralButton(R.string.btn_skip, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.start();
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					actualDialog.show();
				}
			});
		}
	}

	/**
	 * Same flow as showAlertForLockScreen, with a different message.
	 */
	public static void showAlertForLockScreenOther(final Activity activity){
		if(!canDrawLock(activity)) {
			final Dialog actualDialog = new AlertDialog.Builder(activity).setTitle(R.string.permission_dialog_title_lockscreen)
				.setMessage(R.string.permission_dialog_msg_lockscreen)
				.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						PermisssionUtils.onApplyLockerPermission(activity);
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					actualDialog.show();
				}
			});
		}
	}

	/**
	 * Unlike the other alerts, this one calls show() directly instead of going through
	 * runOnUiThread, so it has to be called on the UI thread. "Not now" only closes it.
	 */
	public static void showWriteSettingsAlert(final Activity activity){
		if(shouldAskPermission() && !PermisssionUtils.canWrite(activity)) {
			new AlertDialog.Builder(activity).setTitle(R.string.permission_title_writesetting)
				.setMessage(R.string.permission_dialog_msg_search_write)
				.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						PermisssionUtils.startWrite(activity);
					}
				})
				.setNegativeButton(R.string.btn_not_now, null)
				.create().show();
		}
	}

	/**
	 * Only runs from API 23 with a non-null context. From API 26 the builder gets its channel id
	 * from WelcomeWizard.getNotificationChannelId with this id and name, while earlier levels use
	 * the channel-less constructor. Because the notification id is fixed, a repeat call replaces
	 * the earlier notification. Any exception is swallowed, leaving no notification.
	 */
	public static void showAlertNotificationDrawPermission(Context mContext) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext != null) {
			try {
				NotificationCompat.Builder builder;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					String NOTIFICATION_CHANNEL_ID = "_set_permission_channel";
					String channelName = "Permission Alert";
					builder = new NotificationCompat.Builder(mContext, WelcomeWizard.getNotificationChannelId(mContext.getApplicationContext(), NOTIFICATION_CHANNEL_ID, channelName));
				}else {
					builder = new NotificationCompat.Builder(mContext);
				}
				builder.setAutoCancel(true);
				builder.setContentText(mContext.getString(R.string.perm_notification_content));
				builder.setContentTitle(mContext.getString(R.string.perm_notification_title));
				builder.setSmallIcon(R.drawable.ic_launcher_home);

				int requestID = 41;
				// When no overlay intent resolves, the notification is posted with no tap action.
				Intent in = getScreenOverlayIntent(mContext);
				if (in != null) {
					// setFlags overwrites the no-history and exclude-from-recents flags set by the
					// intent builders. NEW_TASK is needed here because the context may not be an
					// Activity.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// FLAG_UPDATE_CURRENT reuses one PendingIntent for this request code and
					// refreshes its contents on each call.
					builder.setContentIntent(PendingIntent.getActivity(mContext, requestID, in, PendingIntent.FLAG_UPDATE_CURRENT));
				}
				Notification nf = builder.build();
				NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(237, nf);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Prefers the standard overlay screen on API 23+ when some activity resolves it, then a
	 * manufacturer screen from getOverlayIntentOther. It returns null when neither resolves, and
	 * canDraw below API 19 reads that null as overlay allowed.
	 */
	public static Intent getScreenOverlayIntent(Context c) {
		Intent in;
		if(shouldAskPermission()) {
			in = getOverayIntentMarshMallow(c);
			if (isCallable(c, in)) {
				return in;
			}
		}
		in = getOverlayIntentOther(c);
		if (isCallable(c, in)) {
			// Manufacturer intents get the same two flags as the standard one; setFlags replaces
			// anything they already carried.
			in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			return in;
		}
		return null;
	}

	@SuppressLint("InlinedApi")
	public static Intent getOverayIntentMarshMallow(Context c) {
		// The package: URI opens the screen for this app; for a package a.b the data is
		// "package:a.b".
		Intent in = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + c.getPackageName()));
		in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		return in;
	}

	@SuppressLint("InlinedApi")
	public static Intent getWriteSettingsIntent(Context c) {
		Intent in = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + c.getPackageName()));
		in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		return in;
	}

	/**
	 * Builds the app details intent for this package. The catch branch returns the same action
	 * with no flags or data.
	 */
	public static Intent getAppSettings(Context c){
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			Uri uri = Uri.fromParts("package", c.getPackageName(), null);
			intent.setData(uri);
			return intent;
		}catch (Exception e){
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			return intent;
		}
	}

	/**
	 * Returns true only when the overlay grant is missing and starting the screen did not throw.
	 * Any exception, such as no matching activity, is swallowed and gives false.
	 */
	public static boolean startOverdraw(Activity activity){
		boolean flag = false;
		if(!canDraw(activity)) {
			try {
				activity.startActivityForResult(getScreenOverlayIntent(activity), IOnPermissionActivity.REQUEST_CODE_PERMISSIONS_OVERLAY);
				flag = true;
			} catch (Exception e) {}
		}
		return flag;
	}

	/**
	 * Same contract as startOverdraw, for the write-settings screen.
	 */
	public static boolean startWrite(Activity activity){
		boolean flag = false;
		if(!PermisssionUtils.canWrite(activity)) {
			try{
				activity.startActivityForResult(getWriteSettingsIntent(activity), IOnPermissionActivity.REQUEST_CODE_PERMISSIONS_WRITE);
				flag = true;
			}catch (Exception e){}
		}
		return flag;
	}

	public static boolean startAppSetting(Activity activity){
		boolean flag = false;
		// The app details screen opens only while hasAllPermission or hasLockerPermission is
		// false. Otherwise it returns false and no screen opens.
		if(!hasAllPermission(activity) || !hasLockerPermission(activity)) {
			// An exception from starting the screen is swallowed, leaving the result false.
			try {
				activity.startActivityForResult(getAppSettings(activity), IOnPermissionActivity.REQUEST_CODE_PERMISSIONS_APPSETTING);
				flag = true;
			} catch (Exception ignore) {}
		}
		return flag;
	}

	/**
	 * True when the "show_search_permission" search setting, which defaults to true, is on and a
	 * search permission is still missing.
	 */
	public static boolean showSearch(Launcher context){
		return SearchSettings.get().getBool("show_search_permission", true) && !hasAllSearchPermission(context);
	}

	/**
	 * Builds an expandable list with one section per permission group. Each parent is a Permission
	 * holding title and icon ids, and each child is a single description string id. Only the
	 * storage section starts expanded. Continue hands off to the activity's requestPermisssion and
	 * Skip to its start method.
	 */
	public static void showReadMoreDialog(final SplashActivity activity){
		View view = activity.getLayoutInflater().inflate(R.layout.inclide_layout_permission, null);
		ExpandableLayout sectionLinearLayout = (ExpandableLayout) view.findViewById(R.id.el);
		sectionLinearLayout.setRenderer(R.layout.layout_parent, R.layout.layout_child, new ExpandableLayout.Renderer<PermisssionUtils.Permission, Integer>() {
			@Override
			public void renderParent(View view, PermisssionUtils.Permission model, boolean isExpanded, int parentPosition) {
				((TextView) view.findViewById(R.id.tvParent)).setText(model.textId);
				((ImageView) view.findViewById(R.id.icon)).setImageResource(model.iconId);
				// The arrow drawable tracks the expanded flag both at first render and on each
				// toggle through updateState.
				view.findViewById(R.id.arrow).setBackgroundResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);
			}
			@Override
			public void renderChild(View view, Integer model, int parentPosition) {
				((TextView) view.findViewById(R.id.tvChild)).setText(model);
			}
			@Override
			public void updateState(int parentIndex, boolean isExpanded, View view) {
				view.findViewById(R.id.arrow).setBackgroundResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);
			}
		});
		ExpandableLayout.Section<Permission, Integer> sectionStorage = new ExpandableLayout.Section<>();
		sectionStorage.parent = new Permission(R.string.permission_title_storage, R.drawable.ic_folder_black_24dp);
		sectionStorage.children = R.string.permission_desc_storage;
		sectionStorage.expanded = true;
		sectionLinearLayout.addSection(sectionStorage);

		ExpandableLayout.Section<Permission, Integer> sectionPhone = new ExpandableLayout.Section<>();
		sectionPhone.parent = new Permission(R.string.permission_title_phone, R.drawable.ic_call_black_24dp);
		sectionPhone.children = R.string.permission_desc_phone;
		sectionLinearLayout.addSection(sectionPhone);

		ExpandableLayout.Section<Permission, Integer> sectionLocation = new ExpandableLayout.Section<>();
		sectionLocation.parent = new Permission(R.string.permission_title_location, R.drawable.ic_place_black_24dp);
		sectionLocation.children = R.string.permission_desc_location;
		sectionLinearLayout.addSection(sectionLocation);

		ExpandableLayout.Section<Permission, Integer> sectionContact = new ExpandableLayout.Section<>();
		sectionContact.parent = new Permission(R.string.permission_title_contact, R.drawable.ic_contacts_black_24dp);
		sectionContact.children = R.string.permission_desc_contact;
		sectionLinearLayout.addSection(sectionContact);

		ExpandableLayout.Section<Permission, Integer> sectionCamera = new ExpandableLayout.Section<>();
		sectionCamera.parent = new Permission(R.string.permission_title_camera, R.drawable.ic_camera_alt_black_24dp);
		sectionCamera.children = R.string.permission_desc_camera;
		sectionLinearLayout.addSection(sectionCamera);

		ExpandableLayout.Section<Permission, Integer> sectionOverlay = new ExpandableLayout.Section<>();
		sectionOverlay.parent = new Permission(R.string.permission_title_overlay, R.drawable.ic_layers_black_24dp);
		sectionOverlay.children = R.string.permission_desc_overlay;
		sectionLinearLayout.addSection(sectionOverlay);

		ExpandableLayout.Section<Permission, Integer> sectionWriteSetting = new ExpandableLayout.Section<>();
		sectionWriteSetting.parent = new Permission(R.string.permission_title_writesetting, R.drawable.ic_settings_applications_black_24dp);
		sectionWriteSetting.children = R.string.permission_desc_writesetting;
		sectionLinearLayout.addSection(sectionWriteSetting);

		final Dialog actualDialog = new AlertDialog.Builder(activity).setView(view)
			.setTitle(R.string.permission_dialog_title)
			.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					activity.requestPermisssion();
				}
			})
			.setNegativeButton(R.string.btn_cancel, null)
			.setNeutralButton(R.string.btn_skip, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.start();
				}
			})
			.create();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actualDialog.show();
			}
		});
	}

	/**
	 * Immutable pair of string and drawable resource ids for one section header.
	 */
	private static class Permission {
		public final int textId;
		public final int iconId;

		public Permission(int textId, int iconId) {
			this.textId = textId;
			this.iconId = iconId;
		}
	}

	/**
	 * Works on the application context, then takes one of three paths by API level: 23+ asks
	 * Settings.canDrawOverlays; 19 to 22 reads the app op by reflection, where 0 (MODE_ALLOWED)
	 * means allowed; below 19 overlay counts as allowed when no overlay settings screen resolves.
	 */
	@SuppressLint("NewApi")
	public static boolean canDraw(Context c) {
		c = c.getApplicationContext();
		if (shouldAskPermission()) {
			return canDrawOverlays(c);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager manager = (AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE);
			try {
				// 24 is the system-alert-window app op
				Method m = AppOpsManager.class.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
				m.setAccessible(true);
				return ((Integer) m.invoke(manager, 24, Binder.getCallingUid(), c.getPackageName())) == 0;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e2) {
				e2.printStackTrace();
			} catch (ClassCastException e3) {
				e3.printStackTrace();
			}  catch (IllegalAccessException e4) {
				e4.printStackTrace();
			}
			// Reached only when the reflective call throws one of the caught exceptions, in which
			// case overlay counts as allowed.
			return true;
		}
		return getScreenOverlayIntent(c) == null;
	}

	/**
	 * Chooses a helper by Build.MANUFACTURER, ignoring case. Any other manufacturer gives null, so
	 * getScreenOverlayIntent then returns null unless the standard screen resolved.
	 */
	public static Intent getOverlayIntentOther(Context activity){
		if (Build.MANUFACTURER.equalsIgnoreCase("Huawei"))
			return Huawei.overlay(activity);
		if (Build.MANUFACTURER.equalsIgnoreCase("meizu"))
			return Meizu.getOverlay(activity);
		if (Build.MANUFACTURER.equalsIgnoreCase("oppo"))
			return Oppo.getOverlay();
		if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi"))
			return Xiaomi.getOverlay(activity);
		if (Build.MANUFACTURER.equalsIgnoreCase("zte"))
			return ZTE.getOverlay();
		return null;
	}

	/**
	 * True when at least one activity matches with MATCH_DEFAULT_ONLY. A null intent gives false
	 * instead of reaching the package manager.
	 */
	public static boolean isCallable(Context context, Intent intent) {
		if(intent != null){
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if(list != null && list.size() > 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads a system property through SystemProperties.get by reflection, passing the class object
	 * as receiver, which the static method ignores. Any reflection failure returns "1.0", and one
	 * of the helpers below sends that value to the standard app details screen.
	 */
	public static String getVersion(String s){
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			return (String) c.getDeclaredMethod("get", String.class).invoke(c, s);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e3) {
			e3.printStackTrace();
		} catch (IllegalAccessException e4) {
			e4.printStackTrace();
		} catch (InvocationTargetException e5) {
			e5.printStackTrace();
		}
		return "1.0";
	}

	/**
	 * Chooses an overlay screen from the UI version property: a system manager launch intent, its
	 * permission activity, or the standard app details screen.
	 */
	public static class Huawei {
		/**
		 * Shortens values with the three known prefixes to e3, e4 and e5, and passes any other
		 * value through unchanged, including the "1.0" fallback.
		 */
		public static String getEmui() {
			String emui = getVersion("ro.build.version.emui");
			if (emui.startsWith("EmotionUI_3")) {
				emui = "e3";
			} else if (emui.startsWith("EmotionUI_4")) {
				emui = "e4";
			} else if (emui.startsWith("EmotionUI_5")) {
				emui = "e5";
			}
			return emui;
		}

		/**
		 * e3 gets the system manager launch intent, which may be null; "1.0" gets app details;
		 * every other value, including e4 and e5, gets the permission activity intent.
		 */
		public static Intent overlay(Context context) {
			Intent intent;
			switch (getEmui()) {
				case "e3":
					intent = systemMngrIntent(context);
					break;

				case "e5":
					intent = perIntent();
					break;

				case "1.0":
					intent = getAppSettings(context);
					break;

				default:
					intent = perIntent();
					break;
			}
			return intent;
		}

		/**
		 * Explicit intent for a startup list activity in the same system manager package.
		 */
		public static Intent startupListIntent() {
			Intent intent = new Intent();
			intent.setPackage("com.huawei.systemmanager");
			intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
			return intent;
		}

		private static Intent perIntent() {
			Intent intent = new Intent();
			intent.setPackage("com.huawei.systemmanager");
			intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
			return intent;
		}

		/**
		 * getLaunchIntentForPackage returns null when that package has no launchable activity, so
		 * the result here can be null.
		 */
		private static Intent systemMngrIntent(Context context) {
			Intent in = context.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
			return in != null ? in : null;
		}
	}

	public static class Meizu {
		/**
		 * Action intent carrying this app's package name as the packageName extra. Whether
		 * anything handles it is decided later by isCallable.
		 */
		public static Intent getOverlay(Context context) {
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("packageName", context.getPackageName());
			return intent;
		}
	}

	public static class ZTE {
		/**
		 * Carries only an action, with no data or extras naming this app.
		 */
		public static Intent getOverlay() {
			Intent intent = new Intent();
			intent.setAction("com.zte.heartyservice.intent.action.startActivity.PERMISSION_SCANNER");
			return intent;
		}
	}

	public static class Xiaomi {
		/**
		 * A version string of exactly "V5" gets the standard app details screen. Any other value,
		 * including the "1.0" fallback, gets the permission editor action with this package as
		 * extra_pkgname.
		 */
		public static Intent getOverlay(Context context) {
			Intent intent = null;
			String version = getVersion("ro.miui.ui.version.name");
			switch (version) {
				case "V5":
					intent = appInfoDetail(context);
					break;
				default:
					intent = permEditor(context);
					break;
			}
			return intent;
		}

		public static Intent appInfoDetail(Context c) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", c.getPackageName(), null);
			intent.setData(uri);
			return intent;
		}

		private static Intent permEditor(Context context) {
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.addFlags(0);
			intent.putExtra("extra_pkgname", context.getPackageName());
			return intent;
		}
	}

	public static class Oppo {
		/**
		 * Only a version starting with "V3" yields an explicit intent. Anything else, including
		 * the "1.0" fallback, returns null, which isCallable reports as not callable.
		 */
		@Nullable
		public static Intent getOverlay() {
			Intent intent = null;
			String version = getVersion("ro.build.version.opporom");
			if (version.startsWith("V3")) {
				intent = new Intent();
				intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
			}
			return intent;
		}
	}

}
