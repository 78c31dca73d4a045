/*
 * Hosts the settings screens and adds the root SettingsFragment once. It restores the title and up
 * arrow as the back stack empties. It forwards activity and permission results to the lock
 * settings fragment before handling its own ad request code.
 */
package com.welrovan.smart.android.settings.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.contest.utils.UserSettings;

public class SettingsActivity extends Activity {
	public static String EXTRA_ID = "_EXTRA_RESID";
	private Interstitial interstitialAd;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItemSelected = true;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			onOptionsItemSelected = super.onOptionsItemSelected(item);
		}
		return onOptionsItemSelected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation; after recreation the fragment manager restores the root
		// fragment, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getActionBar().setDisplayHomeAsUpEnabled(false);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(android.R.id.content, new SettingsFragment(), SettingsFragment.TAG_SETTINGS);
			ft.commit();
		}
	}

	@Override
	public void onBackPressed() {
		int fragments = getFragmentManager().getBackStackEntryCount();
		// With one entry left, this press returns to the root list, so the root title comes back
		// and the up arrow hides.
		if (fragments == 1) {
			setTitle(R.string.title_cmm_setting);
			getActionBar().setDisplayHomeAsUpEnabled(false);
		} else if (fragments > 1) {
			// Screens are stacked with add, so the one revealed by the pop was never paused and is
			// not resumed. Calling onResume by hand lets it refresh; for example, SearchFragment
			// resets the title.
			Fragment f = getFragmentManager().findFragmentByTag(SettingsFragment.TAG_HIDEAPPS);
			if (f != null) {
				f.onResume();
			}
			f = getFragmentManager().findFragmentByTag(SettingsFragment.TAG_SEARCH);
			if (f != null) {
				f.onResume();
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LockSettingFragment f = getLockSettingsFragment();
		// The lock fragment gets the result first; the code check below runs only when that
		// fragment is absent or did not handle it.
		if (f == null || !f.onActivityResultHandle(requestCode, resultCode, data)) {
			// request code used when an ad should follow the returning screen
			if (requestCode == 51) {
				showAds();
			}
		}

	}

	private void showAds() {
		// Shows nothing unless UserSettings allows ads; the ad appears from the load callback, so
		// only once loading succeeds.
		if (UserSettings.get(getApplicationContext()).canShowAd()) {
			interstitialAd = new Interstitial(SettingsActivity.this, "YOUR_APPNEXT_PLACEMENT_ID");
			interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
				@Override
				public void adLoaded(String arg0) {
					interstitialAd.showAd();
				}
			});
			interstitialAd.loadAd();
		}
	}

	LockSettingFragment getLockSettingsFragment() {
		Fragment f = getFragmentManager().findFragmentByTag(SettingsFragment.TAG_LOCKER);
		// Null when no fragment carries the lock tag; both callers check for that.
		return (LockSettingFragment) f;
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LockSettingFragment f = getLockSettingsFragment();
		if (f != null) {
			f.onRequestPermissionsResultHandle(requestCode, permissions, grantResults);
		}
	}

}
