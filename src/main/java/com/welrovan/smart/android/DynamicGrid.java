package com.welrovan.smart.android;

import android.content.Context;

/**
 * Holds the device profile for the current screen and settings.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;

    DynamicGrid(Context context) {
        // Read once: a changed screen or setting needs a new DynamicGrid, as Launcher gets through
        // resetDynamicGrid().
        mProfile = new DeviceProfile(context);
    }

    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }
}
