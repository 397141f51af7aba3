/*
 * Enum of device kinds, each paired with its lowercase string form.
 */
package com.elnotra.model;

public enum DeviceType2 {
    SENSOR("sensor"),
    CAMERA("camera"),
    THERMALSTAT("thermalstat"),
    LIGHTING("lighting"),
    KEYPAD("keypad"),
    KEYFOB("keyfob");
    
    private final String value;

    private DeviceType2(String str) {
        this.value = str;
    }

    /**
     * Exact, case-sensitive match on the stored strings: "thermalstat" must be spelled as
     * declared. Any other input, including null, throws IllegalArgumentException.
     */
    public static DeviceType2 fromValue(String str) {
        DeviceType2[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            DeviceType2 deviceType2 = values[i];
            if (!deviceType2.value.equals(str)) {
                i++;
            } else {
                return deviceType2;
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
