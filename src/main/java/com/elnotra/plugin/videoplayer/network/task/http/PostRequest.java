/*
 * Performs one HTTP POST for an ApiRequest on a fresh client. The getHeaders map is sent as a
 * URL-encoded form body, the form fields become headers, and the base URL's cookie is added. A 200
 * status parses the UTF-8 body into the response data, and any other status goes to onProgress;
 * the response object is returned either way.
 */
package com.elnotra.plugin.videoplayer.network.task.http;

import android.webkit.CookieManager;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.ApiResponse;
import com.elnotra.plugin.videoplayer.network.NetworkLogger;
import com.elnotra.plugin.videoplayer.network.ResultCallback;
import com.elnotra.plugin.videoplayer.network.task.TaskCache;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class PostRequest<T> extends BaseRequest<T> {

    public PostRequest(ApiRequest req, TaskCache cache) {
        super(req, cache);
    }

    @Override
    public ApiResponse<T> executeRequest(ApiRequest req) throws Exception {
        NetworkLogger.checkInterrupted();
        ApiResponse<T> responseObj = new ApiResponse<T>();

        HttpPost request = new HttpPost(req.getCacheKey());
        // Unlike GetRequest, no caller client is used here; the finally block shuts this one down
        // both on success and on any exception.
        HttpClient httpClient = new DefaultHttpClient();
        try {

        configureParams(httpClient.getParams());

        for (String[] field : req.getFormFields()) {
            request.setHeader(field[0],field[1]);
        }
        // Replaces any Cookie header set by the form fields.
        request.setHeader("Cookie", CookieManager.getInstance().getCookie(ApiManager.getInstance().getServerConfig().getBaseUrl()));
        request.setEntity(new UrlEncodedFormEntity(toNameValuePairs(req.getHeaders())));

        NetworkLogger.checkInterrupted();
        HttpResponse response = httpClient.execute(request);

        int code = response.getStatusLine().getStatusCode();

        NetworkLogger.checkInterrupted();
        responseObj.setStatus(code);

        if (code == HttpStatus.SC_OK) {
            responseObj.setData((T) req.parse(EntityUtils.toString(response.getEntity(), "UTF-8")));
        } else {
            // On a non-200 status the returned response carries only the status code.
            req.onProgress(code);
        }

        return responseObj;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void executeAsync(ApiRequest req, ResultCallback callback) {
        // Only synchronous execution is available; the dispatcher calls executeRequest on this
        // class.
        throw new IllegalArgumentException("Method not implemented");
    }
}
