/*
 * Runs the lock-screen settings screen. It loads flags and the lock mode from the LockSetting and
 * AppSettings singletons into checkboxes and rows, and writes the user's changes back. Switching
 * the lock mode, or disabling the lock while a passcode or pattern is active, first launches
 * PasscodeActivity or PatternActivity to verify, and onActivityResult applies the change according
 * to the request code. Lock modes 0, 1 and 2 index R.array.lock_type and decide which of the
 * passcode, pattern and avatar rows are shown. setCheck updates a checkbox with its listener
 * detached, so updates made by code don't re-run onCheckedChanged. Turning the lock on also
 * depends on permissions, which are checked through PermisssionUtils and the two permission
 * callbacks at the end.
 */
package com.welrovan.smart.android.settings.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.blur.ProfileCropActivity;
import com.welrovan.smart.android.lock.PasscodeActivity;
import com.welrovan.smart.android.lock.PatternActivity;
import com.welrovan.smart.android.screenlock.ScreenRecieverService;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;
import com.welrovan.smart.android.utils.PermisssionUtils;

import java.io.File;

/**
 * Implements all three listener interfaces itself, so one instance handles row clicks, checkbox
 * changes and PermisssionUtils permission callbacks.
 */
public class LockSettingFragment extends BaseSettingFragment
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener ,
        PermisssionUtils.IOnPermissionActivity{

    /**
     * Settings.Secure key whose value is a colon-separated list of flattened notification listener
     * component names; isEnabled parses it.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Request codes for startActivityForResult; onActivityResult routes each result by these
     * values, so they must stay distinct.
     */
    private static final int REQUEST_PICK_IMAGE = 21;
    private static final int REQUEST_CROP_IMAGE = 22;
    private static final int REQUEST_CHANGE_PASSCODE = 2;
    private static final int REQUEST_CREATE_PASSCODE = 3;
    private static final int REQUEST_CHANGE_PATTERN = 4;
    private static final int REQUEST_CREATE_PATTERN = 5;
    private static final int REQUEST_VERIFY_LOCK = 7;
    private static final int REQUEST_OPEN_NOTIFICATIONSETTINGS = 8;

    /**
     * The three verify codes must stay consecutive, because onLockType builds 16 + which: mode 0
     * gives 16, 1 gives 17 and 2 gives 18.
     */
    private static final int REQUEST_VERIFY_NONE = 16;
    private static final int REQUEST_VERIFY_PASS = 17;
    private static final int REQUEST_VERIFY_PATT = 18;

    /**
     * Bound in onViewCreated and updated later by the dialog and activity-result handlers.
     */
    private TextView tvSecureType;
    private TextView tvPasscodeLength;
    private ImageView imgAvatar;

    /**
     * Shows _avatar.png from the app files directory when it exists, otherwise the default
     * drawable; it runs again after cropping and after removal so the image matches the file.
     */
    private void initUserImeage() {
        File f = new File(getActivity().getFilesDir(), "_avatar.png");
        if (f.exists()) {
            // Disk and memory caching are off because the same file path is overwritten with new
            // photos; a cached copy would keep showing the old picture.
            Glide.with(getActivity()).load(f).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imgAvatar);
        } else {
            imgAvatar.setImageResource(R.drawable.lock_profile_avatar);
        }

    }

    /**
     * With a saved photo, shows a popup offering Change (item id 2) or Remove (item id 3); without
     * one, it opens the image picker directly.
     */
    public void onProfileClick(View v) {
        final Context c = v.getContext();
        final File f = new File(c.getFilesDir(), "_avatar.png");
        PopupMenu menu = new PopupMenu(getActivity(), v);
        if (f.exists()) {
            menu.getMenu().add(0, 2, 2, "Change Photo");
            menu.getMenu().add(0, 3, 3, "Remove Photo");
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == 2) {
                        pickImage();
                    } else if (item.getItemId() == 3) {
                        try {
                            if (f.exists()) {
                                // The delete result is not checked; initUserImeage then shows the
                                // default drawable only if the file is actually gone.
                                f.delete();
                            }
                        } catch (Exception e) {
                        }
                        initUserImeage();
                    }
                    return false;
                }
            });
            menu.show();
        } else {
            pickImage();
        }
    }

    /**
     * Opens a chooser for any image type; the picked URI comes back under REQUEST_PICK_IMAGE and
     * is passed on to ProfileCropActivity.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screenlock, container, false);
        return root;
    }

    /**
     * The hint can be set before the fragment is attached, when getActivity() returns null, hence
     * the guard.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            getActivity().setTitle(R.string.setting_title_locker);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.setting_title_locker);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSecureType = (TextView) view.findViewById(R.id.tvsub_lock_security_type);
        tvPasscodeLength = (TextView) view.findViewById(R.id.tvsub_lock_passcode_length);
        imgAvatar = (ImageView) view.findViewById(R.id.im_avatar);

        view.findViewById(R.id.lin_lock_enable).setOnClickListener(this);
        view.findViewById(R.id.lin_avatar).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_vibration).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_security_type).setOnClickListener(this);
        // The notification row is hidden below API 18 (JELLY_BEAN_MR2), which matches the version
        // check in isEnabled that always reports false there.
        view.findViewById(R.id.lin_lock_notification).setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lin_lock_notification).setOnClickListener(this);

        view.findViewById(R.id.lin_lock_passcode_random).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_passcode_length).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_passcode_change).setOnClickListener(this);

        view.findViewById(R.id.lin_lock_pattern_change).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_pattern_hide).setOnClickListener(this);

        // setCheck is used so that loading stored values doesn't trigger side effects such as
        // starting the service or showing the notification dialog.
        setCheck(R.id.cb__lock_enable, LockSetting.get().isLockScreenEnable());
        setCheck(R.id.cb__lock_vibration, LockSetting.get().isVibrationEnabled());
        setCheck(R.id.cb__lock_passcode_random, LockSetting.get().isRandomKeyboardEnabled());
        setCheck(R.id.cb__lock_pattern_hide, LockSetting.get().isPatternHidden());
        setCheck(R.id.cb__lock_notification, LockSetting.get().isNotificationEnabled());

        // The mode indexes the lock_type array directly; for example, mode 2 shows the pattern
        // row, hides the passcode row, shows the avatar row and sets the label to lock_type[2].
        final int lockType = LockSetting.get().getLockMode();
        view.findViewById(R.id.lin_lock_passcode).setVisibility(lockType == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lin_lock_pattern).setVisibility(lockType == 2 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lin_set_avatar).setVisibility(lockType == 0 ? View.GONE : View.VISIBLE);
        tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[lockType]);

        initUserImeage();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is handed to cropping; a null data intent ends handling. After a pick
        // result the method still falls through to the checks below, but none of them match code
        // 21.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if(data == null){
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ProfileCropActivity.class).setData(data.getData()), REQUEST_CROP_IMAGE);

            }
        } else if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
            initUserImeage();
            return;
        }

        // Verification for switching to None succeeded, so mode 0 is stored and all three
        // mode-specific rows are hidden.
        if (REQUEST_VERIFY_NONE == requestCode && resultCode == Activity.RESULT_OK) {
            LockSetting.get().setLockMode(0);
            getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
            getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
            getView().findViewById(R.id.lin_set_avatar).setVisibility(View.GONE);
            tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[0]);
            return;
        }
        // If no recovery passcode is stored yet, one is created first, and mode 1 is applied only
        // when REQUEST_CREATE_PASSCODE later returns OK.
        if (REQUEST_VERIFY_PASS == requestCode && resultCode == Activity.RESULT_OK) {
            if (AppSettings.get().getRecoveryPasscode().isEmpty()) {
                startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), REQUEST_CREATE_PASSCODE);
            } else {
                LockSetting.get().setLockMode(1);
                getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
                getView().findViewById(R.id.lin_set_avatar).setVisibility(View.VISIBLE);
                tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[1]);
            }
            return;
        }

        // Same flow for a pattern: creation first if none is stored, otherwise mode 2 is applied
        // immediately.
        if (REQUEST_VERIFY_PATT == requestCode && resultCode == Activity.RESULT_OK) {
            if (AppSettings.get().getRecoveryPattern().isEmpty()) {
                startActivityForResult(new Intent(getActivity(), PatternActivity.class), REQUEST_CREATE_PATTERN);
            } else {
                LockSetting.get().setLockMode(2);
                getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
                getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.lin_set_avatar).setVisibility(View.VISIBLE);
                tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[2]);
            }
            return;
        }


        // The enable box was unchecked while a lock mode was active. RESULT_OK keeps it unchecked
        // and disables the lock; any other result, such as a cancelled verify, re-checks it and
        // calls handleLock(true).
        if (REQUEST_VERIFY_LOCK == requestCode) {
            setCheck(R.id.cb__lock_enable, resultCode != Activity.RESULT_OK);
            handleLock(resultCode == Activity.RESULT_OK ? false : true);
            return;
        }
        // The result code is ignored; the real access state is read again through isEnabled and
        // stored on return from the system settings.
        if (requestCode == REQUEST_OPEN_NOTIFICATIONSETTINGS) {
            final boolean enable = isEnabled(getActivity());
            LockSetting.get().setNotificationEnabled(enable);
            setCheck(R.id.cb__lock_notification, enable);
            return;
        }

        // Only OK results from creating or changing a passcode or pattern reach this switch.
        if (Activity.RESULT_OK == resultCode)
            switch (requestCode) {
                case REQUEST_CHANGE_PASSCODE:
                case REQUEST_CREATE_PASSCODE:
                    // The length is read only from a create result that carries a "length" extra;
                    // the fallback 4 never applies because hasExtra is checked first.
                    if (requestCode == REQUEST_CREATE_PASSCODE && data != null && data.hasExtra("length")) {
                        int length = data.getIntExtra("length", 4);
                        tvPasscodeLength.setText(length + " Digit");
                        AppSettings.get().setRecoveryPasscodeDigit(length);
                    }
                    LockSetting.get().setLockMode(1);
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
                    getView().findViewById(R.id.lin_set_avatar).setVisibility(View.VISIBLE);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[1]);

                    break;
                case REQUEST_CHANGE_PATTERN:
                case REQUEST_CREATE_PATTERN:
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.lin_set_avatar).setVisibility(View.VISIBLE);
                    LockSetting.get().setLockMode(2);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[2]);
                    break;
            }
    }

    /**
     * Stores the enable flag, starts ScreenRecieverService only when enabling, and broadcasts
     * ENABLE or DISABLE limited by setPackage to this app's own package; the cb__lock_enable
     * branch of onCheckedChanged repeats these steps.
     */
    private void handleLock(boolean isChecked) {
        LockSetting.get().setLockScreenEnable(isChecked);
        if (isChecked) {
            ScreenRecieverService.startService(getActivity().getApplicationContext());
        }
        getActivity().sendBroadcast(new Intent(isChecked ? "com.welrovan.smart.android.ScreenRecieverService.ENABLE" : "com.welrovan.smart.android.ScreenRecieverService.DISABLE").setPackage(getActivity().getPackageName()));
    }

    /**
     * Returns true when any entry in the secure setting parses to a component in this app's
     * package. For example, "x.y/.A:my.pkg/.B" with package my.pkg matches on the second entry. It
     * returns false below API 18, for an empty or null value, or when no entry matches.
     */
    public static boolean isEnabled(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String pkgName = mContext.getPackageName();
            final String flat = Settings.Secure.getString(mContext.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing if access is already granted. Otherwise it shows a non-cancelable dialog: Allow
     * opens the listener settings under REQUEST_OPEN_NOTIFICATIONSETTINGS, and Later re-reads the
     * real state and resets the checkbox, which leaves it unchecked when access is still missing.
     */
    private void handlerNotificationAlert() {
        if (isEnabled(getActivity())) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title_notification_enable).
                setCancelable(false).setMessage(getResources().getString(R.string.dialog_message_notification_enable, getString(R.string.application_title))).
                setPositiveButton(R.string.btn_allow, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // If the settings screen can't be started, the exception is ignored and
                        // the checkbox keeps its current state.
                        try {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            startActivityForResult(intent, REQUEST_OPEN_NOTIFICATIONSETTINGS);
                        } catch (Exception err) {
                        }
                    }
                }).setNegativeButton(R.string.btn_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final boolean enable = isEnabled(getActivity());
                LockSetting.get().setNotificationEnabled(enable);
                setCheck(R.id.cb__lock_notification, enable);
            }

        }).create().show();
    }


    /**
     * Uses PasscodeActivity when the mode is 1 and PatternActivity for any other mode; both
     * callers invoke this only when the mode is above 0.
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

            case R.id.cb__lock_enable:
                // Unchecking while a passcode or pattern lock is active requires verification; the
                // box stays unchecked until the REQUEST_VERIFY_LOCK result settles the final
                // state.
                if (!isChecked && LockSetting.get().isLockScreenEnable() && LockSetting.get().getLockMode() > 0) {
                    openVerify(REQUEST_VERIFY_LOCK);
                } else {

                    // The listener is still attached, so setChecked(false) re-enters this method
                    // with isChecked false before the permission alert is shown.
                    if(isChecked && !hasPermissions()){
                        buttonView.setChecked(false);
                        requestPermisssion();
                        return;
                    }

                    LockSetting.get().setLockScreenEnable(isChecked);
                    if (isChecked) {
                        ScreenRecieverService.startService(getActivity().getApplicationContext());
                    }
                    getActivity().sendBroadcast(new Intent(isChecked ? "com.welrovan.smart.android.ScreenRecieverService.ENABLE" : "com.welrovan.smart.android.ScreenRecieverService.DISABLE").setPackage(getActivity().getPackageName()));
                }
                break;

            case R.id.cb__lock_vibration:
                LockSetting.get().setVibrationEnabled(isChecked);
                break;

            case R.id.cb__lock_notification:
                // Checking without listener access shows the alert and doesn't store the flag; the
                // alert's Later button or the return from settings then syncs the box with
                // isEnabled.
                if (!isEnabled(getActivity()) && isChecked) {
                    handlerNotificationAlert();
                } else {
                    LockSetting.get().setNotificationEnabled(isChecked);
                }
                break;

            case R.id.cb__lock_passcode_random:
                LockSetting.get().setRandomKeyboardEnabled(isChecked);
                break;

        }
    }

    /**
     * Clicks on rows that hold a checkbox never reach the id switch below; only the action rows
     * do.
     */
    @Override
    public void onClick(View v) {
        // A row holding a checkbox as its second child just toggles that checkbox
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
                // Change results come back as REQUEST_CHANGE_PASSCODE or REQUEST_CHANGE_PATTERN
                // and share the create handling in onActivityResult's final switch.
                startActivityForResult(new Intent(getActivity(), PasscodeActivity.class).putExtra("verify_n_create", true), REQUEST_CHANGE_PASSCODE);
                break;
            case R.id.lin_lock_pattern_change:
                startActivityForResult(new Intent(getActivity(), PatternActivity.class).putExtra("verify_n_create", true), REQUEST_CHANGE_PATTERN);

                break;
            case R.id.lin_avatar:
                onProfileClick(v);

                break;
        }
    }

    /**
     * Needs a created view, since getView() is dereferenced. The listener is reattached afterwards
     * so later user taps still reach onCheckedChanged.
     */
    public void setCheck(int id, boolean isChecked) {
        CheckBox cb = (CheckBox) getView().findViewById(id);
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(isChecked);
        cb.setOnCheckedChangeListener(this);
    }

    /**
     * The stored digit count of 4 to 6 maps to list index 0 to 2 by subtracting 4, so 6 digits
     * preselects index 2. Choosing a length that has no stored passcode launches creation with
     * that length; otherwise the digit count is switched right away. The positive button, labelled
     * cancel, only closes the dialog.
     */
    private void onPasswordLength(View v) {
        final int index = AppSettings.get().getRecoveryPasscodeDigit() - 4;
        final android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(getActivity());
        mBuilder.setTitle(R.string.lock_title_passcode_digit);
        mBuilder.setPositiveButton(R.string.btn_cancel, null);
        final String digit = getResources().getString(R.string.lock_title_digit);
        String[] items = {"4 " + digit, "5 " + digit, "6 " + digit};
        mBuilder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reverses the index mapping: which 1 becomes 5 digits.
                int newvalue = which + 4;
                if (AppSettings.get().getRecoveryPasscode(newvalue).isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PasscodeActivity.class).putExtra("length", newvalue), REQUEST_CREATE_PASSCODE);
                } else {
                    AppSettings.get().setRecoveryPasscodeDigit(newvalue);
                    tvPasscodeLength.setText(newvalue + " " + digit);
                }
                dialog.dismiss();
            }
        });
        mBuilder.create().show();
    }

    /**
     * While a lock mode is active, any choice, including the current one, goes through openVerify
     * and is applied by the REQUEST_VERIFY_* handlers. From mode 0, passcode or pattern without a
     * stored value goes to creation first; any other choice is applied immediately.
     */
    private void onLockType(View v) {
        final int index = LockSetting.get().getLockMode();
        final android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(getActivity());
        mBuilder.setTitle(R.string.lock_title_select_style);
        mBuilder.setPositiveButton(R.string.btn_cancel, null);
        String[] items = getResources().getStringArray(R.array.lock_type);
        mBuilder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (LockSetting.get().getLockMode() > 0) {
                    dialog.dismiss();
                    // Maps the chosen type onto REQUEST_VERIFY_NONE / _PASS / _PATT
                    openVerify(16 + which);
                    return;
                }
                if (which == 1 && AppSettings.get().getRecoveryPasscode().isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), REQUEST_CREATE_PASSCODE);
                    dialog.dismiss();
                    return;
                }
                if (which == 2 && AppSettings.get().getRecoveryPattern().isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PatternActivity.class), REQUEST_CREATE_PATTERN);
                    dialog.dismiss();
                    return;
                }
                LockSetting.get().setLockMode(which);
                getView().findViewById(R.id.lin_lock_passcode).setVisibility(which == 1 ? View.VISIBLE : View.GONE);
                getView().findViewById(R.id.lin_lock_pattern).setVisibility(which == 2 ? View.VISIBLE : View.GONE);
                getView().findViewById(R.id.lin_set_avatar).setVisibility(which == 0 ? View.GONE : View.VISIBLE);
                tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[which]);
                dialog.dismiss();
            }
        });
        mBuilder.create().show();
    }


    /**
     * Shows the lock-screen permission alert from PermisssionUtils; the enable checkbox uses this
     * when hasPermissions fails.
     */
    @Override
    public void requestPermisssion() {
        PermisssionUtils.showAlertForLockScreen(getActivity());
    }

    @Override
    public boolean hasPermissions() {
        return PermisssionUtils.canDrawLock(getActivity());
    }


    /**
     * Handles only request code 989. It checks overlay, then write, then the remaining
     * permissions, and shows the alert for the first one missing; when all pass it calls
     * enableLock. It returns false in every case, including after acting.
     */
    @Override
    public boolean onRequestPermissionsResultHandle(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 989) {
            if(!PermisssionUtils.hasLockerPermission(getActivity())){
                return   false;
            }
            if (!PermisssionUtils.canDraw(getActivity())) {
                PermisssionUtils.showAlertForLockScreenOverlay(getActivity());
            } else if (!PermisssionUtils.canWrite(getActivity())) {
                PermisssionUtils.showAlertForLockScreenWrite(getActivity());
            } else if (!hasPermissions()) {
                PermisssionUtils.showAlertForLockScreenOther(getActivity());
            } else {
                enableLock();
            }
        }
        return false;
    }

    /**
     * Checks the enable box with the listener attached, so onCheckedChanged runs the normal
     * enabling path; any exception, for example when the view is gone, is ignored.
     */
    private void enableLock(){
        try{
            ((CheckBox)getView().findViewById(R.id.cb__lock_enable)).setChecked(true);
        }catch (Exception err){}
    }

    /**
     * Returns false for codes other than 990, 991 and 992 and true for those three, including when
     * the locker permission is missing and nothing else happens.
     */
    @Override
    public boolean onActivityResultHandle(final int requestCode, final int resultCode, final Intent data) {

        Log.e("onActivityResultHandle"+System.currentTimeMillis(),requestCode+"");

        if(requestCode!=990 && requestCode!=991 && requestCode!=992){
            return false;
        }

            if(!PermisssionUtils.hasLockerPermission(getActivity())){
                return   true;
            }
            if (!PermisssionUtils.canDraw(getActivity()) && requestCode < 990) {
                PermisssionUtils.showAlertForLockScreenOverlay(getActivity());
            } else if (!PermisssionUtils.canWrite(getActivity()) && requestCode < 991) {
                PermisssionUtils.showAlertForLockScreenWrite(getActivity());
            } else if (!hasPermissions() && requestCode < 992) {
                PermisssionUtils.showAlertForLockScreenOther(getActivity());
            } else if (hasPermissions() ){
               enableLock();
            }

        return true;
    }
}
