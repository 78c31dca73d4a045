/*
 * Detail screen that decides which theme to show and sets the title from its name, leaving the
 * rest of the screen to BaseThemeDetailActivity.
 */
package com.welrovan.smart.android.theme;

import android.widget.TextView;

import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.LocalThemeManager;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

import org.json.JSONException;

public class ThemeDetailActivity extends BaseThemeDetailActivity {

    @Override
    protected void finishOnDelete() {
        finish();
    }

    /**
     * Looks for a source in priority order: a THEME JSON extra, then a theme_package extra looked
     * up through ThemeUtils, then the current theme from LocalThemeManager.
     */
    @Override
    protected ThemePojo getThemeModel() {
        try {
            ThemePojo model;
            if (getIntent().hasExtra("THEME"))
                model = new ThemePojo(getIntent().getStringExtra("THEME"));
            else if(getIntent().hasExtra("theme_package"))
                model = ThemeUtils.get().getThemeByPackage(getApplicationContext(), getIntent().getStringExtra("theme_package"));
            else
                model = LocalThemeManager.getMyTheme(getApplicationContext());
            ((TextView) findViewById(R.id.title_detail)).setText(model.getName());
            return model;
        } catch (JSONException e) {
            // A JSON parse failure returns null and leaves the title unset.
            return null;
        }
    }

    @Override
    protected void onLoaded(AppModel appModel) {

    }
}
