package com.elnotra.platform;

/**
 * String value change listener. One may implement this listener to receive some string values updates from TSPlatformService. Registration done
 * with {@link com.elnotra.platform.PlatformApi} methods {@code addStringListener}
 */
public interface StringValueListener {
    /**
     * This method is called when primary string status has been changed in the TS-Platform
     * @param value New string value
     */
    void onPrimaryChanged(String value);
    /**
     * This method is called when secondary string status has been changed in the TS-Platform
     * @param value New string value
     */
    void onSecondaryChanged(String value);
}
