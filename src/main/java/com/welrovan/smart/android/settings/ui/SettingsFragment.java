/*
 * Shows the root settings list and routes each row tap to a sub-screen, an activity or an action.
 * Sub-screens go through showFragment, which stacks them over this list under back-stack name
 * TAG_SETTINGS. The TAG_ constants double as fragment tags that SettingsActivity looks up later.
 * The hide-apps row first asks for the passcode or pattern when one is set, and the result returns
 * through onActivityResult. A launching intent may carry a row id that is clicked automatically on
 * first creation.
 */
package com.welrovan.smart.android.settings.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.config.HomeUtils;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.lock.PasscodeActivity;
import com.welrovan.smart.android.lock.PatternActivity;
import com.welrovan.smart.android.search.utils.DataHandler;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;
import com.welrovan.smart.android.theme.utils.ThemeUtils;
import com.welrovan.smart.android.weather.WeatherActivity;
import com.welrovan.smart.android.wizard.CustomToast;

public class SettingsFragment extends BaseSettingFragment implements View.OnClickListener {


	/**
	 * Fragment tags for findFragmentByTag; SettingsActivity relies on TAG_LOCKER, TAG_HIDEAPPS and
	 * TAG_SEARCH to reach live fragments.
	 */
	public static final String TAG_DISPLAY = "tag_display";
	public static final String TAG_DESKTOP = "tag_desktop";
	public static final String TAG_EFFECT = "tag_effects";
	public static final String TAG_LOCKER = "tag_lockscreen";
	public static final String TAG_DRAWER = "tag_drawer";
	public static final String TAG_ICONSIZE = "tag_iconsize";

	public static final String TAG_GESTURE = "tag_gesture";

	public static final String TAG_SEARCH = "tag_search";


	public static final String TAG_HIDENLOC = "tag_hiddenlock";

