package com.welrovan.smart.android.lock;

/**
 * The launcher's device administrator, which lets it lock the screen (the lock gesture).
 */
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
}
