/*
 * Client-side contract for a remote platform service: connect and disconnect manage the link, and
 * isBound, isReady, isSupported and isActive query its state. Paired add/remove methods register
 * listeners for switch, status, enable, integer and string updates. Setters and status getters
 * declare ServiceNotReadyException, so callers must handle the case where the service cannot
 * answer yet.
 */
package com.elnotra.platform;

import com.elnotra.platform.model.DeviceInfo;
import com.elnotra.platform.model.EthernetStatus;
import com.elnotra.platform.model.PowerInfo;
import com.elnotra.platform.model.SandboxConfig;
import com.elnotra.platform.model.WifiSignal;
import com.elnotra.platform.model.WifiStatus;

public interface PlatformApi {
    void setMode(int mode) throws ServiceNotReadyException;
    void addSwitchListener(SwitchListener listener);
    void addStatusListener(StatusListener listener);
    void addEnableListener(EnableListener listener);
    void addValueListener(IntValueListener listener);
    void addStringListener(StringValueListener listener);

    void setEnabled(boolean enabled) throws ServiceNotReadyException;
    void setLimit(int limit) throws ServiceNotReadyException;
    void removeSwitchListener(SwitchListener listener);
    void removeStatusListener(StatusListener listener);
    void removeEnableListener(EnableListener listener);
    void removeValueListener(IntValueListener listener);
    void removeStringListener(StringValueListener listener);

    boolean isBound();
    void connect();
    void disconnect();

    boolean isReady();
    boolean isSupported();
    boolean isActive();

    DeviceInfo getSecondaryStatus() throws ServiceNotReadyException;
    WifiStatus getWifiStatus() throws ServiceNotReadyException;
    EthernetStatus getEthernetStatus() throws ServiceNotReadyException;
    /**
     * Unlike the other getters, this one declares no ServiceNotReadyException, so callers need no
     * try block around it.
     */
    WifiSignal getWifiSignal();
    PowerInfo getPowerInfo() throws ServiceNotReadyException;
    SandboxConfig getSandboxConfig() throws ServiceNotReadyException;
}
