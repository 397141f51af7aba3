/*
 * Pool task that picks the concrete request on each call. A path equal to "GET" in any case uses
 * GetRequest with any supplied client, and anything else uses PostRequest with its own client. A
 * failure goes to the request's onFailure and yields null, which the synchronous path logs and
 * returns and the asynchronous path passes to the callback.
 */
package com.elnotra.plugin.videoplayer.network.task.http;

import android.util.Log;

import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.ApiResponse;
import com.elnotra.plugin.videoplayer.network.ResultCallback;
import com.elnotra.plugin.videoplayer.network.task.TaskCache;

import org.apache.http.impl.client.DefaultHttpClient;

public class RequestDispatcher<T> extends BaseRequest<T> {

    private static final String TAG = RequestDispatcher.class.getName();

    public RequestDispatcher(ApiRequest req, TaskCache cache) {
        super(req, cache);
    }

    public RequestDispatcher(ApiRequest req, TaskCache cache, DefaultHttpClient httpClient) {
        super(req, cache, httpClient);
    }

    public RequestDispatcher(ApiRequest req, TaskCache cache, ResultCallback<ApiResponse<T>> callback) {
        super(req, cache, callback);
    }

    private ApiResponse<T> performRequest(ApiRequest req) {
        ApiResponse<T> response = null;

        try {
            // Because exceptions are caught here, the retry loop in BaseRequest.execute sees a
            // normal return, which is null on failure.
            response = "GET".equalsIgnoreCase(req.getPath()) ?
                    new GetRequest<T>(req, getCache(), getHttpClient()).executeRequest(req) : new PostRequest<T>(req, getCache()).executeRequest(req);
        } catch (Exception e) {
            req.onFailure(e);
        }

        return response;
    }

    @Override
    public ApiResponse<T> executeRequest(ApiRequest req) {
        ApiResponse<T> response = performRequest(req);

        Log.d(TAG, "the received data is: " + response);

        return response;
    }

    @Override
    public void executeAsync(ApiRequest req, ResultCallback callback) {
        callback.onResult(performRequest(req));
    }
}
