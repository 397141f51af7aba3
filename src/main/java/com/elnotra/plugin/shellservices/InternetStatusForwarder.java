/*
 * Adapts the platform's SwitchListener to the controller given at construction. Each switch change
 * is logged, and its boolean state is passed on unchanged to onInternetStatus.
 */
package com.elnotra.plugin.shellservices;

import android.util.Log;

import com.elnotra.platform.SwitchListener;

public class InternetStatusForwarder implements SwitchListener {

    ShellServicesController platform;
    private static final String TAG = InternetStatusForwarder.class.getName();

    InternetStatusForwarder(ShellServicesController controller) {
        Log.i(TAG, "constructor");
        platform = controller;
    }

    @Override
    public void onSwitchChanged(boolean state) {
        Log.i(TAG, "onInternetStatus");
        platform.onInternetStatus(state);

    }

}
