package com.elnotra.nga.mobile;

/**
 * Interface for classes which want to listen for foreground and background
 * notifications.
 */
public interface ForegroundListener {
    /**
     * Called when the main application is in the foreground.
     */
    void onForeground();

    /**
     * Called when the main application is in the background.
     */
    void onBackground();
}
