/*
 * Keeps one shared instance that looks for a flash camera on each call and turns its torch on or
 * off. The torch state it reports is the one it last set successfully; it is not read back from
 * the system, so changes made elsewhere are not seen. TogglesProvider asks it whether a flash
 * exists, and TogglesResult reads and sets the torch through it.
 */
package com.welrovan.smart.android.search.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.welrovan.smart.android.LauncherAppState;

/**
 * The torch: the flash of the first camera that has one.
 */
public class CameraHandler {
    private static CameraHandler sInstance;
    private boolean torchOn;

    public static synchronized CameraHandler getCameraHandler() {
        if (sInstance == null) sInstance = new CameraHandler();
        return sInstance;
    }

    private Context context() {
        return LauncherAppState.getInstance().getContext();
    }

    /**
     * Returns null when there is no context, when the flash feature is missing, or when no camera
     * reports a flash; camera errors also give null.
     */
    private String flashCameraId() {
        Context context = context();
        if (context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return null;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) return id;
            }
        } catch (CameraAccessException | RuntimeException ignored) {
        }
        return null;
    }

    public boolean isTorchAvailable() {
        return flashCameraId() != null;
    }

    public boolean getTorchState() {
        return torchOn;
    }

    public void setTorchState(boolean on) {
        String id = flashCameraId();
        if (id == null) return;
        try {
            ((CameraManager) context().getSystemService(Context.CAMERA_SERVICE)).setTorchMode(id, on);
            // Recorded only after setTorchMode returns, so a failed call leaves the recorded state
            // as it was.
            torchOn = on;
        } catch (CameraAccessException | RuntimeException ignored) {
        }
    }

    /** Lets the camera go: a torch that is on goes off. */
    public void releaseCamera() {
        if (torchOn) setTorchState(false);
    }
}
