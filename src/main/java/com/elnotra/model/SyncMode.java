package com.elnotra.model;

public enum SyncMode {
    CONVERGE("converge"),
    INSIGHT("insight");
    private final String value;

    private SyncMode(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match with no default. Null or any other string throws
     * IllegalArgumentException.
     */
    public static SyncMode fromValue(String value) {
        for (SyncMode v : values()) {
            if (v.value.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public String getValue() {
        return this.value;
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return value;
    }
}
