/*
 * Settings screen where the user sets the icon size scale with a seek bar and sees the result on
 * six sample icons. On creation it reads the stored size modifier, shows it on the bar as a
 * percentage, and fills the sample icons with fixed labels and drawables. Each change of progress
 * saves progress / 100 back to AppSettings, redraws all six previews with the percentage, and sets
 * the launcher's static restart flag.
 */
package com.welrovan.smart.android.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.PagedViewIcon;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.settings.AppSettings;
import com.xw.repo.BubbleSeekBar;

public class IconSizeFragment extends BaseSettingFragment {

    private BubbleSeekBar iconSeekBar;
    private PagedViewIcon icon1, icon2, icon3, icon4, icon5, icon6;

    public IconSizeFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.setting_title_iconsize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_iconsize, container, false);
        icon1 = (PagedViewIcon) root.findViewById(R.id.icon1);
        icon2 = (PagedViewIcon) root.findViewById(R.id.icon2);
        icon3 = (PagedViewIcon) root.findViewById(R.id.icon3);
        icon4 = (PagedViewIcon) root.findViewById(R.id.icon4);
        icon5 = (PagedViewIcon) root.findViewById(R.id.icon5);
        icon6 = (PagedViewIcon) root.findViewById(R.id.icon6);

        // seek bar works in percent of the icon size modifier
        iconSeekBar = (BubbleSeekBar) root.findViewById(R.id.seek_icon_size);
        // The bar runs from 70 to 125 percent, so the stored modifier stays between 0.70 and 1.25
        // as long as it is only set through this bar.
        iconSeekBar.getConfigBuilder()
                                   .min(70)
                                   .max(125)
                                   .sectionTextInterval(1)
                                   .build();
        // The modifier is stored as a fraction and shown as a percentage, so a stored 0.9 puts the
        // bar at 90.
        float value = AppSettings.get().getIconSizeModifier() * 100;
        iconSeekBar.setProgress(value);

        // The sample icons are previews only, so they are disabled before being given their fixed
        // label and drawable.
        icon1.setEnabled(false);
        icon2.setEnabled(false);
        icon3.setEnabled(false);
        icon4.setEnabled(false);
        icon5.setEnabled(false);
        icon6.setEnabled(false);
        icon1.applyDirect(getString(R.string.title_themes), R.drawable.app_launcher_theme);
        icon2.applyDirect(getString(R.string.title_cmm_setting), R.drawable.app_launcher_setting);
        icon3.applyDirect(getString(R.string.title_settings), R.drawable.app_system_settings);
        icon4.applyDirect("Facebook", R.drawable.app_facebook);
        icon5.applyDirect("File Manager", R.drawable.app_filemanager);
        icon6.applyDirect("WhatsApp", R.drawable.app_whatsapp);

        iconSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress,
                                            float progressFloat, boolean fromUserTouch) {
                        super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUserTouch);
                        // Each change is saved at once, with no confirm step, so progress 110
                        // stores 1.1. The previews get the integer percentage, not the fraction.
                        AppSettings.get().setIconSizeModifier(progress / 100f);
                        icon1.onUpdatePreview(progress);
                        icon2.onUpdatePreview(progress);
                        icon3.onUpdatePreview(progress);
                        icon4.onUpdatePreview(progress);
                        icon5.onUpdatePreview(progress);
                        icon6.onUpdatePreview(progress);
                        // This fragment only stores the new size and redraws its previews, so it
                        // sets the launcher's static restart flag.
                        Launcher.mShouldRestart = true;
                    }
        });

        return root;
    }
}
