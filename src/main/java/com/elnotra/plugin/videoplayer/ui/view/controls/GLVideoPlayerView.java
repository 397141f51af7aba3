/*
 * A GLSurfaceView that plays a MediaPlayer stream into an OpenGL texture and lets the user zoom
 * and pan the picture with touch gestures. The constructor connects the gesture detectors to one
 * shared AnimatedZoomMath and creates a VideoRenderer. When the GL surface exists, the renderer
 * builds the MediaPlayer, gives it a Surface and notifies the interaction listener, whose default
 * calls preparePlayback. The URL therefore has to be set before the surface is created, or
 * playVideo called afterwards. onPrepared starts playback and attaches a MediaController; onPause
 * and detaching release the player.
 */
package com.elnotra.plugin.videoplayer.ui.view.controls;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.MediaController;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;
import com.elnotra.plugin.videoplayer.ui.view.MediaPlayerControlAdapter;
import com.elnotra.plugin.videoplayer.ui.view.VideoPlayerView;
import com.elnotra.plugin.videoplayer.ui.view.VideoStateListener;
import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;
import com.elnotra.plugin.videoplayer.view.gesture.ScaleListener;
import com.elnotra.plugin.videoplayer.view.gesture.SwipeListener;
import com.elnotra.plugin.videoplayer.view.gesture.TouchEventListener;
import com.elnotra.plugin.videoplayer.view.gesture.TwoFingerTapDetector;
import com.elnotra.plugin.videoplayer.view.gesture.VideoGestureListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GLVideoPlayerView extends GLSurfaceView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, VideoPlayerView {

	/** debug log tag */
	static final String TAG = GLVideoPlayerView.class.getName();

	/**
	 * This is the external OES texture target that a SurfaceTexture fills; VideoRenderer binds its
	 * video texture with it, and the fragment shader samples it through samplerExternalOES.
	 */
	protected static int TEXTURE_TARGET = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

	/** MediaController to control play and pause */
	MediaController mediaController;

	/** this is the view interaction listener (player events client) */
	VideoStateListener interactionListener;

	/** touch event listener */
	TouchEventListener touchListener;

	/** Video size change listener */
	private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

	/** aspect ratio listener */
	AspectRatioListener aspectRatioListener;

	/** text url to play back */
	private String videoUrl;

	/** zoom and pan state of the rendered video */
	AnimatedZoomMath zoomMath = new AnimatedZoomMath();

	/** multimedia player */
	MediaPlayer mediaPlayer = null;

	// gesture detector to handle touch events
	private GestureDetector gestureDetector;
	// scale gesture detector to handle multiple fingers events (pinch)
	private ScaleGestureDetector scaleDetector;
	// two finger tap (another support for zooming)
	private TwoFingerTapDetector scaleHandler;
	// custom gesture listener (handles touch events)
	private VideoGestureListener gestureHandler;
	/**
	 * setup creates the renderer, and the view keeps it for its whole life; the renderer owns the
	 * GL program, the SurfaceTexture and the transform matrices.
	 */
	private VideoRenderer videoRenderer;

	public GLVideoPlayerView(Context context) {
		super(context);
		// One toggle listener serves both the tap handling of VideoGestureListener and the
		// two-finger tap detector, so either gesture toggles the controller along the same path.
		ControllerToggleListener coontrollerToggleListener = new ControllerToggleListener(this);
		// create listeners
		gestureHandler = new VideoGestureListener(zoomMath);
		gestureDetector = new GestureDetector(getContext(), gestureHandler);
		gestureHandler.setControlsListener(coontrollerToggleListener);

		scaleHandler = new TwoFingerTapDetector(zoomMath);
		scaleHandler.setTapListener(coontrollerToggleListener);

		// The scale detector reuses gestureHandler as its listener, so pinch gestures and
		// single-finger gestures work on the same zoomMath.
		scaleDetector = new ScaleGestureDetector(getContext(), gestureHandler);

		setTouchListener(new KeepAliveTouchListener(this));
		setInteractionListener(new InteractionListener(this));
		// setup runs last because it creates the renderer, and the renderer's constructor writes
		// to this view's zoomMath.
		setup(context);
	}

	/**
	 * VideoRenderer calls this on the GL thread each time its surface is created. It reads
	 * videoSizeChangedListener at that moment, so a listener set later does not reach this player.
	 */
	final void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
	}

	private void setupMediaController() {
		mediaController = new MediaController(getContext());
		mediaController.setEnabled(true);
		// With no player, the controller is still created but gets no control adapter and no
		// anchor.
		if (mediaPlayer != null && mediaController != null) {
			
			MediaPlayerControlAdapter controlAdapter;

			controlAdapter = new MediaPlayerControlAdapter(mediaPlayer);
			mediaController.setMediaPlayer(controlAdapter);
			mediaController.setAnchorView(this);
			mediaController.setEnabled(true);
		}
	}

	private void setup(Context context) {
        setEGLContextClientVersion(2);
        // Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil, which matches
        // the translucent holder format set below.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        
        videoRenderer = new VideoRenderer(this,context);
        setRenderer(videoRenderer);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	@Override
	public void preparePlayback() {
		// A null or empty URL makes this call do nothing.
		if (!TextUtils.isEmpty(videoUrl)) {
			try {
				// Asset paths are opened through the AssetManager and passed with a start offset
				// and length, because an asset can sit inside a larger file.
				if (videoUrl.contains("/assets/")) {
					try {
						AssetFileDescriptor descripter = getContext().getAssets().openFd(videoUrl);
						try {
							FileDescriptor fd = descripter.getFileDescriptor();
							mediaPlayer.setDataSource(fd, descripter.getStartOffset(), descripter.getLength());
						} finally {
							// setDataSource has already finished with the descriptor, so both file
							// branches close it right away.
							descripter.close();
						}
					} catch (FileNotFoundException e) {
						Log.d(TAG, "Error", e);
					}
				} else if (videoUrl.contains("/data/data/")) {
					File file = new File(videoUrl);
					FileInputStream fis = new FileInputStream(file);
					try {
						mediaPlayer.setDataSource(fis.getFD());
					} finally {
						fis.close();
					}
				} else {
					// Any other source, such as a network or rtsp URL, is passed to MediaPlayer as
					// a string.
					mediaPlayer.setDataSource(videoUrl);
				}
				// Preparation continues in the background and ends in onPrepared or onError.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				// Any setup failure is logged and reported to the interaction listener's onError,
				// the same way a player error is.
				Log.d(TAG, "Error", e);
				if (interactionListener != null) {
					interactionListener.onError();
				}
			}
		}
	}

	@Override
	public void playVideo(String source) {
		setVideoUrl(source);
		preparePlayback();
	}

	@Override
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public TouchEventListener getTouchListener() {
		return touchListener;
	}

	public VideoRenderer getVideoRender() {
		return videoRenderer;
	}

	public AnimatedZoomMath getZoomMath() {
		return zoomMath;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			if (mediaPlayer != null) {
				// The field is cleared so later calls see no player; a later preparePlayback with
				// a URL then fails inside its try block and reports onError.
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (mediaController != null) {
				mediaController = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "media player release failed", e);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(interactionListener!=null){
			interactionListener.onError();
		}
		// Returning false tells MediaPlayer the error was not handled, so it also calls
		// onCompletion, which is empty here.
		return false;
	}

	@Override
	public void onPause() {
		// super.onPause pauses the GL render thread before the player is torn down.
		super.onPause();
		try {
			if (mediaController != null) {
				mediaController.setEnabled(false);
				mediaController.hide();
			}
			if (mediaPlayer != null) {
				// ensure it is stopped
				try {
					// pause and stop can throw IllegalStateException when the player never got
					// prepared or started; catching it lets release still run.
					mediaPlayer.pause();
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					Log.e(TAG, "Exception on stopping video:", e);
				}
				mediaPlayer.release();
				mediaPlayer = null;
				if (mediaController != null) {
					mediaController = null;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception on closing video:", e);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		try {
			if (interactionListener != null) {
			    interactionListener.onPrepared();
			}
			// The listener hears onPrepared before start and onPlaybackStarted after it.
			mediaplayer.start();
			if (interactionListener != null) {
				interactionListener.onPlaybackStarted();
			}
			// rtsp streams get no MediaController; every other source gets a new controller bound
			// to this player.
			if (!videoUrl.contains("rtsp:")) {
				setupMediaController();
			}
		} catch (Exception e) {
			Log.e(TAG, "media player release failed", e);
		}
	}

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each event goes to both detectors; gestureHandler sees the raw event only when the
        // two-finger tap detector does not consume it.
        gestureDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        if (!scaleHandler.onTouchEvent(ev)) {
        	gestureHandler.onTouchEvent(ev);
        }
        if(touchListener != null){
        	touchListener.onTouch(ev);
        }
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

	public void setAspectRatioListener(AspectRatioListener listener) {
		this.aspectRatioListener = listener;
	}

	public void setCameraSwipeListener(SwipeListener swipeListener) {
		gestureHandler.setSwipeListener(swipeListener);
	}

	@Override
	public void setInteractionListener(VideoStateListener listener) {
		this.interactionListener = listener;
	}
	
	/**
	 *  Sets the listener that receives the raw touch events of this view.
	 */
	@Override
	public void setTouchListener(TouchEventListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void setVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
		this.videoSizeChangedListener = listener;
	}

	@Override
	public void setVideoUrl(String url) {
		this.videoUrl = url;
	}

	public void setZoomListener(ScaleListener listener) {
		// wire this up to our gesture handler
		gestureHandler.setScaleListener(listener);
		// Both gesture sources report scale changes to the same listener.
		scaleHandler.setScaleListener(listener);
	}
}
