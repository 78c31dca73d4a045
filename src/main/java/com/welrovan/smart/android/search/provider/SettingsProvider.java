/*
 * Supplies a fixed list of settings screens, each pairing a name with an intent action from
 * Android's Settings class and an icon. The base Provider builds the list off the UI thread and
 * matches the names against the query.
 */
package com.welrovan.smart.android.search.provider;

import android.content.Context;
import android.provider.Settings;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.search.model.SettingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the device's settings.
 */
public class SettingsProvider extends Provider<SettingModel> {
    @Override
    protected String getScheme() {
        return SettingModel.SCHEME;
    }

    @Override
    protected List<SettingModel> load(Context context) {
        // The names are fixed English strings, so queries match these words whatever the device
        // language.
        List<SettingModel> settings = new ArrayList<>();
        settings.add(new SettingModel("Accessibility", Settings.ACTION_ACCESSIBILITY_SETTINGS, R.drawable.setting_accessibility));
        settings.add(new SettingModel("Airplane mode", Settings.ACTION_AIRPLANE_MODE_SETTINGS, R.drawable.setting_airplane));
        settings.add(new SettingModel("Apps", Settings.ACTION_APPLICATION_SETTINGS, R.drawable.setting_apps));
        // This entry opens the battery saver screen.
        settings.add(new SettingModel("Battery", Settings.ACTION_BATTERY_SAVER_SETTINGS, R.drawable.setting_battery));
        settings.add(new SettingModel("Developer options", Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, R.drawable.setting_dev));
        // Each id is the scheme plus the action, so two entries with the same action would have
        // equal ids, and findById would return the first of them.
        settings.add(new SettingModel("About phone", Settings.ACTION_DEVICE_INFO_SETTINGS, R.drawable.setting_info));
        settings.add(new SettingModel("NFC", Settings.ACTION_NFC_SETTINGS, R.drawable.setting_nfc));
        settings.add(new SettingModel("Storage", Settings.ACTION_INTERNAL_STORAGE_SETTINGS, R.drawable.setting_storage));
        // Tethering opens the general wireless settings screen.
        settings.add(new SettingModel("Tethering and mobile hotspot", Settings.ACTION_WIRELESS_SETTINGS, R.drawable.setting_tethering));
        settings.add(new SettingModel("Wi-Fi", Settings.ACTION_WIFI_SETTINGS, R.drawable.toggle_wifi));
        settings.add(new SettingModel("Bluetooth", Settings.ACTION_BLUETOOTH_SETTINGS, R.drawable.toggle_bluetooth));
        settings.add(new SettingModel("Display", Settings.ACTION_DISPLAY_SETTINGS, R.drawable.ic_settings_display));
        settings.add(new SettingModel("Sound", Settings.ACTION_SOUND_SETTINGS, R.drawable.toggle_silent));
        settings.add(new SettingModel("Date and time", Settings.ACTION_DATE_SETTINGS, R.drawable.ic_setting_time24h));
        // The catch-all entry opens the main settings screen; under the base matcher a query such
        // as "set" matches it by prefix with relevance 100.
        settings.add(new SettingModel("Settings", Settings.ACTION_SETTINGS, R.drawable.app_system_settings));
        return settings;
    }
}
