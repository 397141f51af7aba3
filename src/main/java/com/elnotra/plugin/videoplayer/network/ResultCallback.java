package com.elnotra.plugin.videoplayer.network;

/**
 * Callback for task results.
 *
 */
public interface ResultCallback<T> {

    /**
     * Receives the T produced by an HttpRequestService task.
     */
    void onResult(T t);
}
