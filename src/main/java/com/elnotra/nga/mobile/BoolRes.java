/*
 * Four compile-time int constants numbered 0x7f080000 to 0x7f080003, in the same order as their
 * names sort.
 */
package com.elnotra.nga.mobile;

public final class BoolRes {
    public static final int CONFIG_DOUBLE_BACK_TO_EXIT = 0x7f080000;
    public static final int CONFIG_ENABLE_DEBUG_MODE = 0x7f080001;
    public static final int CONFIG_ENABLE_WELCOME_SCREEN = 0x7f080002;
    public static final int screen_small = 0x7f080003;
}
