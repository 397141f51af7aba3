/*
 * Plays a camera stream inside a VideoPlayerModule host. onViewCreated adds a GL video surface
 * whose creation event leads to checkNetwork, which starts a PlaybackConnectTask; the task's
 * reader goes to startPlayback, which runs a MjpegRenderThread. cancelConnectionTimeout, called
 * from handleError and onPause, tears this down: it clears playing, cancels the idle timer and
 * connect task and stops playback. IdleCheckTimerTask reads playing and computeDataRate to end
 * stalled streams.
 */
package com.elnotra.module.vpm.player;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnotra.module.vpm.utils.DummyZoomMath;
import com.elnotra.module.vpm.utils.MjpegFrameReader;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.render.AspectVideoSurfaceView;
import com.elnotra.module.vpm.render.VideoRenderTarget;
import com.elnotra.module.vpm.render.ZoomableVideoSurfaceView;

import java.util.Timer;

public class VideoPlayerFragment extends AbstractVideoFragment {

	private static final long IDLE_CHECK_INTERVAL_MS = 1000*5;
	static final String PLAYER_LOG_TAG = VideoPlayerFragment.class.getName();
	GLSurfaceView surfaceView;
	MjpegRenderThread playbackThread;
	private PlaybackConnectTask connectTask = null;
	/**
	 * Replaced on the UI thread by handleStreamReady; cancelConnectionTimeout cancels and clears
	 * it.
	 */
	Timer idleTimer = null;
	MjpegFrameReader mediaStream = null;
	/**
	 * Cleared by stopPlayback and startPlayback; while false, stopPlayback returns without
	 * starting another stop thread.
	 */
	volatile boolean playbackActive = false;
	/**
	 * Set by onPlaybackStarted and cleared by cancelConnectionTimeout; only while it is set does
	 * IdleCheckTimerTask check the data rate.
	 */
	boolean playing = false;
	/**
	 * Bytes counted since lastRateSampleTime; startPlayback and computeDataRate reset the two
	 * together.
	 */
	long bytesReceived;
	private long lastRateSampleTime;

	public VideoPlayerFragment() {
		super();
	}

	public static VideoPlayerFragment newInstance(String... args) {

		VideoPlayerFragment fragment = new VideoPlayerFragment();
		Bundle data = new Bundle();
		// Arguments are kept only when exactly four are given, as url, token, user, password;
		// otherwise the bundle stays empty, cameraUrl stays null and onCreateView reports
		// INVALID_URL.
		if (null != args && 4 == args.length) {
			data.putString(KEY_CAMERA_URL, args[0]);
			data.putString(KEY_VIDEO_TOKEN, args[1]);
			data.putString(KEY_CAMERA_USER, args[2]);
			data.putString(KEY_CAMERA_PWD, args[3]);
		}

		fragment.setArguments(data);
		return fragment;
	}

	/**
	 * Stops playback on a background thread unless it is already stopping.
	 */
	private void stopPlayback()
	{
		if(debug)
			Log.d(PLAYER_LOG_TAG, "stopPlayback");

		// False when nothing is playing or a stop is already under way, so repeated calls from
		// cancelConnectionTimeout start no second stop thread.
		if(!playbackActive)
		{
			if(debug)
				Log.d(PLAYER_LOG_TAG, "stopPlayback early return - already stopping");
			return;
		}
		// Attempt to prevent further loop iterations
		this.playbackActive = false;
		new StopPlaybackThread(this).start();	// Let UI continue in background
	}

	final void onPlaybackStarted()
	{
		// Acts only on the first start after playing was cleared, and not while paused: it removes
		// the connection timeout, stamps playStartTime and reports PLAYING, which sets wasPlaying
		// so a later CONNECTION_FAIL or ERROR_PLAYING rechecks the network instead of closing.
		if(!this.playing && !this.paused)
		{
			this.handler.removeCallbacks(this.connectionTimeoutRunnable);
			this.playing = true;
			this.playStartTime = System.currentTimeMillis();
			notifyStatus(StatusCode.PLAYING);
		}
	}

