package com.elnotra.model;

public enum AccountRole {
    USER("User"),
    INSTALLER("Installer"),
    ADMIN("Admin");

    private final String value;

    private AccountRole(String value) {
        this.value = value;
    }

    /**
     * Matches the capitalized value exactly, so "user" fails. Null or unknown input throws
     * IllegalArgumentException.
     */
    public static AccountRole fromValue(String value) {
        for (var r : values()) {
            if (r.value.equals(value))
                return r;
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
