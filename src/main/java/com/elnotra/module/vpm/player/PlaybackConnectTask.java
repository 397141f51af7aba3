/*
 * Opens the camera's HTTP stream off the UI thread and hands it to VideoPlayerFragment for
 * rendering. onPreExecute reports CONNECTING and arms the connection timeout; doInBackground sends
 * up to MAX_RETRIES GET requests carrying the video token and basic credentials, stops at the
 * first 200 response and wraps its body as a frame reader; onPostExecute stores that reader,
 * starts playback and replaces the idle timer. Every failure goes to handleError, whose closing
 * flag keeps a second report of the same failure from being sent.
 */
package com.elnotra.module.vpm.player;

import android.os.AsyncTask;
import android.util.Log;

import com.elnotra.module.vpm.utils.BasicVideoStream;
import com.elnotra.module.vpm.utils.CertificateHttpClient;
import com.elnotra.module.vpm.utils.MjpegFrameReader;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.normetro.http.util.Base64;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class PlaybackConnectTask extends AsyncTask {
    final VideoPlayerFragment fragment;

    PlaybackConnectTask(VideoPlayerFragment playerfragment) {
        super();
        fragment = playerfragment;
    }

    protected MjpegFrameReader connectInBackground(Void avoid[]) {
        DefaultHttpClient httpclient = null;
        try {
            // A paused, cancelled or closing fragment gets no connection; UNKNOWN is reported, but
            // handleError drops it when closing is already set.
            if (fragment.paused || isCancelled() || fragment.closing) {
                if (fragment.debug) {
                    Log.d(VideoPlayerFragment.PLAYER_LOG_TAG, "doInBackground early exit since mIsClosing==true");
                }
                fragment.handleError(ErrorCode.UNKNOWN);
                return null;
            }

            HttpResponse httpresponse = null;
            int retryCount = 0;
            // Each attempt builds a fresh client, so a failed attempt's connection manager can be
            // shut down without touching the next one; the loop also stops once the task is
            // cancelled.
            for (; !isCancelled() && retryCount < AbstractVideoFragment.MAX_RETRIES; retryCount++) {
                httpclient = new CertificateHttpClient(fragment.getActivity());
                httpclient.setHttpRequestRetryHandler(new HttpRetryHandler(3));

                // The token is URL-encoded and joined to cameraUrl with "&"; a token "a b", for
                // example, is sent as X-videoToken=a+b.
                String s = (new StringBuilder(String.valueOf(fragment.cameraUrl))).append("&X-videoToken=").append(URLEncoder.encode(fragment.videoToken, "utf-8")).toString();
                HttpGet httpget = new HttpGet(s);
                // Basic authentication of base64 "user:password"; a null user or password becomes
                // the text "null" instead of throwing.
                httpget.setHeader(
                    "Authorization",
                    (new StringBuilder("Basic ")).append(Base64.encodeBytes((new StringBuilder(String.valueOf(fragment.cameraUser))).append(":").append(fragment.password).toString().getBytes())).toString());
                if (fragment.debug) {
                    Log.d(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("Connecting to ")).append(fragment.cameraUrl).append(" retryCount=").append(retryCount + 1).toString());
                }
                httpresponse = httpclient.execute(httpget);
                // execute blocks, so cancellation is checked again afterwards; a cancelled task
                // shuts its client down and returns null without reporting an error.
                if (isCancelled()) {
                    if (fragment.debug) {
                        Log.d(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("Thread isCancelled, early return. retryCount=")).append(retryCount + 1).toString());
                    }
                    httpclient.getConnectionManager().shutdown();
                    return null;
                }
                if (fragment.debug) {
                    Log.d(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("Request finished, status = ")).append(httpresponse.getStatusLine().getStatusCode()).append(" retryCount=").append(retryCount + 1).toString());
                }
                // A 200 leaves the loop with httpresponse set and the client left open, because
                // the response body becomes the stream.
                if (httpresponse.getStatusLine().getStatusCode() == 200) {
                    break;
                }
                httpclient.getConnectionManager().shutdown();
                // A status of 400 or more, once over 900,000 ms have passed since the last
                // onPause, ends the retries at once; only a 401 is reported, as UNAUTHORIZED, and
                // any other status falls to the null-response path below.
                if (httpresponse.getStatusLine().getStatusCode() >= 400 && System.currentTimeMillis() - fragment.lastPauseTime > 900000L) {
                    Log.e(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("Terminating session due to aggressiveCameraTimeoutCheck and status=")).append(httpresponse.getStatusLine().getStatusCode()).toString());
                    if (httpresponse.getStatusLine().getStatusCode() == 401) {
                        fragment.handleError(ErrorCode.UNAUTHORIZED);
                    }
                    httpresponse = null;
                    break;
                }
                Log.d(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("HTTP request returned ")).append(httpresponse.getStatusLine().getReasonPhrase()).append(":").append(httpresponse.getStatusLine().getStatusCode()).append(" retryCount=").append(retryCount + 1).toString());
                // A failed attempt leaves no usable response
                httpresponse = null;
            }

            // Reached with a null response when every retry failed, the loop broke early or the
            // task was cancelled; returning null makes handleStreamReady report CONNECTION_FAIL
            // unless cancelled.
            if (null == httpresponse || isCancelled()) {
                if (httpclient != null) {
                    httpclient.getConnectionManager().shutdown();
                }
                fragment.connectionAttempts = 3;
                return null;
            } else {
                // Sent from this background thread; notifyStatus hands each status to the UI
                // thread, and does nothing once closing is set.
                fragment.notifyStatus(StatusCode.CONNECTED);
                fragment.notifyStatus(StatusCode.BUFFERING);
                // The reader type is chosen by substring: a url containing "image.mjpeg" gets
                // MjpegFrameReader, any other gets BasicVideoStream, which the return type
                // requires to be a MjpegFrameReader.
                if (fragment.cameraUrl.contains("image.mjpeg")) {
                    return new MjpegFrameReader(httpresponse.getEntity().getContent());
                } else {
                    return new BasicVideoStream(httpresponse.getEntity().getContent());
                }
            }
        } catch(ClientProtocolException e) {
            if (fragment.debug) {
                Log.e(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("Request failed-ClientProtocolException ")).append(e).toString());
            }
            // Every failure reports CONNECTION_FAIL here and returns null, so the CONNECTION_FAIL
            // that handleStreamReady then sends is dropped while closing is still set.
            fragment.handleError(ErrorCode.CONNECTION_FAIL);
        } catch (IOException e) {
            if (fragment.debug) {
                Log.e(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("Request failed-IOException ")).append(e).toString());
            }
            fragment.handleError(ErrorCode.CONNECTION_FAIL);
        } catch (Exception e) {
            if (fragment.debug) {
                Log.e(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("doInBackground caught ")).append(e).toString());
            }
            fragment.handleError(ErrorCode.CONNECTION_FAIL);
        }
        return null;
    }

    protected void handleStreamReady(MjpegFrameReader reader) {
        if (fragment.debug) {
            Log.d(VideoPlayerFragment.PLAYER_LOG_TAG, "onPostExecute ");
        }
        // A cancelled task leaves the fragment untouched, since checkNetwork and
        // cancelConnectionTimeout cancel tasks they replace or tear down.
        if(isCancelled()) {
            if (fragment.debug) {
                Log.d(VideoPlayerFragment.PLAYER_LOG_TAG, "onPostExecute isCancelled()==true, early return");
            }
        } else {
            if (reader != null) {
                // mediaStream must be set before startPlayback, which reports CONNECTION_FAIL when
                // it is null.
                fragment.mediaStream = reader;
                fragment.startPlayback();
                if (fragment.idleTimer != null) {
                    fragment.idleTimer.cancel();
                }
                // The idle timer is replaced rather than stacked. The first check runs after 5,000
                // ms, then every 5,000 ms, matching IDLE_CHECK_INTERVAL_MS. It is scheduled before it
                // is published, so an error handled on another thread cannot cancel it in between.
                Timer idleTimer = new Timer();
                idleTimer.schedule(new IdleCheckTimerTask(fragment), 5000L, 5000L);
                fragment.idleTimer = idleTimer;
            } else {
                if (fragment.debug) {
                    Log.e(VideoPlayerFragment.PLAYER_LOG_TAG, "onPostExecute unable to connect to camera");
                }
                fragment.handleError(ErrorCode.CONNECTION_FAIL);
            }
        }
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        // The raw AsyncTask passes Object arrays; checkNetwork executes with new Void[0], so the
        // cast holds.
        return connectInBackground((Void[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        // The background result is either null or a reader; handleStreamReady reports a null one
        // as a connection failure.
        MjpegFrameReader mjpegframereader = (MjpegFrameReader) obj;
        handleStreamReady(mjpegframereader);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work; removing the runnable before posting
        // it keeps a single 30,000 ms timeout pending across repeated connects.
        fragment.notifyStatus(StatusCode.CONNECTING);
        fragment.handler.removeCallbacks(fragment.connectionTimeoutRunnable);
        fragment.handler.postDelayed(fragment.connectionTimeoutRunnable, 30000L);
    }
}
