/*
 * Shows a device settings screen using the name and icon from its model, and opens that screen
 * with an intent built from the model's action string. It keeps Result's default menu.
 */
package com.welrovan.smart.android.search.result;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.search.model.SettingModel;

/**
 * A settings screen of the device: a tap opens it.
 */
public class SettingsResult extends Result {
    private final SettingModel setting;

    SettingsResult(SettingModel setting) {
        super(setting);
        this.setting = setting;
    }

    @Override
    public int getLayout() {
        return R.layout.item_setting;
    }

    @Override
    public void onBindViewHolder(Launcher launcher, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_setting_name)).setText(setting.name);
        ((ImageView) holder.itemView.findViewById(R.id.item_setting_icon)).setImageResource(setting.icon);
    }

    @Override
    protected void doLaunch(Launcher launcher, View view) {
        // The intent carries only the action, so the system picks whichever activity handles that
        // action.
        Utilities.startActivitySafely(launcher, new Intent(setting.action));
    }
}
