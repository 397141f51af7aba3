/*
 * Two compile-time int constants with consecutive values under the shared high part 0x7f07.
 */
package com.elnotra.nga.mobile;

public final class ArrayRes {
    public static final int codecIds = 0x7f070000;
    public static final int codecValues = 0x7f070001;
}
