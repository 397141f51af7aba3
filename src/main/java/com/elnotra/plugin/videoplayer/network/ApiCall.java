/*
 * Contract for a typed network call: run as a Callable, run a given ApiRequest directly, or run
 * asynchronously with a callback.
 */
package com.elnotra.plugin.videoplayer.network;

import java.util.concurrent.Callable;

public interface ApiCall<T> extends Callable<ApiResponse<T>> {

    ApiResponse<T> execute() throws InterruptedException;
    ApiResponse<T> executeRequest(ApiRequest request) throws Exception;

    void executeAsync(ApiRequest request, ResultCallback<ApiResponse<T>> callback);
}
