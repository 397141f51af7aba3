/*
 * Holds two compile-time int constants whose values share the high part 0x7f04.
 */
package com.elnotra.nga.mobile;

public final class AnimRes {
    public static final int fade_in = 0x7f040000;
    public static final int fade_out = 0x7f040001;
}
