/*
 * Relays the platform's integer listener callbacks to the controller. Value changes go to
 * onPowerChanged and limit changes go to onBatteryLevel. Each call is logged with its value and
 * skipped when the controller is null.
 */
package com.elnotra.plugin.shellservices;

import android.util.Log;

import com.elnotra.platform.IntValueListener;

public class PowerStatusForwarder implements IntValueListener {

    ShellServicesController platform;
    private static final String TAG = PowerStatusForwarder.class.getName();

    PowerStatusForwarder(ShellServicesController controller) {
        Log.i(TAG, "constructor");
        platform = controller;
    }

    @Override
    public void onValueChanged(int status) {
        Log.i(TAG, "onPowerSource:" + status);
        if (platform != null) {
            platform.onPowerChanged(status);
        }
    }

    @Override
    public void onLimitChanged(int status) {
        Log.i(TAG, "onBatteryLevel" + status);
        if (platform != null) {
            platform.onBatteryLevel(status);
        }
    }
}
