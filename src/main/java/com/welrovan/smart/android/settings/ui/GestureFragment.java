/*
 * Shows and edits the launcher's gesture settings: a feedback switch, a device-admin switch, and
 * one row per gesture whose summary names the action stored for it. Each gesture row's view id is
 * the key that getAction and setAction map to a getter or setter in AppSettings, so a row's
 * summary and its saved action stay in step. Action index 1 needs device admin; when it is chosen
 * without admin, the fragment asks for admin rights, remembers the row in mPendingLayout, and
 * assigns action 1 in onActivityResult only once admin is enabled. The label at shortcuts[1] is
 * swapped to match whether admin is currently held.
 */
package com.welrovan.smart.android.settings.ui;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.lock.DeviceAdminReceiver;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LauncherAction;
import com.welrovan.smart.android.wizard.CustomToast;

public class GestureFragment extends BaseSettingFragment implements
		View.OnClickListener {
	/**
	 * Action labels indexed by action number; the dialog and every row summary read from this
	 * shared array, so changing an entry relabels both.
	 */
	private String[] shortcuts;
	private View deviceAdmin;
	private LinearLayout mPendingLayout;

	public GestureFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gesture_settings, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without device admin, entry 1 gets a different label and the admin row is hidden, so its
		// switch can only be reached while admin is enabled.
		shortcuts = getResources().getStringArray(R.array.action_gestures);
		deviceAdmin = view.findViewById(R.id.lin_gesture_dm);
		if (!LauncherAction.isDeviceAdminEnabled(getActivity())) {
			shortcuts[1] = getActivity().getString(
					R.string.gesture_action_lock_perm);
			deviceAdmin.setVisibility(View.GONE);
		}
		final View overlay = view.findViewById(R.id.gesture_overlay);

		view.findViewById(R.id.lin_gesture_feedback).setOnClickListener(this);
		deviceAdmin.setOnClickListener(this);
		Switch swGesture = (Switch) view
				.findViewById(R.id.sw_gesture_feedback);
		// Clearing the listener before setChecked keeps the initial state from being written back
		// into AppSettings.
		swGesture.setOnCheckedChangeListener(null);
		boolean enable = AppSettings.get().isGestureFeedback();
		swGesture.setChecked(enable);
		// The overlay is shown while feedback is off and hidden while it is on.
		overlay.setVisibility(enable ? View.GONE : View.VISIBLE);
		swGesture
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						AppSettings.get().setGestureFeedback(isChecked);
						overlay.setVisibility(isChecked ? View.GONE
								: View.VISIBLE);
					}
				});
		Switch swDm = (Switch) view.findViewById(R.id.sw_gesture_dm);
		swDm.setOnCheckedChangeListener(null);
		swDm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only unchecking acts, and only when deactivation reports success; otherwise
				// labels and stored actions are left alone.
				if (!isChecked
						&& LauncherAction
								.setDeviceAdminDeactivated(getActivity())) {
					deviceAdmin.setVisibility(View.GONE);
					shortcuts[1] = getActivity().getString(
							R.string.gesture_action_lock_perm);
					// When admin is revoked every gesture row holding action 1 falls back to
					// action 0 and its summary follows.
					LinearLayout items = (LinearLayout) getView().findViewById(
							R.id.lin_gesture_items);
					for (int i = 0; i < items.getChildCount(); i++) {
						View row = items.getChildAt(i);
						if (row instanceof LinearLayout && getAction(row.getId()) == 1) {
							GestureFragment.setAction(row.getId(), 0);
							setSummary((LinearLayout) row, 0);
						}
					}
				}
			}
		});
		LinearLayout ln = (LinearLayout) view
				.findViewById(R.id.lin_gesture_items);
		// Each child LinearLayout is a gesture row: its summary is filled from its stored action
		// and a tap opens the action dialog.
		for (int i = 0; i < ln.getChildCount(); i++) {
			View v = ln.getChildAt(i);
			if (v != null && v instanceof LinearLayout) {
				int action = getAction(v.getId());
				setSummary((LinearLayout) v, action);
				v.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.setting_title_gestures);
	}

	@Override
	public void onClick(View v) {
		// Tapping the feedback or admin row toggles its switch, which fires that switch's listener
		// above.
		if (v.getId() == R.id.lin_gesture_feedback) {
			((Switch) v.findViewById(R.id.sw_gesture_feedback)).toggle();
		} else if (v.getId() == R.id.lin_gesture_dm) {
			((Switch) v.findViewById(R.id.sw_gesture_dm)).toggle();
		} else if (v instanceof LinearLayout) {
			showActionDialog((LinearLayout) v, getAction(v.getId()));
		}
	}

	/**
	 * The dialog preselects preaction. Picking 1 without admin opens the admin prompt instead of
	 * saving, so the row keeps its old action until admin is granted.
	 */
	private void showActionDialog(final LinearLayout layout, int preaction) {
		// Cleared so that a row from an earlier, abandoned admin request is not assigned action 1
		// by a later grant.
		mPendingLayout = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.title_gesture_action).setSingleChoiceItems(
						shortcuts, preaction, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 1
										&& !LauncherAction
												.isDeviceAdminEnabled(getActivity())) {
									showDMAlert(layout);
								} else {
									GestureFragment.setAction(layout.getId(), which);
									setSummary(layout, which);
								}
								dialog.dismiss();
							}
						}).setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}

	private void showDMAlert(final LinearLayout layout) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.pref_dm_alert_title)
				.setMessage(
						getActivity().getString(R.string.pref_dm_alert_message))
				.setPositiveButton(R.string.btn_allow,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									Intent intent = new Intent(
											DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
									intent.putExtra(
											DevicePolicyManager.EXTRA_ADD_EXPLANATION,
											getActivity()
													.getString(
															R.string.pref_dm_explanation));
									intent.putExtra(
											DevicePolicyManager.EXTRA_DEVICE_ADMIN,
											new ComponentName(getActivity(),
													DeviceAdminReceiver.class));
									// The request code 12 must match the check in
									// onActivityResult.
									startActivityForResult(intent, 12);
									new CustomToast.Builder(getActivity())
											.setMessage(
													R.string.toast_device_admin_required)
											.center().show();
									// Set only after the request starts; if anything above throws,
									// no row is left pending.
									mPendingLayout = layout;
								} catch (Exception e) {
								}
							}
						}).setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the user declines, admin stays disabled and nothing changes, so the pending row keeps
		// its previous action.
		if (requestCode == 12) {
			if (LauncherAction.isDeviceAdminEnabled(getActivity())) {
				shortcuts[1] = getActivity().getString(
						R.string.gesture_action_lock);
				deviceAdmin.setVisibility(View.VISIBLE);
				if (mPendingLayout != null) {
					GestureFragment.setAction(mPendingLayout.getId(), 1);
					setSummary(mPendingLayout, 1);
				}
			}
		}
	}

	/**
	 * The summary text is the second child of the row's second child; a row with another layout
	 * throws, and the exception is printed and ignored.
	 */
	public void setSummary(LinearLayout ln, int action) {
		try {
			TextView tvSummary = (TextView) ((LinearLayout) ln.getChildAt(1))
					.getChildAt(1);
			tvSummary.setText(shortcuts[action]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ids outside the seven gesture rows are ignored, so nothing is saved for them.
	 */
	public static void setAction(int id, int action){
		switch (id) {
		case R.id.lin_gesture_double_tap:
			AppSettings.get().setGestureDoubleTap(action); break;
		case R.id.lin_gesture_up:
			AppSettings.get().setGestureSwipeUp(action); break;
		case R.id.lin_gesture_down:
			AppSettings.get().setGestureSwipeDown(action); break;
		case R.id.lin_gesture_up2:
			AppSettings.get().setGestureSwipeUp2(action); break;
		case R.id.lin_gesture_down2:
			AppSettings.get().setGestureSwipeDown2(action); break;
		case R.id.lin_gesture_pinch:
			AppSettings.get().setGesturePinch(action); break;
		case R.id.lin_gesture_unpinch:
			AppSettings.get().setGestureUnpinch(action); break;
		default:
			break;
		}
	}

	/**
	 * Unknown ids return 0; for example the feedback row's id yields 0 because no case matches.
	 */
	public static int getAction(int id){
		int action = 0;
		switch (id) {
		case R.id.lin_gesture_double_tap:
			action = AppSettings.get().getGestureDoubleTap(); break;
		case R.id.lin_gesture_up:
			action = AppSettings.get().getGestureSwipeUp(); break;
		case R.id.lin_gesture_down:
			action = AppSettings.get().getGestureSwipeDown(); break;
		case R.id.lin_gesture_up2:
			action = AppSettings.get().getGestureSwipeUp2(); break;
		case R.id.lin_gesture_down2:
			action = AppSettings.get().getGestureSwipeDown2(); break;
		case R.id.lin_gesture_pinch:
			action = AppSettings.get().getGesturePinch(); break;
		case R.id.lin_gesture_unpinch:
			action = AppSettings.get().getGestureUnpinch(); break;
		default:
			break;
		}
		return action;
	}

}
