/*
 * Wraps the system services and settings behind the device switches, fetching each service fresh
 * from an application context on every read or write. Missing services read as off, or as normal
 * ringing. The bluetooth, rotation and ringer writes swallow the errors the system raises when it
 * refuses, so callers must read again to learn whether a change took effect.
 */
package com.welrovan.smart.android.search.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Reads and sets the device's switches: wifi, bluetooth, auto-rotation and the ringer mode.
 */
public class TogglesHandler {
    /** The ringer modes, as AudioManager numbers them. */
    public static final int SOUND_SILENT = AudioManager.RINGER_MODE_SILENT;
    public static final int SOUND_VIBRATE = AudioManager.RINGER_MODE_VIBRATE;
    public static final int SOUND_NORMAL = AudioManager.RINGER_MODE_NORMAL;

    private final Context context;

    public TogglesHandler(Context context) {
        // The application context is kept so that a handler made from an activity does not hold on
        // to that activity.
        this.context = context.getApplicationContext();
    }

    private WifiManager wifi() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private AudioManager audio() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean getWifiState() {
        // A missing wifi service reads as off.
        return wifi() != null && wifi().isWifiEnabled();
    }

    @SuppressWarnings("deprecation")
    public void setWifiState(boolean state) {
        if (wifi() != null) wifi().setWifiEnabled(state);
    }

    public boolean getBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth have no default adapter, so they read as off and ignore
        // writes.
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public void setBluetoothState(boolean state) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        try {
            if (state) adapter.enable();
            else adapter.disable();
        } catch (SecurityException ignored) {
        }
    }

    public boolean getAutorotationState() {
        // The setting is 1 when auto-rotation is on; a missing value counts as 0, which means off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** Needs the permission to write the system settings; without it nothing changes. */
    public void setAutorotationState(boolean state) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, state ? 1 : 0);
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }

    /** SOUND_SILENT, SOUND_VIBRATE or SOUND_NORMAL. */
    public int getSoundMode() {
        // Without an audio service the mode reads as normal, which TogglesResult shows as not
        // silent.
        return audio() == null ? SOUND_NORMAL : audio().getRingerMode();
    }

    public void setSoundMode(int mode) {
        try {
            // If the system refuses the change it throws SecurityException, which is dropped,
            // leaving the mode as it was.
            if (audio() != null) audio().setRingerMode(mode);
        } catch (SecurityException ignored) {
        }
    }
}
