/*
 * Contract for an HTTP backend: synchronous execute with or without a caller-supplied Apache
 * client, a Future-returning submit, a callback-based executeAsync, and shutdown.
 */
package com.elnotra.plugin.videoplayer.network;

import java.util.concurrent.Future;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP request abstraction interface.
 *
 */
public interface HttpRequestService<T> {

    String execute(ApiRequest apiRequest);

    String executeWithClient(ApiRequest apiRequest, DefaultHttpClient httpClient);

    Future<T> submit(String apiRequest);

    void shutdown();

    void executeAsync(ApiRequest apiRequest, ResultCallback<T> callback);
}
