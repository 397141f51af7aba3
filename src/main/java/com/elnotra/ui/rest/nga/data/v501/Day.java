/*
 * Constant names double as wire strings; fromValue("R") returns R, lowercase throws.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum Day
{

    U,
    M,
    T,
    W,
    R,
    F,
    S;

    public static Day fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

}
