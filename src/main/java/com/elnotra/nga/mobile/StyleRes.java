/*
 * Holds one compile-time int constant, under a high part 0x7f0e that no other class here uses.
 */
package com.elnotra.nga.mobile;

public final class StyleRes {
    public static final int DialogAnimation = 0x7f0e0000;
}
