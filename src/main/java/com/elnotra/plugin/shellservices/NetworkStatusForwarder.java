/*
 * Relays platform network callbacks to the controller. Ethernet status, Wi-Fi signal and Wi-Fi
 * status events are each logged and passed on unchanged to the matching controller method. Only
 * the Wi-Fi status log line includes the value itself.
 */
package com.elnotra.plugin.shellservices;

import android.util.Log;

import com.elnotra.platform.StatusListener;
import com.elnotra.platform.model.EthernetStatus;
import com.elnotra.platform.model.WifiSignal;
import com.elnotra.platform.model.WifiStatus;

public class NetworkStatusForwarder implements StatusListener {

    ShellServicesController platform;
    private static final String TAG = NetworkStatusForwarder.class.getName();

    /**
     * The controller given here receives all three kinds of forwarded event.
     */
    NetworkStatusForwarder(ShellServicesController controller) {
        Log.i(TAG, "constructor");
        platform = controller;
    }


    @Override
    public void onEthernetStatus(EthernetStatus ethernetStatus) {
        Log.i(TAG, "onEthernetStatus");
        platform.onEthernetStatus(ethernetStatus);

    }

    @Override
    public void onWifiSignal(WifiSignal wifiSignal) {
        Log.i(TAG, "onWifiSignal");
        platform.onWifiSignal(wifiSignal);
    }

    @Override
    public void onWifiStatus(WifiStatus wifiStatus) {
        Log.i(TAG, "onWifiStatus:" + wifiStatus);
        platform.onWifiStatus(wifiStatus);

    }


}
