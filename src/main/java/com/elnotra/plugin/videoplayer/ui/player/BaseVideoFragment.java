/*
 * Shared lifecycle for the player fragments: onCreate loads the CameraEvent from saved state or
 * arguments, onCreateView checks that a media URL can be built, and playback begins when the
 * surface listener sees the surface created and calls connectAndPlay, which subclasses extend.
 * Status and error codes are posted to the UI thread and guarded by errorOccurred, so once an
 * error is reported later statuses and errors are dropped until onResume or onPause clears the
 * flag. reportStatus arms a 30-second timeout on CONNECTING, and reportError runs
 * releaseResources, which subclasses override to tear down their players.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.support.v4.app.Fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.InjectorInterface;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.SurfaceTouchListener;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.ServerConfig;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;

import java.util.regex.Matcher;

/**
 * Base fragment for presenting media output from the configured server.
 */
public abstract class BaseVideoFragment extends Fragment implements InjectorInterface {

    static final String TAG = BaseVideoFragment.class.getName();

    /**
     * Only server-config headers whose name equals one of these, case-sensitively, are copied onto
     * media and picture requests; other configured headers are left off.
     */
    protected static final String[] ALLOWED_HEADERS = {"X-appVersion", "X-appKey", "X-token", "X-version", "X-login"};
    public static final String RESOURCE_KEY = "resource";
    /**
     * How long a CONNECTING status may stand before ConnectionTimeoutTask reports CONNECTION_FAIL:
     * 30000 ms, or 30 s.
     */
    public static final long CONNECTING_TIMEOUT_MS = 30000L;
    public static final int DELAY_MS = 5000;


    /**
     * Set from a bundle in onCreate; a null value makes onCreateView report INVALID_URL.
     */
    protected CameraEvent resource;
    protected GLSurfaceView surfaceView;
    protected AbstractZoomMath zoomMath;
    protected AspectRatioListener aspectRatioListener;
    protected SurfaceTouchListener surfaceTouchListener;

    protected SurfaceEventsListener surfaceListener = new SurfaceEventsAdapter(this);
    /**
     * Last status passed to reportStatus, kept even when no activity is attached;
     * ClipPlaybackFragment gates its playing, duration and buffering logic on it.
     */
    protected StatusCode lastStatus;
    protected boolean debug = false;
    /**
     * These flags are volatile because background tasks such as ClipDownloadTask read paused off
     * the UI thread.
     */
    protected volatile boolean surfaceCreated = false;
    protected volatile boolean paused = false;
    protected volatile boolean errorOccurred = false;
    protected HttpRequestTask loadTask;
    /**
     * Created with the fragment, so the timeout runs on the looper of the thread that constructed
     * it.
     */
    protected Handler handler = new Handler();
    protected Runnable timeoutRunnable = new ConnectionTimeoutTask(this);

