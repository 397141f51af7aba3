package com.elnotra.module.vpm.player;

import android.support.v4.app.Fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.SurfaceTouchListener;

import java.util.regex.Matcher;

/**
 * Base for the camera video fragments. It keeps the stream URL, token and credentials, enforces
 * the session and idle limits, and sends errors and status to the hosting VideoPlayerModule on the
 * UI thread.
 */
public abstract class AbstractVideoFragment extends Fragment implements VideoPlayerInterfaces.InjectorInterface {
	/**
	 * 30 × 1000 = 30,000 ms. PlaybackConnectTask schedules the timeout with the same literal
	 * 30000.
	 */
	protected static final long CONNECT_TIMEOUT_MS = 30*1000;
	/**
	 * 1000 × 60 × 15 = 900,000 ms, counted from each call of onCreateView and checked by
	 * IdleCheckTimerTask.
	 */
	protected static final long MAX_SESSION_MS = 1000*60*15;		// One 15 minute session max
	/**
	 * Also 900,000 ms. PlaybackConnectTask repeats it as the literal 900000.
	 */
	public static final long MAX_IDLE_MS = 1000*60*15;				// 15 minutes inactive
	protected static final int MAX_RETRIES = 3;					// Connection retries
	protected static final String KEY_CAMERA_URL = "camera_url";
	protected static final String KEY_VIDEO_TOKEN = "video_token";
	protected static final String KEY_CAMERA_USER = "camera_user";
	protected static final String KEY_CAMERA_PWD = "camera_pwd";
	static final String LOG_TAG = AbstractVideoFragment.class.getName();

	protected boolean debug = false;

	/**
	 * These flags are volatile because the UI thread writes them while the connect task's
	 * background thread and the idle Timer thread read them.
	 */
	protected volatile boolean surfaceReady = false;
	protected volatile boolean paused = false;				// Set to true upon onPause signal
	// Set once an error has been reported so repeat errors are not sent
	protected volatile boolean closing = false;
	protected long createdTime = System.currentTimeMillis();
	protected long playStartTime = System.currentTimeMillis();
	/**
	 * This starts at construction, so until the first pause the idle checks measure from creation
	 * time.
	 */
	protected long lastPauseTime = System.currentTimeMillis();
	protected int connectionAttempts = 0;
	protected boolean wasPlaying = false;
	protected long sessionExpireTime;

	protected AspectRatioListener aspectRatioListener;
	protected SurfaceTouchListener surfaceTouchListener;
	protected AbstractZoomMath zoomMath;

	// Fields containing the url, token and credentials
	protected String cameraUrl;
	protected String videoToken;
	protected String host;
	protected String port;
	protected String cameraUser;
	protected String password;

	protected SurfaceEventsListener surfaceListener = new SurfaceEventsHandler(this);
	protected Handler handler = new Handler();
	protected Runnable connectionTimeoutRunnable = new ConnectionTimeoutRunnable(this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Debug logging follows the application's debuggable flag
		ApplicationInfo info = getActivity().getApplicationInfo();
		debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		// The matcher is built only for a non-null cameraUrl, and the null checks before find()
		// short-circuit. find() accepts a URL anywhere in the string.
		Matcher urlMatcher = (null == cameraUrl) ? null : Patterns.WEB_URL.matcher(cameraUrl);
		if (null == cameraUrl || TextUtils.isEmpty(cameraUrl) ||
				null == host || TextUtils.isEmpty(host) || !urlMatcher.find()) {
			// Reporting does not stop this method. Once the first error sets closing, the
			// INVALID_TOKEN report below is dropped when the URL is also invalid.
			handleError(ErrorCode.INVALID_URL);
		}
		if (null == videoToken || TextUtils.isEmpty(videoToken)) {
			handleError(ErrorCode.INVALID_TOKEN);
		}

		// We should still be careful in case some local developer creates a layout
		// incorrectly
		// Or in case someone ports this code to another part of the app
		// Note that onCreateView can be called multiple times so we cannot send our
		// events here
		if (!(container instanceof VideoPlayerModule)) {
			throw new IllegalStateException("Video fragment must be hosted by VideoPlayerContainer");
		}

		// Set the max session exipration time.
		//Session hard limit.
		sessionExpireTime = System.currentTimeMillis() + MAX_SESSION_MS;

		RelativeLayout layout = new RelativeLayout(getActivity());

		return layout;
	}

	protected void onSurfaceChanged(int width, int height) {
		// Empty impl
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes precedence; arguments are only read on a fresh start.
		if (null != savedInstanceState) {
			restoreState(savedInstanceState);
		} else {
			if (null != getArguments()) {
				restoreArguments(getArguments());
			}
		}
	}

