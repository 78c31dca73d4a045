package com.welrovan.smart.android.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.screenlock.widget.PasscodeLockLayout;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;

/**
 * Verifies the stored passcode, or creates one (typed twice) when none is stored or when asked:
 * "length" creates one of that many digits, "verify_n_create" verifies the old one first. The
 * result is RESULT_OK once done, with the new passcode's "length".
 */
public class PasscodeActivity extends Activity implements PasscodeLockLayout.IPasscodeListener {
    private PasscodeLockLayout mLock;
    private boolean mVerifyThenCreate;
    private int mLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        mLock = (PasscodeLockLayout) findViewById(R.id.passcode_lock_layout);
        mLock.setListener(this);
        mVerifyThenCreate = getIntent().getBooleanExtra("verify_n_create", false);
        // With no "length" extra, the length comes from the recovery passcode setting.
        mLength = getIntent().getIntExtra("length", AppSettings.get().getRecoveryPasscodeDigit());
        // Only an explicit length without "verify_n_create" goes straight to creating. Every other
        // case verifies first.
        if (getIntent().hasExtra("length") && !mVerifyThenCreate) {
            mLock.init(PasscodeLockLayout.MODE.MODE_CREATE, mLength);
        } else {
            // With no passcode stored, the layout asks to create one instead.
            mLock.init(PasscodeLockLayout.MODE.MODE_VERIFY);
        }
    }

    @Override
    public void onPasscodeSuccess(PasscodeLockLayout.MODE mode) {
        // Clearing the flag makes the next success, the creation, finish the activity.
        if (mode == PasscodeLockLayout.MODE.MODE_VERIFY && mVerifyThenCreate) {
            mVerifyThenCreate = false;
            mLock.switchToCreateMode(mLength);
            return;
        }
        // The length is returned both after a verify and after a create.
        setResult(RESULT_OK, new Intent().putExtra("length", mLength));
        finish();
    }

    @Override
    public void onPasscodeDot(PasscodeLockLayout.MODE mode) {
    }

    @Override
    public void onPasscodeCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPasscodeWrong(PasscodeLockLayout.MODE mode) {
        // A wrong entry vibrates for 200 ms only when vibration is turned on in the lock settings.
        if (LockSetting.get().isVibrationEnabled()) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(200);
        }
    }
}
