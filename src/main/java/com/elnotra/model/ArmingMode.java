package com.elnotra.model;

public enum ArmingMode {

    HOME("Home"),
    AWAY("Away"),
    STAY("Stay");
    private final String value;

    ArmingMode(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the capitalised label, so "Home" parses but "HOME" and "home" throw
     * IllegalArgumentException.
     */
    public static ArmingMode fromValue(String v) {
        for (ArmingMode c: ArmingMode.values()) {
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
