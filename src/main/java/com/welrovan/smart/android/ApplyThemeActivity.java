package com.welrovan.smart.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.provider.DatabaseHandler;
import com.welrovan.smart.android.settings.AppSettings;

/**
 * Applies the theme package named by the extra "package", records it for the theme provider,
 * tells the launcher that the theme changed, and goes back to the home screen.
 */
public class ApplyThemeActivity extends Activity {
    public static final String ACTION_THEME_CHANGED = "com.welrovan.smart.android.intent.action.THEME_CHANGED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkg = getIntent().getStringExtra("package");
        // With no or an empty "package", nothing is applied, but the home screen is still brought
        // back.
        if (pkg != null && !pkg.isEmpty()) {
            AppSettings.get().setIconPack(pkg);
            DatabaseHandler.getInstance(this).setCurrentPackage(pkg);
            if (ThemeHelper.get().loadTheme(getApplicationContext(), pkg)) {
                // Sent only when the theme loaded; setPackage keeps the broadcast inside this app.
                sendBroadcast(new Intent(ACTION_THEME_CHANGED).setPackage(getPackageName()));
            }
        }
        // finish() keeps this activity off the back stack once home is shown.
        startActivity(new Intent(this, Launcher.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
