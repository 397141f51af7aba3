/*
 * Uses constant names as wire strings; any other input makes valueOf throw.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum Channel
{

    B,
    C,
    P,
    S;

    public static Channel fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

}
