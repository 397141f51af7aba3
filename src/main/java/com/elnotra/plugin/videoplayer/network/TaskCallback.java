package com.elnotra.plugin.videoplayer.network;

/**
 * Callback interface for notifications of task completed events
 *
 */
public interface TaskCallback {
    /**
     * Called when a even just finished successfully
     */
    void onFinished();

    /**
     * Called when an error occurs
     *
     * @param errorMsg
     *            Error message
     */
    void onError(String errorMsg);
}
