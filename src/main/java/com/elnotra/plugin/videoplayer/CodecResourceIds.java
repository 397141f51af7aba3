/*
 * Exposes the two codec array resource ids as plain int constants.
 */
package com.elnotra.plugin.videoplayer;

public final class CodecResourceIds {

    public static final int codecValues = R.array.codecValues;
    public static final int codecIds = R.array.codecIds;
}
