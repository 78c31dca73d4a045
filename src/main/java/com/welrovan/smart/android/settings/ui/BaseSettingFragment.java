package com.welrovan.smart.android.settings.ui;

import android.app.Fragment;

/**
 * A page of the settings screen.
 */
public class BaseSettingFragment extends Fragment {
    /**
     * The platform recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public BaseSettingFragment() {
    }
}