	/**
	 * Starts a render thread on the current media stream
	 */
	final void startPlayback() {
		if (null == this.mediaStream) {
			if(debug)
				Log.e(PLAYER_LOG_TAG, "startPlayback null inputStream");
			handleError(ErrorCode.CONNECTION_FAIL);
			return;
		}

		// Any earlier thread reference and active flag are dropped before the new render thread is
		// created.
		if (playbackActive || playbackThread != null)
		{
			playbackActive = false;
			playbackThread = null;
		}
		// Restarts the data-rate window so the first computeDataRate measures only this stream.
		this.lastRateSampleTime = System.currentTimeMillis();
		this.bytesReceived = 0L;
		if(debug)
			Log.d(PLAYER_LOG_TAG, "startPlayback");
		this.playbackThread = new MjpegRenderThread(this);
		playbackThread.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// GLSurfaceView must be told of pause and resume so its render thread stops and restarts
		// with the fragment; surfaceView stays null if onViewCreated could not build it.
		if (null != this.surfaceView) {
			this.surfaceView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != this.surfaceView) {
			this.surfaceView.onPause();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The base method checks url and token and throws unless the container is a
		// VideoPlayerModule; the returned layout is then stretched to fill that container.
		View returnView = super.onCreateView(inflater, container, savedInstanceState);
		returnView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));


		return returnView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		notifyStatus(StatusCode.PREPARED);

		// Create surfaceview here so we don't do so much work on surface creation/changed
        // events
        try {
    		// Without an injected zoomMath a DummyZoomMath is used, with X inverted in either
    		// case.
    		zoomMath = (null == zoomMath) ? new DummyZoomMath() : zoomMath;
    		zoomMath.setInverseX(true);
			// API levels above 10 get the zoomable surface and older ones the aspect-only surface;
			// both must implement VideoRenderTarget for the listener calls below.
			if (Build.VERSION.SDK_INT > 10) {
				surfaceView = new ZoomableVideoSurfaceView(getActivity(), this.zoomMath);
			} else {
				surfaceView = new AspectVideoSurfaceView(getActivity(), this.zoomMath);
			}

    		((VideoRenderTarget)surfaceView).setAspectRatioListener(aspectRatioListener);
    		((VideoRenderTarget)surfaceView).setSurfaceEventsListener(surfaceListener);
            FrameLayout.LayoutParams layoutParams
                = new FrameLayout.LayoutParams(
                      FrameLayout.LayoutParams.MATCH_PARENT,
                      FrameLayout.LayoutParams.MATCH_PARENT);

			surfaceView.setLayoutParams(layoutParams);
            ((ViewGroup) view).addView(surfaceView);
        } catch (Exception e) {
        	// A failure is only logged; the view may then lack a surface, and with it the surface
        	// event that starts a connection.
        	if(debug)
				Log.d(PLAYER_LOG_TAG, "Error", e);
        }

		view.setOnTouchListener(new MjpegTouchListener(this));

	}

	@Override
	protected void checkNetwork() {
		// The base check may report NO_INTERNET, which sets closing and so stops a reconnect here.
		super.checkNetwork();
		if (this.closing) return;
		// Cancel and recreate a new connection task

		if (null != this.connectTask) connectTask.cancel(true);

		// An AsyncTask runs only once, so each attempt cancels the previous task and builds a new
		// one.
		this.connectTask = new PlaybackConnectTask(this);

		// re-attempt connection
		this.connectTask.execute(new Void[0]);
	}

	// Connection timeout cancels the threads & disconnects, etc

	@Override
	protected void cancelConnectionTimeout() {
		// Called from handleError and onPause, so every error and pause removes the timeout and
		// clears playing, the idle timer and the connect task.
		super.cancelConnectionTimeout();
		try {
			playing = false;
			if (idleTimer != null) {
				idleTimer.cancel();
				idleTimer = null;
			}
			if (connectTask != null) {
				connectTask.cancel(true);
				connectTask = null;
			}

		} catch (Exception e) {
			if (debug) Log.e(PLAYER_LOG_TAG, "Exception on closing video:" , e);

		}

		// Outside the try, so playback stops even when cancelling the timer or task throws.
		stopPlayback();
	}

	int computeDataRate(long maxAgeMs) {
		long currentTime = System.currentTimeMillis();
		long elapsed = currentTime - this.lastRateSampleTime;
		// If we don't have an up-to-date datapoint return
		if (elapsed < maxAgeMs) return -1;
		// Bits per second from bytes per millisecond: 250,000 bytes over 2,000 ms gives 250000 ×
		// 8000 / 2000 = 1,000,000.
		int result = (int)(this.bytesReceived * 8000L / elapsed);
		// Set the last sample time and bytes counter
		this.bytesReceived = 0L;
		this.lastRateSampleTime = currentTime;
		return result;
	}

}
