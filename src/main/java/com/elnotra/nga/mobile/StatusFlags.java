/*
 * Static active flag, with a lock object for callers to synchronize on.
 */
package com.elnotra.nga.mobile;

public class StatusFlags {
    public static volatile Object lock = new Object();
    public static boolean active = false;
}
