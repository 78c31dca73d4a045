package com.welrovan.smart.android.search.model;

/**
 * A screen of the device's settings, opened by its intent action.
 */
public class SettingModel extends BaseModel {
    public static final String SCHEME = "setting://";
    public final String action;
    public final int icon;

    public SettingModel(String name, String action, int icon) {
        // The action is the id, so two entries with one action would count as equal.
        super(SCHEME + action, name);
        this.action = action;
        this.icon = icon;
    }
}
