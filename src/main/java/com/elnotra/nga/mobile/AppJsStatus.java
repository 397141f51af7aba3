/*
 * Static status shared between the app's JavaScript side and the status checks, with every field
 * guarded by one lock object. resetStatus marks a live status of 0 stamped with the current time.
 * clearStatus sets both the status and the timestamp to -1.
 */
package com.elnotra.nga.mobile;

import com.elnotra.nga.mobile.log.Logger;

/**
 * Status information from the app's JavaScript.
 */
public class AppJsStatus {
    /**
     * Readers and writers synchronize on this object; StatusHandler also takes it while it updates
     * the debug text.
     */
    public static volatile Object lock = new Object();
    public static int status = 0;
    public static int responseCount = 0;
    public static int errorCount = 0;
    public static int lastCode = 0;
    public static long statusTimestamp = System.currentTimeMillis();
    public static boolean enabled = true;

    /**
     * Reset the status.
     */
    public static void resetStatus(){
        synchronized (lock) {
            Logger.debug(StatusCheckerService.TAG, "AppJsStatus.resetStatus");
            status = 0;
            statusTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Clear the status.
     */
    public static void clearStatus(){
        synchronized (lock) {
            Logger.debug(StatusCheckerService.TAG, "AppJsStatus.clearStatus");
            status = -1;
            statusTimestamp = -1;
        }
    }
}