	/**
	 * Error handling-After an error, we should stop retrying
	 * (So we prevent overwriting status back to connecting!)
	 * @param code	The error code to report
	 */
	protected void handleError(ErrorCode code) {
		if (closing) return;	// If error, don't notify repeat errors
		closing = true;
		cancelConnectionTimeout();
		// A stream that had reached PLAYING gets one reconnect without a report: closing is
		// cleared and a network check runs. wasPlaying is cleared, so the next such error is
		// reported.
		if (wasPlaying && (code == ErrorCode.CONNECTION_FAIL || code == ErrorCode.ERROR_PLAYING)) {
			closing = false;		// Reset from having just set
			wasPlaying = false;
			if(getActivity()!=null)
				getActivity().runOnUiThread(new NetworkCheckRunnable(this));
		} else {
			wasPlaying = false;
			/*
			 * This will close the video
			 */
			try {
				if(getActivity()!=null)
					getActivity().runOnUiThread(new ErrorNotifyRunnable(this, code));
			} catch (Exception e) {
				if (debug)
					Log.w(LOG_TAG, "Error sending error to parent fragment",e);

			}
		}
	}

	protected void notifyStatus(StatusCode code) {
		if (closing) return;
		// Once PLAYING is seen, wasPlaying stays set until handleError or onResume() clears it.
		wasPlaying = (code == StatusCode.PLAYING) ? true : wasPlaying;
		/*
		 *  notify the UI of the connection status
		 */
		try {
			if(getActivity()!=null)
				getActivity().runOnUiThread(new StatusNotifyRunnable(this, code));
		} catch(Exception e) {
			if (debug)
				Log.w(LOG_TAG, "Error sending status to parent fragment" ,e);

		}

	}

	protected void checkNetwork() {

		if (!isNetworkConnected()) {
			handleError(ErrorCode.NO_INTERNET);
		}
	}

	protected void cancelConnectionTimeout() {
		handler.removeCallbacks(connectionTimeoutRunnable);
	}

	protected void saveState(Bundle outState) {
		// These keys match restoreState. Host and port are not saved; they are derived again from
		// cameraUrl.
		outState.putString(KEY_CAMERA_URL, cameraUrl);
		outState.putString(KEY_CAMERA_USER, cameraUser);
		outState.putString(KEY_CAMERA_PWD, password);
		outState.putString(KEY_VIDEO_TOKEN, videoToken);
	}

	protected boolean isNetworkConnected() {
		boolean result = false;
		if(null!=getActivity()) {
			ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			result = null != info && info.isConnected();
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		wasPlaying = false;
		closing = false;
		paused = false;
		surfaceReady = false;

		// If more than 900,000 ms have passed since lastPauseTime, the session ends. closing was
		// reset above, so this report is not suppressed.
		long timeSince = System.currentTimeMillis() - lastPauseTime;
		if (timeSince > MAX_IDLE_MS) {
			if (debug) Log.d(LOG_TAG, "Finish View due to time since last paused exceed max. timeSince=" + timeSince);
			handleError(ErrorCode.USER_SESSION_TIMEOUT);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (debug) Log.v(LOG_TAG, "onPause()");
			// While paused, the connect task exits early, the idle check skips its run, and
			// onPlaybackStarted does nothing.
			paused = true;
			surfaceReady = false;
			closing = false;
			lastPauseTime = System.currentTimeMillis();
			cancelConnectionTimeout();

		} catch (Exception e) {
			if (debug) Log.w(LOG_TAG, "Error pausing fragment", e);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveState(outState);
	}

	protected void restoreState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			try {
				cameraUrl = savedInstanceState.getString(KEY_CAMERA_URL);
				cameraUser = savedInstanceState.getString(KEY_CAMERA_USER);
				password = savedInstanceState.getString(KEY_CAMERA_PWD);
				videoToken = savedInstanceState.getString(KEY_VIDEO_TOKEN);

				// onStreamStop derives host and port from cameraUrl. Uri.parse throws on a null
				// URL, so a missing camera_url lands in the catch below, and a() then reports
				// INVALID_URL.
				this.onStreamStop();		//Set host/port info
			} catch (Exception e) {
				// Try forcing errors
				cameraUrl = null;
				videoToken = null;
				if (debug) Log.w(LOG_TAG, "Error parsing resource url", e);
			}
		}
	}

	protected void restoreArguments(Bundle args) {
		restoreState(args);
	}

	@Override
	public void onLowMemory() {
		// Low memory is reported as UNKNOWN and handled like any other error.
		handleError(ErrorCode.UNKNOWN);
		super.onLowMemory();
	}

	private void onStreamStop() {
		//Save Host/Port info
		Uri uri = Uri.parse(cameraUrl);
		host = uri.getHost();
		// getPort() returns -1 when the URL has no explicit port; port is then an empty string.
		port = (uri.getPort() != -1) ? String.valueOf(uri.getPort()) : "";
	}

	@Override
	public void  setAspectRatioListener(AspectRatioListener listener) {
		this.aspectRatioListener = listener;
	}

	@Override
	public void setSurfaceTouchListener(SurfaceTouchListener surfaceTouchListener) {
		this.surfaceTouchListener = surfaceTouchListener;
	}

	@Override
	public void setZoomMath(AbstractZoomMath zoomMath) {
		this.zoomMath = zoomMath;
	}

}
