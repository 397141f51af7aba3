package com.elnotra.platform;

import com.elnotra.platform.model.EthernetStatus;
import com.elnotra.platform.model.WifiSignal;
import com.elnotra.platform.model.WifiStatus;

/**
 * Status change listener. One may implement this listener to receive some status
 * values updates from TSPlatformService. Registration done with {@link com.elnotra.platform.PlatformApi}
 * methods {@code addStatusListener}
 */
public interface StatusListener {

    /**
     * This method called when Ethernet Status changed
     * @param status new EthernetStatus instance
     */
    void onEthernetStatus(EthernetStatus status);

    /**
     * This method called when Wifi Status changed
     * @param status new WifiStatus instance
     */
    void onWifiStatus(WifiStatus status);

    /**
     * This method called when WiFi signal status changed
     * @param signal new WifiSignal instance
     */
    void onWifiSignal(WifiSignal signal);
}
