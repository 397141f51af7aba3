/*
 * Holds a single int constant, under a high part 0x7f05 found in no other class here.
 */
package com.elnotra.nga.mobile;

public final class XmlRes {
    public static final int config = 0x7f050000;
}
