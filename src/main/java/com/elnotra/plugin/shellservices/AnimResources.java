/*
 * Re-exports the fade_in and fade_out animation ids as public constants.
 */
package com.elnotra.plugin.shellservices;

public final class AnimResources {
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
}
