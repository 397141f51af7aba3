/*
 * Enum of device states, each paired with the lowercase string used as its external form.
 */
package com.elnotra.model;

public enum DeviceStatus2 {
    NEW("new"),
    ONLINE("online"),
    AWOL("awol"),
    UNKNOWN("unknown"),
    INSTALLING("installing"),
    OK("ok"),
    MISSING("missing"),
    CONFIGURATION_FAILURE("configuration_failure"),
    UPGRADING("upgrading"),
    SEARCHING("searching"),
    CONFIGURING("configuring");
    
    /**
     * Lowercase with underscores; fromValue relies on these exact spellings.
     */
    private final String value;

    private DeviceStatus2(String str) {
        this.value = str;
    }

    /**
     * Scans all constants with a case-sensitive equals: "configuration_failure" gives
     * CONFIGURATION_FAILURE, while "OK" or null throws IllegalArgumentException.
     */
    public static DeviceStatus2 fromValue(String str) {
        DeviceStatus2[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            DeviceStatus2 deviceStatus2 = values[i];
            if (!deviceStatus2.value.equals(str)) {
                i++;
            } else {
                return deviceStatus2;
            }
        }
        throw new IllegalArgumentException(str);
    }

    /**
     * Returns the same string as value().
     */
    public String getValue() {
        return this.value;
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return value;
    }
}
