/*
 * Shared base for requests that run as pool tasks: call delegates to execute, which either runs
 * the subclass's executeRequest synchronously or hands the request to executeAsync with the
 * callback. The constructor chosen decides the mode, since callback and httpClient are each set by
 * only one constructor. Timeouts and parameter conversion are shared here for subclasses.
 */
package com.elnotra.plugin.videoplayer.network.task.http;

import com.elnotra.plugin.videoplayer.network.ApiCall;
import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.ApiResponse;
import com.elnotra.plugin.videoplayer.network.ResultCallback;
import com.elnotra.plugin.videoplayer.network.task.TaskCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class BaseRequest<T> implements ApiCall {

    /**
     * Applied to every client passed through configureParams: 3 s to connect and 15 s waiting for
     * data.
     */
    public static final int CONNECT_TIMEOUT_MS = 3000;
    public static final int SOCKET_TIMEOUT_MS = 15000;

    private final ApiRequest request;
    private final TaskCache cache;

    private ResultCallback<ApiResponse<T>> callback;

    private DefaultHttpClient httpClient;

    public BaseRequest(ApiRequest _req, TaskCache _cache) {
        this.request = _req;
        this.cache = _cache;
    }

    public BaseRequest(ApiRequest _req, TaskCache _cache, ResultCallback<ApiResponse<T>> _callback) {
        this.request = _req;
        this.cache = _cache;
        this.callback = _callback;
    }

    public BaseRequest(ApiRequest _req, TaskCache _cache, DefaultHttpClient httpClient) {
        this.request = _req;
        this.cache = _cache;
        this.httpClient = httpClient;
    }

    protected static List<NameValuePair> toNameValuePairs(Map<String, String> params) {
        // The pairs follow the map's iteration order; an empty map gives an empty list.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return nameValuePairs;
    }

    // Retries failed attempts after a pause; an interrupt ends the retries.
    @Override
    public ApiResponse<T> execute() throws InterruptedException {
        // As a do-while, the loop always makes at least one attempt. A count of 3 allows up to
        // three, with each failure sleeping getTimeoutMillis before the next, including after the
        // last one.
        int retryCount = request.getRetryCount();

        do {
            try {
                if (callback == null) {
                    ApiResponse<T> response = executeRequest(request);
                    // Removes the tag registered for this same object, since newTag depends only
                    // on its hash code.
                    cache.remove(newTag());

                    return response;
                } else {
                    executeAsync(request, callback);
                    return null;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the retries and the method returns null; an interrupt during
                // the sleep instead propagates out of execute.
                retryCount = 0;
            } catch (Exception e) {
                Thread.sleep(request.getTimeoutMillis());
                retryCount--;
            }

        } while (retryCount > 0);

        return null;
    }

    protected void configureParams(HttpParams params) {
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
    }

    public TaskCache getCache() {
        return cache;
    }

    public ApiRequest getRequest() {
        return request;
    }

    @Override
    public Object call() throws InterruptedException {
        return execute();
    }

    public String newTag() {
        return "Ic" + this.hashCode();
    }

    public DefaultHttpClient getHttpClient() {
        return httpClient;
    }
}
