/*
 * Issues a background GET for a clip after MediaPlayer reports an error, turning the HTTP result
 * into an error code: 401 becomes UNAUTHORIZED and any other returned response becomes
 * ERROR_PLAYING. The request is built like the player's own, with scheme and authority from the
 * server config, cookies for the base URL and only the allowed headers. A failed request, a
 * cancelled task, a paused fragment or a detached activity reports nothing.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;

import com.elnotra.plugin.videoplayer.network.ApiManager;

import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class ClipDownloadTask extends AsyncTask {
	final ClipPlaybackFragment fragment;
	protected String url;

	public ClipDownloadTask(ClipPlaybackFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	protected HttpResponse doInBackground(Object[] objects) {
		HttpResponse response = null;
		try {
			// Nothing is sent when the fragment is paused or the task was cancelled, and null is
			// returned.
			if (!fragment.paused && !isCancelled()) {
                DefaultHttpClient httpClient = new DefaultHttpClient();

                Uri srv = Uri.parse(ApiManager.getInstance().getServerConfig().getBaseUrl());

                // Only scheme and authority are taken from the base URL, so any path it has is
                // dropped before the clip path is appended.
                HttpGet httpGet = new HttpGet(srv.getScheme() + "://" + srv.getAuthority() + url);

                // set cookies
                httpGet.setHeader("Cookie", CookieManager.getInstance().getCookie(ApiManager.getInstance().getServerConfig().getBaseUrl()));
                List<String> allowedHeaders = Arrays.asList(BaseVideoFragment.ALLOWED_HEADERS);

                //set headers
                for (String[] headers : ApiManager.getInstance().getServerConfig().getHeaders()) {
                    if (allowedHeaders.contains(headers[0])) {
                        httpGet.setHeader(headers[0], headers[1]);
                        // Only the header name is logged; the value is masked.
                        if (fragment.debug) Log.d(ClipPlaybackFragment.TAG9, headers[0] + ":***");
                    }
                }

                BasicHttpParams params = new BasicHttpParams();
                // 30 s connect timeout; the client is shut down in the finally block whether
                // execute returns or throws.
                HttpConnectionParams.setConnectionTimeout(params, 30000);
                httpClient.setParams(params);
                try {
                    response = httpClient.execute(httpGet);
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
			}
		} catch (Exception e) {
            // a failed request leaves the response null
        }
		return response;
	}

	protected void handleResponse(HttpResponse result) {
		try {
			if (!isCancelled() && !fragment.paused && fragment.getActivity() != null) {
				// A null response, from a failure or a skipped request, reports no error.
				if (result != null) {
					if (result.getStatusLine().getStatusCode() == 401) {
                        if (fragment.debug) Log.d(ClipPlaybackFragment.TAG9, "Could not play video clip, cause it was 401 error");
						fragment.reportError(ErrorCode.UNAUTHORIZED);
					} else {
                        if (fragment.debug) Log.d(ClipPlaybackFragment.TAG9, "Could not play video clip, cause it was some playback error");
						fragment.reportError(ErrorCode.ERROR_PLAYING);
					}
				}
			}
		} catch (Exception e) {
            if (fragment.debug) Log.w(ClipPlaybackFragment.TAG9, "onPostExecute error during processing of the object", e);
        }
	}

	/**
	 * AsyncTask runs this on the UI thread, and only when the task was not cancelled.
	 */
	@Override
	protected void onPostExecute(Object result) {
		handleResponse((HttpResponse) result);
	}
	
}
