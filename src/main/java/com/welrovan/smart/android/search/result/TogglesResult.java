/*
 * Shows a device switch with its name, its icon and a checkable button, and keeps the button in
 * step with the real state. getState and setState map the model's key to TogglesHandler, or to the
 * shared CameraHandler for the torch. A tap reads the current state, sets the opposite and updates
 * the button. Flipping the button itself sets the state through the listener that showState
 * installs.
 */
package com.welrovan.smart.android.search.result;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.search.model.ToggleModel;
import com.welrovan.smart.android.search.provider.TogglesProvider;
import com.welrovan.smart.android.search.utils.CameraHandler;
import com.welrovan.smart.android.search.utils.TogglesHandler;

/**
 * A switch of the device, shown in its state: a tap turns it the other way.
 */
public class TogglesResult extends Result {
    private final ToggleModel toggle;

    TogglesResult(ToggleModel toggle) {
        super(toggle);
        this.toggle = toggle;
    }

    @Override
    public int getLayout() {
        return R.layout.item_toggle;
    }

    @Override
    public void onBindViewHolder(Launcher launcher, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_toggle_name)).setText(toggle.name);
        ((ImageView) holder.itemView.findViewById(R.id.item_toggle_icon)).setImageResource(toggle.icon);
        // The state is read fresh on every bind, so a change made outside the launcher shows once
        // the row is redrawn.
        showState(launcher, (CompoundButton) holder.itemView.findViewById(R.id.item_toggle_action_toggle), getState(launcher));
    }

    @Override
    protected void doLaunch(Launcher launcher, View view) {
        // Read from the system rather than from the button, so a stale button cannot make the tap
        // set the same state again.
        boolean state = !getState(launcher);
        setState(launcher, state);
        CompoundButton button = (CompoundButton) view.findViewById(R.id.item_toggle_action_toggle);
        // The launched view may lack the button; in that case only the state changes.
        if (button != null) {
            showState(launcher, button, state);
        }
    }

    /** Shows the state on the switch without acting on it; flipping the switch then sets it. */
    private void showState(final Launcher launcher, CompoundButton button, boolean state) {
        // Detached first because setChecked fires the listener, which would call setState again
        // with the value just shown.
        button.setOnCheckedChangeListener(null);
        button.setChecked(state);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setState(launcher, isChecked);
            }
        });
    }

    private boolean getState(Launcher launcher) {
        TogglesHandler handler = new TogglesHandler(launcher);
        // Any key other than the four named ones falls through to the torch branch.
        switch (toggle.toggle) {
            case TogglesProvider.WIFI:
                return handler.getWifiState();
            case TogglesProvider.BLUETOOTH:
                return handler.getBluetoothState();
            case TogglesProvider.ROTATION:
                return handler.getAutorotationState();
            case TogglesProvider.SILENT:
                // Vibrate counts as silent here because both differ from SOUND_NORMAL, so a tap on
                // a vibrating phone sets it back to normal.
                return handler.getSoundMode() != TogglesHandler.SOUND_NORMAL;
            default:
                return CameraHandler.getCameraHandler().getTorchState();
        }
    }

    private void setState(Launcher launcher, boolean state) {
        TogglesHandler handler = new TogglesHandler(launcher);
        switch (toggle.toggle) {
            case TogglesProvider.WIFI:
                handler.setWifiState(state);
                break;
            case TogglesProvider.BLUETOOTH:
                handler.setBluetoothState(state);
                break;
            case TogglesProvider.ROTATION:
                handler.setAutorotationState(state);
                break;
            case TogglesProvider.SILENT:
                // Turning the switch off always restores normal ringing, and turning it on always
                // selects silent, never vibrate.
                handler.setSoundMode(state ? TogglesHandler.SOUND_SILENT : TogglesHandler.SOUND_NORMAL);
                break;
            default:
                CameraHandler.getCameraHandler().setTorchState(state);
                break;
        }
    }
}
