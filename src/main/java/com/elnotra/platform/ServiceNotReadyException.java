/*
 * Checked exception with a fixed message, declared by PlatformApi's setters and by all its getters
 * except getWifiSignal.
 */
package com.elnotra.platform;

public class ServiceNotReadyException extends Exception {
    public ServiceNotReadyException() {
        super("TSPlatform service not ready yet");
    }
}
