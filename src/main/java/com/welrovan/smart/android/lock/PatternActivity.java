/*
 * Picks the pattern layout's starting stage from whether a recovery pattern is stored, then reacts
 * to its success callbacks. In verify-then-create mode, the first successful unlock switches the
 * layout to drawing a new pattern. The flag is cleared so that the next success finishes. A
 * confirmed new pattern is stored as its SHA-1 hex before RESULT_OK is returned.
 */
package com.welrovan.smart.android.lock;

import android.app.Activity;
import android.os.Bundle;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.lock.pattern.LockPatternUtils;
import com.welrovan.smart.android.lock.pattern.LockPatternView;
import com.welrovan.smart.android.screenlock.widget.PatternLockLayout;
import com.welrovan.smart.android.settings.AppSettings;

import java.util.List;

/**
 * Verifies the stored pattern, or creates one (drawn twice) when none is stored; with
 * "verify_n_create" it verifies the old one, then creates a new one. The result is RESULT_OK
 * once done.
 */
public class PatternActivity extends Activity implements PatternLockLayout.IOnPatternListener {
    private PatternLockLayout mLock;
    private boolean mVerifyThenCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        mLock = (PatternLockLayout) findViewById(R.id.pattern_lock_layout);
        mLock.setIOnPatternListener(this);
        mVerifyThenCreate = getIntent().getBooleanExtra("verify_n_create", false);
        // An empty stored string means no pattern, so the user starts by drawing one.
        boolean stored = !AppSettings.get().getRecoveryPattern().isEmpty();
        mLock.initView(stored ? PatternLockLayout.Stage.Unlock : PatternLockLayout.Stage.Draw);
    }

    @Override
    public void onPatternSuccess(PatternLockLayout.Stage stage, List<LockPatternView.Cell> pattern) {
        if (stage == PatternLockLayout.Stage.Unlock && mVerifyThenCreate) {
            mVerifyThenCreate = false;
            mLock.initView(PatternLockLayout.Stage.Draw);
            return;
        }
        // Only a confirmed new pattern is stored; a plain unlock success finishes without changing
        // the stored value.
        if (stage == PatternLockLayout.Stage.ConfirmCorrect) {
            AppSettings.get().setRecoveryPattern(LockPatternUtils.patternToSha1(pattern));
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A wrong pattern neither ends the activity nor sets a result.
     */
    @Override
    public void onPatternWrong(PatternLockLayout.Stage stage) {
    }
}
