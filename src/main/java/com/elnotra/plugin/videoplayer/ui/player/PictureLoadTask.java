/*
 * Loads one picture for VideoPlayerFragment through the HttpRequestTask steps: sendRequest
 * performs the GET, parseResponse decodes the body into a Bitmap, and applyResult draws it on the
 * BitmapPlayerSurface and reports PLAYING. The request carries the base URL's cookies, the allowed
 * configured headers and a 30-second connect timeout. The client made in sendRequest is kept in a
 * field so executeRequest can shut it down once the superclass's request handling returns or
 * throws.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;

import com.elnotra.plugin.videoplayer.network.ApiManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class PictureLoadTask extends HttpRequestTask {

    final VideoPlayerFragment fragment;

    private DefaultHttpClient client;

    protected PictureLoadTask(VideoPlayerFragment fragment, String url) {
        super(fragment, url);
        this.fragment = fragment;
    }

    @Override
    protected Object parseResponse(HttpResponse responese) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        BufferedInputStream stream = new BufferedInputStream(responese.getEntity().getContent());
        // Decoding is skipped and null returned when the task was cancelled or the fragment
        // paused.
        return !isCancelled() && !fragment.paused ? BitmapFactory.decodeStream(stream) : null;
    }

    @Override
    protected Object executeRequest(Void... params) {
        try {
            return super.executeRequest(params);
        } finally {
            // Null check: no client exists if sendRequest did not run.
            if (client != null) client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected HttpResponse sendRequest() throws IOException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        client = httpClient;
        Uri srv = Uri.parse(ApiManager.getInstance().getServerConfig().getBaseUrl());
        // Only scheme and authority come from the base URL; requestUrl supplies the path.
        HttpGet get = new HttpGet(srv.getScheme() + "://" + srv.getAuthority() + requestUrl);
        if (fragment.debug)
            Log.d(VideoPlayerFragment.TAG, "Url for picture:" + srv.getScheme() + "://" + srv.getAuthority() + requestUrl);

        // set cookies
        get.setHeader("Cookie", CookieManager.getInstance().getCookie(ApiManager.getInstance().getServerConfig().getBaseUrl()));
        List<String> allowedHeaders = Arrays.asList(BaseVideoFragment.ALLOWED_HEADERS);

        //set headers
        for (String[] headers : ApiManager.getInstance().getServerConfig().getHeaders()) {
            if (allowedHeaders.contains(headers[0])) {
                get.setHeader(headers[0], headers[1]);
                if (fragment.debug) Log.d(VideoPlayerFragment.TAG, headers[0] + ":***");
            }
        }
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        httpClient.setParams(params);


        HttpResponse response = httpClient.execute(get);

        // A response that arrives after cancel or pause is returned as null.
        return !isCancelled() && !fragment.paused ? response : null;
    }

    @Override
    protected void applyResult(Object result) {
        // Anything other than a Bitmap, null included, counts as a failed load and reports
        // CONNECTION_FAIL.
        if (!(result instanceof Bitmap)) {
            if (fragment.debug) Log.w(VideoPlayerFragment.TAG, "applyDataFromRequest result != Bitmap");
            fragment.reportError(ErrorCode.CONNECTION_FAIL);
        } else {
            // Assumes surfaceView is a BitmapPlayerSurface; the cast throws otherwise.
            BitmapPlayerSurface surface = (BitmapPlayerSurface) fragment.surfaceView;
            Bitmap bitmap = (Bitmap) result;
            surface.setBmpRecalculate(bitmap);
            fragment.reportStatus(StatusCode.PLAYING);
        }
    }

}
