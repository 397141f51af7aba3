/*
 * Lists device states, each tied to a lowercase string, with lookup in both directions.
 */
package com.elnotra.model;

public enum DeviceStatus3 {

    OK("ok"),
    OFFLINE("offline"),
    UNKNOWN("unknown"),
    MISSING("missing"),
    SEARCHING("searching"),
    CONFIGURATION_FAILURE("configuration_failure"),
    UPGRADING("upgrading"),
    CONFIGURING("configuring");
    private final String value;

    DeviceStatus3(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive match: "configuration_failure" yields CONFIGURATION_FAILURE, but "OK"
     * or null throws IllegalArgumentException with the input as message.
     */
    public static DeviceStatus3 fromValue(String v) {
        for (DeviceStatus3 c: DeviceStatus3 .values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return value;
    }
}