	public static final String TAG_ABOUT = "tag_about";
	public static final String TAG_SETTINGS = "tag_main";
	public static final String TAG_HIDEAPPS = "tag_hideapps";
	/**
	 * Sent with the passcode or pattern screen; onActivityResult opens hide-apps only for this
	 * code with RESULT_OK.
	 */
	private static int REQUEST_VERIFY_LOCK = 18;

	
	public SettingsFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.lin_home).setOnClickListener(this);

		view.findViewById(R.id.lin_display).setOnClickListener(this);

		view.findViewById(R.id.lin_desktop).setOnClickListener(this);

		view.findViewById(R.id.lin_app_drawer).setOnClickListener(this);

		view.findViewById(R.id.lin_locker).setOnClickListener(this);

		view.findViewById(R.id.lin_themes).setOnClickListener(this);
		
		view.findViewById(R.id.lin_search).setOnClickListener(this);

		view.findViewById(R.id.lin_hideapps).setOnClickListener(this);
		
		view.findViewById(R.id.lin_gesture).setOnClickListener(this);
		
		view.findViewById(R.id.lin_iconsize).setOnClickListener(this);

		view.findViewById(R.id.lin_about).setOnClickListener(this);

		view.findViewById(R.id.lin_rate).setOnClickListener(this);

		view.findViewById(R.id.lin_restart).setOnClickListener(this);

		view.findViewById(R.id.lin_share).setOnClickListener(this);

		view.findViewById(R.id.lin_fblike).setOnClickListener(this);

		view.findViewById(R.id.lin_weather).setOnClickListener(this);

		// Opens a sub-screen on launch: EXTRA_ID names a row view whose click is simulated, and 0
		// means none. The savedInstanceState check stops recreation from opening it again over the
		// restored back stack.
		if (getActivity().getIntent().hasExtra(SettingsActivity.EXTRA_ID) && savedInstanceState == null) {
			int id = getActivity().getIntent().getIntExtra(SettingsActivity.EXTRA_ID, 0);
			if (id != 0) {
				view.findViewById(id).performClick();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VERIFY_LOCK && Activity.RESULT_OK == resultCode) {
			showFragment(HideAppsFragment.getInstance(false), SettingsFragment.TAG_HIDEAPPS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so after the user returns from the home chooser the
		// lin_set_home row hides once this app is the default.
		if (getActivity() != null) {
			boolean set = HomeUtils.isDefaultSet(getActivity());
			getView().findViewById(R.id.lin_set_home).setVisibility(set ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_home:
			boolean set = HomeUtils.isDefaultSet(getActivity());
			// Opens the chooser only when this app is not yet the default home; otherwise the tap
			// does nothing.
			if(!set)
				HomeUtils.selectHome(getActivity(), SettingsActivity.class);
			break;
		case R.id.lin_display:
			showFragment(new DisplayFragment(), TAG_DISPLAY);
			break;
		case R.id.lin_desktop:
			showFragment(new DesktopFragment(), TAG_DESKTOP);
			break;
		case R.id.lin_app_drawer:
			showFragment(new AppDrawerFragment(), TAG_DRAWER);
			break;
		case R.id.lin_iconsize:
			showFragment(new IconSizeFragment(), TAG_ICONSIZE);
			break;
		case R.id.lin_search:
			showFragment(new SearchFragment(), TAG_SEARCH);
			break;
		case R.id.lin_locker:

			// Devices whose brand string matches get a toast instead of the lock settings screen.
			if (Build.BRAND.contains("Amazon")) {
				new CustomToast.Builder(getActivity()).center().setMessage(
						"Sorry!! Unfortunately We don't support lock screen on Amazon Devices due to their permission")
						.show();
			} else {
				showFragment(new LockSettingFragment(), TAG_LOCKER);
			}

			break;
		case R.id.lin_weather:
			startActivity(new Intent(getActivity(), WeatherActivity.class));
			break;
			
		case R.id.lin_gesture:
			showFragment(new GestureFragment(), TAG_GESTURE);
			break;

		case R.id.lin_themes:
			startActivity(new Intent(getActivity(), ThemesActivity.class));
			break;
		case R.id.lin_hideapps:
			// 1 = passcode lock, 2 = pattern lock
			int mode = LockSetting.get().getLockMode();
			// Verification is asked for only when the mode's recovery value is non-empty; any
			// other mode, or an empty value, opens the list directly.
			if (mode == 1 && !AppSettings.get().getRecoveryPasscode().isEmpty()) {
				startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), REQUEST_VERIFY_LOCK);
			} else if (mode == 2 && !AppSettings.get().getRecoveryPattern().isEmpty()) {
				startActivityForResult(new Intent(getActivity(), PatternActivity.class), REQUEST_VERIFY_LOCK);
			} else {
				showFragment(HideAppsFragment.getInstance(false), SettingsFragment.TAG_HIDEAPPS);
			}
			break;
		case R.id.lin_restart:
			shouldRestart();
			break;
		case R.id.lin_rate:
			ThemeUtils.openMarketPackage(getActivity(), "com.welrovan.smart.android");
			break;
		case R.id.lin_share:
			ThemeUtils.shareLauncher(getActivity());
			break;
		case R.id.lin_fblike:
			// Opens the installed app for that package, otherwise falls back to the browser.
			if (Utilities.isPackageInstalled(getActivity(), "com.facebook.katana")) {
				Utilities.openFacebookApp(getActivity());
			} else {
				Utilities.openFbInBrowser(getActivity());
			}
			break;
		case R.id.lin_about:
			startActivity(new Intent(getActivity(), AboutusActivity.class));
			break;

		}
	}

	/**
	 * Disconnects DataHandler and resets ThemeHelper before killing the process. The home intent
	 * that follows is limited to this package, with an explicit Launcher component as the fallback
	 * if starting it throws. The outer catch discards any exception without a message.
	 */
	private void shouldRestart() {
		 try {
			DataHandler.get(getActivity().getApplicationContext()).disconnectAll();
			ThemeHelper.get().reset(getActivity().getApplicationContext());
			android.os.Process.killProcess(android.os.Process.myPid());

		 Intent mStartActivity = new Intent(Intent.ACTION_MAIN);
		 mStartActivity.addCategory(Intent.CATEGORY_HOME);
		 // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are set.
		 mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		 mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 try {
				mStartActivity.setPackage(getActivity().getPackageName());
				startActivity(mStartActivity);
		 } catch (Exception e) {
			 mStartActivity.setComponent(new ComponentName(getActivity().getApplicationContext(), Launcher.class));
			 startActivity(mStartActivity);
		 }
		 finally
		 {
			 // Runs after either start attempt, even if the fallback throws.
			 getActivity().finish();
		 }
		
		 } catch (Exception e) {
		
		 }
		
	}

	/**
	 * Adds rather than replaces, so this list stays underneath and back pops to it. Every
	 * sub-screen shares the back-stack name TAG_SETTINGS. The up arrow is enabled here and hidden
	 * again by SettingsActivity.onBackPressed.
	 */
	public void showFragment(Fragment fragment, String tag) {
		getActivity().getFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag)
				.addToBackStack(SettingsFragment.TAG_SETTINGS).commit();
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}

}
