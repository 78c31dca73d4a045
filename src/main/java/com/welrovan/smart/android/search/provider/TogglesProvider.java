/*
 * Builds the list of switch entries that search can match, each a ToggleModel holding one of the
 * key strings below, a label and an icon. TogglesResult reads these keys to decide which state to
 * read and set, so the two must stay in step. Entries come in a fixed order, and the torch comes
 * last and only when the camera handler finds a flash.
 */
package com.welrovan.smart.android.search.provider;

import android.content.Context;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.search.model.ToggleModel;
import com.welrovan.smart.android.search.utils.CameraHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's switches: wifi, bluetooth, auto-rotation, silent mode, and the torch when there is one.
 */
public class TogglesProvider extends Provider<ToggleModel> {
    /**
     * Keys stored in each model and compared by TogglesResult; any key other than the first four
     * is treated there as the torch.
     */
    public static final String WIFI = "wifi";
    public static final String BLUETOOTH = "bluetooth";
    public static final String ROTATION = "rotation";
    public static final String SILENT = "silent";
    public static final String TORCH = "torch";

    @Override
    protected String getScheme() {
        return ToggleModel.SCHEME;
    }

    @Override
    protected List<ToggleModel> load(Context context) {
        List<ToggleModel> toggles = new ArrayList<>();
        toggles.add(new ToggleModel(WIFI, "Wi-Fi", R.drawable.toggle_wifi));
        toggles.add(new ToggleModel(BLUETOOTH, "Bluetooth", R.drawable.toggle_bluetooth));
        toggles.add(new ToggleModel(ROTATION, "Auto-rotate", R.drawable.toggle_rotation));
        toggles.add(new ToggleModel(SILENT, "Silent mode", R.drawable.toggle_silent));
        // Checked on each load, so a device without a flash camera yields four entries and one
        // with a flash camera yields five.
        if (CameraHandler.getCameraHandler().isTorchAvailable()) {
            toggles.add(new ToggleModel(TORCH, "Torch", R.drawable.toggle_torch));
        }
        return toggles;
    }
}
