/*
 * Shows the search settings screen and writes each choice straight to SearchSettings preferences.
 * Row taps go through onClick: two rows open multi-choice dialogs that read their state with
 * getItems and save it in showActionDialog under the same key scheme. The exclude row stacks a
 * hide-apps list over this screen, and the reset row asks before passing an empty exclusion list.
 * Checkbox changes reach onCheckedChanged, which saves them and flags the launcher to reload
 * search.
 */
package com.welrovan.smart.android.settings.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.search.utils.DataHandler;
import com.welrovan.smart.android.settings.SearchSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static int REQUEST_VERIFY_LOCK = 18;
	/**
	 * Order must match the R.array.search_engines entries, since the dialog maps a tapped index
	 * straight into this list to build the preference key.
	 */
	public static List<String> searchEngines = Arrays.asList("Bing", "DuckDuckGo", "Google", "Qwant", "StartPage",
			"Wikipedia", "Yahoo", "PlayStore");

	public SearchFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.setting_title_search);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.lin_search_search_name).setOnClickListener(this);
		view.findViewById(R.id.lin_search_search_provider).setOnClickListener(this);
		view.findViewById(R.id.lin_search_showhistory_excludeapps).setOnClickListener(this);
		view.findViewById(R.id.lin_search_showhistory_excludeapps_reset).setOnClickListener(this);
		view.findViewById(R.id.lin_search_showhistory_keyboard).setOnClickListener(this);
		view.findViewById(R.id.lin_search_showhistory_keyboardfix).setOnClickListener(this);

		setCheck(R.id.cb_search_keyboard, SearchSettings.get().displayKeyboardOnStart());
		setCheck(R.id.cb_search_keyboardfix, SearchSettings.get().isEnabledKeyboardWorkaround());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.cb_search_keyboard:
			SearchSettings.get().setDisplayKeyboardOnStart(isChecked);
			break;
		case R.id.cb_search_keyboardfix:
			SearchSettings.get().setIsEnabledKeyboardWorkaround(isChecked);
			break;
		}
		// Set after every change, even for an id the switch does not handle, so the launcher
		// rebuilds search with the new setting.
		Launcher.mShouldReloadSearch = true;
	}

	/**
	 * Uses add rather than replace, so this screen stays underneath, and
	 * SettingsActivity.onBackPressed calls onResume on it by hand to restore the title.
	 */
	public void showFragment() {
		getActivity().getFragmentManager().beginTransaction()
				.add(android.R.id.content, HideAppsFragment.getInstance(true), SettingsFragment.TAG_HIDEAPPS)
				.addToBackStack(SettingsFragment.TAG_SEARCH).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lin_search_showhistory_excludeapps) {
			showFragment();

		} else if (v.getId() == R.id.lin_search_showhistory_excludeapps_reset) {
			new AlertDialog.Builder(getActivity()).setTitle(R.string.reset_excluded_apps_name)
					.setMessage(R.string.reset_excluded_apps_warn)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only after the user confirms; cancel closes the dialog with no
							// change.
							SearchSettings.get().excludeAppInSearch(getActivity(), new ArrayList());

						}
					}).setNegativeButton(android.R.string.cancel, null).create().show();

		} else if (v.getId() == R.id.lin_search_search_name) {
			showActionDialog((LinearLayout) v, R.array.search_engines, "search", searchEngines,
					getItems(searchEngines, false, "search"));

		} else if (v.getId() == R.id.lin_search_search_provider) {
			// Providers use no prefix and default to enabled, while engines use the "search"
			// prefix and default to off.
			showActionDialog((LinearLayout) v, R.array.search_providers, "", DataHandler.PROVIDER_NAMES,
					getItems(DataHandler.PROVIDER_NAMES, true, ""));

		} else if (v instanceof LinearLayout) {

			LinearLayout ln = (LinearLayout) v;
			// Rows not matched above, such as the keyboard rows if they are LinearLayouts, land
			// here. A row with exactly two children toggles the CheckBox at index 1, which fires
			// onCheckedChanged; other rows are ignored.
			if (ln.getChildCount() == 2) {
				View child = ln.getChildAt(1);
				if (child instanceof CheckBox) {
					CheckBox box = (CheckBox) child;
					box.toggle();

				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 18 with RESULT_OK opens the hide-apps list.
		if (requestCode == REQUEST_VERIFY_LOCK && Activity.RESULT_OK == resultCode) {
			showFragment();
		}
	}

	/**
	 * Reads one flag per item, in list order, from keys built as pre + "enable-" + name. For
	 * example, pre "search" and name "Google" read "searchenable-Google", using defaults when
	 * unset. An empty list gives an empty array.
	 */
	public boolean[] getItems(List<String> items, boolean defaults, String pre) {
		boolean[] values = new boolean[items.size()];
		SharedPreferences prefs = SearchSettings.get().getDefaultPreferences();
		int i = 0;
		for (String providerName : items) {
			values[i++] = prefs.getBoolean(pre + "enable-" + providerName, defaults);
		}
		return values;
	}

	public void setCheck(int id, boolean isChecked) {
		CheckBox cb = (CheckBox) getView().findViewById(id);
		// Detaching the listener first keeps this programmatic set from calling onCheckedChanged,
		// which would rewrite the value and mark search for reload.
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(isChecked);
		cb.setOnCheckedChangeListener(this);
	}

	/**
	 * Each tap commits at once, so the dialog has only a cancel button to close it; the arrId
	 * entries must line up with items by index.
	 */
	private void showActionDialog(final LinearLayout layout, int arrId, final String pre, final List<String> items,
			boolean[] checkedItems) {
		final SharedPreferences.Editor prefs = SearchSettings.get().getDefaultPreferencesEditor();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_gesture_action)
				.setMultiChoiceItems(arrId, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1, boolean arg2) {
						String value = items.get(arg1);
						// Uses the key format getItems reads, so the next dialog shows this
						// choice.
						prefs.putBoolean(pre + "enable-" + value, arg2).commit();

					}
				}).setNegativeButton(android.R.string.cancel, null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
