/*
 * Opt-in states parsed by constant name: parse("OPT_IN") works, and null throws
 * NullPointerException.
 */
package com.elnotra.model;

public enum OptInStatus {
    UNKNOWN,
    OPT_OUT,
    OPT_IN,
    PENDING_OPT_IN;

    public static OptInStatus parse(String str) {
        return valueOf(str);
    }

    public String getName() {
        return name();
    }
}
