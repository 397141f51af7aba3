/*
 * Enum of network scopes, each paired with a lowercase string form that fromValue matches exactly.
 */
package com.elnotra.model;

public enum NetworkScope {
    INTERNAL("internal"),
    EXTERNAL("external");
    
    private final String label;

    private NetworkScope(String str) {
        this.label = str;
    }

    /**
     * Case-sensitive: "internal" gives INTERNAL, while "Internal" or null throws
     * IllegalArgumentException.
     */
    public static NetworkScope fromValue(String str) {
        for (NetworkScope networkScope : values()) {
            if (networkScope.label.equals(str)) {
                return networkScope;
            }
        }
        throw new IllegalArgumentException(str);
    }

    /**
     * Returns the same string as value().
     */
    public String getLabel() {
        return this.label;
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return label;
    }
}
