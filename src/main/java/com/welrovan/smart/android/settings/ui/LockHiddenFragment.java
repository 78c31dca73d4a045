/*
 * Settings screen for a lock: it picks the lock mode (0 none, 1 passcode, 2 pattern), the passcode
 * length, changes the passcode or pattern, and toggles pattern hiding. The mode is kept in the
 * LockSetting singleton, and the recovery passcode, pattern and digit count in AppSettings. Any
 * step that needs proof or a new secret opens PasscodeActivity or PatternActivity with
 * startActivityForResult. onActivityResult then commits the mode and shows the matching section.
 * When a lock is already active, changing the type first requires verifying it. Choosing a type
 * with no stored secret first opens creation of that secret.
 */
package com.welrovan.smart.android.settings.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.lock.PasscodeActivity;
import com.welrovan.smart.android.lock.PatternActivity;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;

public class LockHiddenFragment extends BaseSettingFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The three verify codes are consecutive, so REQUEST_VERIFY_NONE + which maps dialog choices
     * 0, 1 and 2 to 16, 17 and 18, one per target mode.
     */
    private static final int REQUEST_VERIFY_NONE = 16;
    private static final int REQUEST_VERIFY_PASS = 17;
    private static final int REQUEST_VERIFY_PATT = 18;
    /**
     * These codes do not overlap the verify codes, so the switch in onActivityResult can tell them
     * apart.
     */
    private static final int REQUEST_CHANGE_PASSCODE = 2;
    private static final int REQUEST_CREATE_PASSCODE = 3;
    private static final int REQUEST_CHANGE_PATTERN = 4;
    private static final int REQUEST_CREATE_PATTERN = 5;

    /**
     * tvSecureType shows the name of the current lock type, and tvPasscodeLength shows the digit
     * count after it changes.
     */
    private TextView tvSecureType, tvPasscodeLength;

    public LockHiddenFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hiddenlock, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getActivity().setTitle(R.string.setting_title_hiddenlock);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.setting_title_hiddenlock);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSecureType = (TextView) view.findViewById(R.id.tvsub_lock_security_type);
        tvPasscodeLength = (TextView) view.findViewById(R.id.tvsub_lock_passcode_length);
        view.findViewById(R.id.lin_lock_security_type).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_passcode_length).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_passcode_change).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_pattern_change).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_pattern_hide).setOnClickListener(this);

        // setCheck detaches the listener while applying the saved state, so loading the screen
        // does not write it back to LockSetting.
        setCheck(R.id.cb__lock_pattern_hide, LockSetting.get().isPatternHidden());
        final int lockMode = LockSetting.get().getLockMode();
        // Mode 1 shows only the passcode options and mode 2 only the pattern options; mode 0 hides
        // both. The same mode also indexes the lock_type array for the label.
        view.findViewById(R.id.lin_lock_passcode).setVisibility(lockMode == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lin_lock_pattern).setVisibility(lockMode == 2 ? View.VISIBLE : View.GONE);
        tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[lockMode]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each block below acts only on RESULT_OK, so a cancelled verification or creation leaves
        // the mode unchanged.
        if (REQUEST_VERIFY_NONE == requestCode && resultCode == Activity.RESULT_OK) {
            LockSetting.get().setLockMode(0);
            getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
            getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
            tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[0]);
            return;
        }

        if (REQUEST_VERIFY_PASS == requestCode && resultCode == Activity.RESULT_OK) {
            // Verification passed, but passcode mode also needs a stored recovery passcode. If
            // there is none, creation is opened, and its REQUEST_CREATE_PASSCODE result sets the
            // mode later.
            if (AppSettings.get().getRecoveryPasscode().isEmpty()) {
                startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), REQUEST_CREATE_PASSCODE);
            } else {
                LockSetting.get().setLockMode(1);
                getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
                tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[1]);
            }
            return;
        }

        if (REQUEST_VERIFY_PATT == requestCode && resultCode == Activity.RESULT_OK) {
            if (AppSettings.get().getRecoveryPattern().isEmpty()) {
                startActivityForResult(new Intent(getActivity(), PatternActivity.class), REQUEST_CREATE_PATTERN);
            } else {
                LockSetting.get().setLockMode(2);
                getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
                getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.VISIBLE);
                tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[2]);
            }
            return;
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_PASSCODE:
                case REQUEST_CREATE_PASSCODE:
                    LockSetting.get().setLockMode(1);
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[1]);
                    // Only creation can report a new length. For example, a returned length of 6
                    // shows "6 Digit" and stores 6 as the digit count. The default of 4 is not
                    // reached, because hasExtra is checked first.
                    if (requestCode == REQUEST_CREATE_PASSCODE && data != null && data.hasExtra("length")) {
                        int digit = data.getIntExtra("length", 4);
                        tvPasscodeLength.setText(digit + " Digit");
                        AppSettings.get().setRecoveryPasscodeDigit(digit);
                    }
                    break;
                case REQUEST_CHANGE_PATTERN:
                case REQUEST_CREATE_PATTERN:
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.VISIBLE);
                    LockSetting.get().setLockMode(2);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[2]);
                    break;
            }
        }
    }

    /**
     * Verification uses the activity that matches the current mode: the passcode screen for mode 1
     * and the pattern screen for any other mode.
     */
    private void openVerify(int request) {
        if (LockSetting.get().getLockMode() == 1) {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), request);
        } else {
            startActivityForResult(new Intent(getActivity(), PatternActivity.class), request);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.cb__lock_pattern_hide:
            LockSetting.get().setPatternHidden(isChecked);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // A row with exactly two children whose second child is a CheckBox is handled by toggling
        // the box, which fires onCheckedChanged. Such a row never reaches the switch; the
        // pattern-hide row has no case there.
        if (v instanceof LinearLayout) {
            LinearLayout ln = (LinearLayout) v;
            if (ln.getChildCount() == 2) {
                View child = ln.getChildAt(1);
                if (child instanceof CheckBox) {
                    ((CheckBox) child).toggle();
                    return;
                }
            }
        }
        switch (v.getId()) {
        case R.id.lin_lock_security_type:
            onLockType(v);
            break;
        case R.id.lin_lock_passcode_length:
            onPasswordLength(v);
            break;
        case R.id.lin_lock_passcode_change:
            // The change result comes back as REQUEST_CHANGE_PASSCODE, which sets passcode mode
            // again but does not update the digit count.
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class)
                                                   .putExtra("verify_n_create", true), REQUEST_CHANGE_PASSCODE);
            break;
        case R.id.lin_lock_pattern_change:
            startActivityForResult(new Intent(getActivity(), PatternActivity.class)
                                                   .putExtra("verify_n_create", true), REQUEST_CHANGE_PATTERN);
            break;
        }
    }

    /**
     * Needs the fragment's view to exist, since it looks the CheckBox up through getView.
     */
    public void setCheck(int id, boolean isChecked) {
        CheckBox cb = (CheckBox) getView().findViewById(id);
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(isChecked);
        cb.setOnCheckedChangeListener(this);
    }

    private void onPasswordLength(View v) {
        // A stored digit count of 4 to 6 maps to dialog index 0 to 2; for example, 5 digits
        // preselects index 1.
        final int index = AppSettings.get().getRecoveryPasscodeDigit() - 4;
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle(R.string.lock_title_passcode_digit);
        // Cancel sits on the positive button with a null listener, so it only closes the dialog.
        mBuilder.setPositiveButton(R.string.btn_cancel, null);
        final String digit = getResources().getString(R.string.lock_title_digit);
        final String[] items = new String[] {"4 " + digit, "5 " + digit, "6 " + digit};
        mBuilder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int newvalue = which + 4;
                // Passcodes are looked up by length. Picking index 2 gives 6; if no 6-digit
                // passcode is stored, creation opens with that length and the digit count is saved
                // when it returns. Otherwise the length switches at once.
                if (AppSettings.get().getRecoveryPasscode(newvalue).isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PasscodeActivity.class)
                                                   .putExtra("length", newvalue), REQUEST_CREATE_PASSCODE);
                } else {
                    AppSettings.get().setRecoveryPasscodeDigit(newvalue);
                    tvPasscodeLength.setText(newvalue + " " + digit);
                }
                dialog.dismiss();
            }
        });
        mBuilder.create().show();
    }

    private void onLockType(View v) {
        final int index = LockSetting.get().getLockMode();
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle(R.string.lock_title_select_style);
        mBuilder.setPositiveButton(R.string.btn_cancel, null);
        final String[] items = getResources().getStringArray(R.array.lock_type);
        mBuilder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With any lock active, every choice, even the current one, first verifies the
                // existing lock. The request code carries the choice, so choice 2 sends 18 and
                // onActivityResult applies pattern mode.
                if (LockSetting.get().getLockMode() > 0) {
                    dialog.dismiss();
                    openVerify(REQUEST_VERIFY_NONE + which);
                    return;
                } else if (which == 1 && AppSettings.get().getRecoveryPasscode().isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), REQUEST_CREATE_PASSCODE);
                    dialog.dismiss();
                    return;
                } else if (which == 2 && AppSettings.get().getRecoveryPattern().isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PatternActivity.class), REQUEST_CREATE_PATTERN);
                    dialog.dismiss();
                    return;
                }
                // Reached only when no lock is active and the chosen type is none or already has a
                // stored secret, so the mode can be applied at once.
                LockSetting.get().setLockMode(which);
                getView().findViewById(R.id.lin_lock_passcode).setVisibility(which == 1 ? View.VISIBLE : View.GONE);
                getView().findViewById(R.id.lin_lock_pattern).setVisibility(which == 2 ? View.VISIBLE : View.GONE);
                tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[which]);
                dialog.dismiss();
            }
        });
        mBuilder.create().show();
    }

}
