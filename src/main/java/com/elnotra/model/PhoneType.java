package com.elnotra.model;

public enum PhoneType {

    MOBILE("Mobile"),
    HOME("Home"),
    WORK("Work"),
    OTHER("Other");
    private final String label;

    private PhoneType(String label) { this.label = label; }

    public String getLabel() { return this.label; }

    /**
     * Exact, case-sensitive match on the label. Null or an unknown label throws
     * IllegalArgumentException.
     */
    public static PhoneType fromValue(String label) {
        for (PhoneType v : values()) {
            if (v.label.equals(label)) {
                return v;
            }
        }
        throw new IllegalArgumentException(label);
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return label;
    }
}
