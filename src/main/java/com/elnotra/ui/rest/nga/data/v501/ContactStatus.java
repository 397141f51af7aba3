/*
 * Wire strings equal the constant names, so "OPT_IN" parses but "opt-in" makes valueOf throw.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum ContactStatus
{

    UNKNOWN,
    OPT_OUT,
    OPT_IN;

    public static ContactStatus fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

}
