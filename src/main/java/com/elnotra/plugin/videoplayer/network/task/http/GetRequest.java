/*
 * Performs one HTTP GET for an ApiRequest. The request's getHeaders map becomes the query string,
 * its form fields become headers, and the cookie for the server's base URL is attached. A 200
 * status parses the body into the response data; any other status is reported to onProgress and
 * returned with no data. Async execution is not offered here.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class GetRequest<T> extends BaseRequest<T> {

    public GetRequest(ApiRequest req, TaskCache cache) {
        super(req, cache);
    }

    public GetRequest(ApiRequest req, TaskCache cache, DefaultHttpClient httpClient) {
        super(req, cache, httpClient);
    }

    @Override
    public ApiResponse<T> executeRequest(ApiRequest req) throws Exception {
        NetworkLogger.checkInterrupted();
        ApiResponse<T> responseObj = new ApiResponse<T>();
        DefaultHttpClient httpClient = getHttpClient();
        // A client supplied by the caller is reused and left open; only a client created here is
        // shut down in the finally block.
        boolean ownsClient = false;
        if(httpClient == null){
            httpClient = new DefaultHttpClient();
            ownsClient = true;
        }

        configureParams(httpClient.getParams());

        String url = req.getCacheKey();
        if(!url.endsWith("?")){
            url= url+(url.contains("?") ? "&" : "?");
        }
        String params = URLEncodedUtils.format(toNameValuePairs(req.getHeaders()), "UTF-8");
        HttpGet request = new HttpGet(url+ params);
        for (String[] field : req.getFormFields()) {
            request.setHeader(field[0],field[1]);
        }
        // Set after the form fields, so it replaces any Cookie header they supplied.
        request.setHeader("Cookie", CookieManager.getInstance().getCookie(ApiManager.getInstance().getServerConfig().getBaseUrl()));
        try {
            NetworkLogger.checkInterrupted();
            HttpResponse response = httpClient.execute(request);

            int code = response.getStatusLine().getStatusCode();

            NetworkLogger.checkInterrupted();
            responseObj.setStatus(code);

            if (code == org.apache.http.HttpStatus.SC_OK) {
                responseObj.setData((T) req.parse(EntityUtils.toString(response.getEntity(), "UTF-8")));
            } else {
                req.onProgress(code);
            }

            return responseObj;
        } finally {
            if (ownsClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    public void executeAsync(ApiRequest req, ResultCallback callback) {
        throw new IllegalArgumentException("Method not implemented");
    }
}