    @Override
    public void onResume() {
        super.onResume();
        if (surfaceView != null)
            surfaceView.onResume();
        this.paused = false;
        // Clearing errorOccurred lets a new error be reported after resume; surfaceCreated stays
        // false until the surface listener reports creation again.
        this.surfaceCreated = false;
        this.errorOccurred = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (debug) Log.v(TAG, "onPause()");

            if (surfaceView != null)
                surfaceView.onPause();
            this.paused = true;
            this.surfaceCreated = false;
            this.errorOccurred = false;
            releaseResources();
        } catch (Exception e) {
            if (debug) Log.w(TAG, "Error pausing fragment", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Debug logging in these classes follows the app's debuggable flag.
        debug = (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        ServerConfig config = ApiManager.getInstance().getServerConfig();

        // Base URL and media URL are joined with no separator added; a missing config or resource
        // yields an empty string, which fails the check below.
        String url = config != null && resource != null ? (config.getBaseUrl() + resource.getMediaUrl()) : "";
        Matcher m = Patterns.WEB_URL.matcher(url);
        // find() needs only some part of the string to look like a web URL. The error is reported
        // but the empty layout is still returned, so view creation continues.
        if (resource == null || config == null || TextUtils.isEmpty(url) || !m.find()) {
            reportError(ErrorCode.INVALID_URL);
        }
        return new RelativeLayout(getActivity());
    }

    /**
     * False when detached from the activity, when there is no active network, or when it is not
     * connected.
     */
    protected boolean isNetworkAvailable() {
        if (getActivity() == null) {
            return false;
        }
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only checks connectivity; subclasses call this first and skip playback if errorOccurred is
     * then set.
     */
    protected void connectAndPlay() {
        if (!isNetworkAvailable()) {
            reportError(ErrorCode.NO_INTERNET);
        }
    }

    /**
     * Hook called from SurfaceEventsAdapter with the new surface size; ClipPlaybackFragment
     * overrides it to rescale the video.
     */
    protected void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments from getArguments() when both exist.
        if (savedInstanceState != null) {
            readResourceFrom(savedInstanceState);
        } else if (getArguments() != null) {
            restoreResource(getArguments());
        }
    }

    /**
     * Cancels a pending connect timeout; overrides call this first and then free their players and
     * tasks.
     */
    public void releaseResources() {
        handler.removeCallbacks(timeoutRunnable);
    }

    protected void reportError(ErrorCode errorCode) {
        // Only the first error is reported, and reporting it also cancels the pending connect
        // timeout. Delivery is on the UI thread and is dropped when getActivity() is null.
        if (!errorOccurred) {
            errorOccurred = true;
            this.releaseResources();
            try {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new ErrorReportTask(this, errorCode));
                }
            } catch (Exception e) {
                if (debug) Log.w(TAG, "Error sending error to parent fragment", e);
            }
        }
    }

    protected void reportStatus(StatusCode code) {
        if (!errorOccurred) {
            // Example: CONNECTING at 0 s arms the timeout for 30 s; CONNECTED and BUFFERING leave
            // it running; PLAYING at 5 s cancels it. Without PLAYING, CONNECTION_FAIL arrives at
            // 30 s, and a second CONNECTING restarts the 30 s.
            if (code == StatusCode.PLAYING || code == StatusCode.CONNECTING) {
                handler.removeCallbacks(timeoutRunnable);
            }
            if (code == StatusCode.CONNECTING) {
                handler.postDelayed(timeoutRunnable, CONNECTING_TIMEOUT_MS);
            }

            // This is recorded even when getActivity() is null, because playback checks compare against it.
            this.lastStatus = code;
            try {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new StatusNotifier(this, code));
                }
            } catch (Exception e) {
                if (debug) Log.w(TAG, "Error sending status to parent fragment", e);
            }
        }
    }


    /**
     * Writes the resource under RESOURCE_KEY, where readResourceFrom finds it when the fragment is
     * recreated.
     */
    protected void saveResource(Bundle outState) {
        outState.putParcelable(RESOURCE_KEY, resource);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveResource(outState);
    }

    protected void readResourceFrom(Bundle state) {
        // A null bundle leaves the current resource unchanged; a read failure clears it, which
        // onCreateView then reports as INVALID_URL.
        if (state != null) {
            try {
                resource = state.getParcelable(RESOURCE_KEY);
            } catch (Exception e) {
                resource = null;
                if (debug) Log.w(TAG, "Error parsing resource url", e);
            }
        }
    }

    protected void restoreResource(Bundle state) {
        readResourceFrom(state);
    }

    @Override
    public void onLowMemory() {
        // Low memory is handled as an UNKNOWN error, which through reportError also runs
        // releaseResources.
        reportError(ErrorCode.UNKNOWN);
        super.onLowMemory();
    }

    /**
     * These setters only store the value; ClipPlaybackFragment hands them to its surface in
     * onViewCreated.
     */
    @Override
    public void setAspectRatioListener(AspectRatioListener listener) {
        this.aspectRatioListener = listener;
    }

    @Override
    public void setSurfaceTouchListener(SurfaceTouchListener listener) {
        this.surfaceTouchListener = listener;
    }

    @Override
    public void setZoomMath(AbstractZoomMath mZoomMath) {
        this.zoomMath = mZoomMath;
    }

}
