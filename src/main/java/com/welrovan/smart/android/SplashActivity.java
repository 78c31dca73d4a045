package com.welrovan.smart.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrovan.smart.android.utils.PermisssionUtils;

/**
 * The first run's screen: it explains the permissions that the launcher asks for, asks for them,
 * then starts the launcher. With every permission granted it starts the launcher at once.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With every permission already granted, no dialog is shown.
        if (PermisssionUtils.hasAllPermission(this)) {
            start();
        } else {
            PermisssionUtils.showReadMoreDialog(this);
        }
    }

    /** Asks for every permission that the launcher uses. */
    public void requestPermisssion() {
        PermisssionUtils.onApplyAllPermissionRequest(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The launcher starts whatever the answer was, so a refusal does not keep the user on this
        // screen.
        start();
    }

    /** Goes on to the home screen. */
    public void start() {
        startActivity(new Intent(this, Launcher.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Finishing means Back does not return to this screen.
        finish();
    }
}
