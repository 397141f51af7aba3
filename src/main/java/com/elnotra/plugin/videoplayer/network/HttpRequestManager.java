/*
 * Process-wide facade for HTTP calls: getInstance lazily builds one manager that forwards every
 * request to a replaceable HttpRequestService, a TaskExecutor by default. setContext stores the
 * context that callers later read through getContext. setRequestService swaps the backend after
 * shutting down the old one. shutdown tears down the backend and clears the singleton, so the next
 * getInstance starts fresh.
 */
package com.elnotra.plugin.videoplayer.network;

import android.content.Context;

import com.elnotra.plugin.videoplayer.network.task.TaskExecutor;

import java.util.concurrent.Future;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequestManager implements HttpRequestService {
    private Context context;
    private HttpRequestService requestService;
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    private HttpRequestManager() {
        requestService = new TaskExecutor();
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile HttpRequestManager instance;

    public static final HttpRequestManager getInstance() {
        // Copying the field into a local keeps the unlocked fast path to one volatile read, and
        // the second check under the lock stops two threads from both creating a manager.
        HttpRequestManager result = instance;
        if (result == null) {
            synchronized (HttpRequestManager.class) {
                result = instance;
                if (result == null) {
                    result = new HttpRequestManager();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     *
     * @param context The context must be either application context or activity context
     */
    public synchronized HttpRequestManager setContext(Context context) {
        this.context = context;
        return instance;
    }

    public synchronized HttpRequestManager setRequestService(HttpRequestService httpRequestService) {
        // The replaced backend is shut down before the new one takes over, so work stops going to
        // the old one.
        if (this.requestService != null)
            this.requestService.shutdown();
        this.requestService = httpRequestService;
        return instance;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String execute(ApiRequest apiRequest) {
        return requestService.execute(apiRequest);
    }

    @Override
    public String executeWithClient(ApiRequest apiRequest, DefaultHttpClient httpClient) {
        return requestService.executeWithClient(apiRequest, httpClient);
    }

    @Override
    public Future submit(String apiRequest) {
        return requestService.submit(apiRequest);
    }

    @Override
    public void shutdown() {
        if (requestService != null) {
            requestService.shutdown();
            requestService = null;
        }

        context = null;
        // Once the singleton is cleared, a later getInstance call builds a new manager with a new
        // TaskExecutor and no context.
        instance = null;
    }

    @Override
    public void executeAsync(ApiRequest apiRequest, ResultCallback callback) {
        requestService.executeAsync(apiRequest, callback);
    }
}
