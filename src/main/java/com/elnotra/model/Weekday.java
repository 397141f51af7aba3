/*
 * Single-letter constants; parse accepts only exact names, so "m" throws IllegalArgumentException.
 */
package com.elnotra.model;

public enum Weekday {
    U,
    M,
    T,
    W,
    R,
    F,
    S;

    public static Weekday parse(String str) {
        return valueOf(str);
    }

    public String getName() {
        return name();
    }
}
