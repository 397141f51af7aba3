/*
 * Closed set of account states, each bound to a lower-case wire string that fromValue turns back
 * into its constant.
 */
package com.elnotra.model;

public enum AccountStatus {
    ACTIVE("active"),
    INACTIVE("inactive"),
    LOCKED("locked"),
    DELETED("deleted");

    private final String value;

    private AccountStatus(String value) {
        this.value = value;
    }

    /**
     * Matches exactly and case-sensitively, so "locked" gives LOCKED. "Locked" or null throws
     * IllegalArgumentException.
     */
    public static AccountStatus fromValue(String value) {
        for (var s : values()) {
            if (s.value.equals(value))
                return s;
        }
        throw new IllegalArgumentException(value);
    }

    public String getValue() {
        return value;
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return value;
    }
}
