/*
 * Plays a MediaPlayer stream straight onto a SurfaceView, with no GL and no zoom. Nothing starts
 * until onResume registers the SurfaceHolder callback. surfaceCreated then builds a new player,
 * points it at the holder and notifies the interaction listener; preparePlayback needs that
 * player, so it belongs after this point. onPrepared starts playback and attaches a
 * MediaController for non-rtsp sources, and onPause and detaching release the player. Touch events
 * go to the touch listener, and a single-finger lift is also reported as an interception.
 */
package com.elnotra.plugin.videoplayer.ui.view.controls;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.elnotra.plugin.videoplayer.ui.view.MediaPlayerControlAdapter;
import com.elnotra.plugin.videoplayer.ui.view.VideoPlayerView;
import com.elnotra.plugin.videoplayer.ui.view.VideoStateListener;
import com.elnotra.plugin.videoplayer.view.gesture.TouchEventListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** Video player view that renders the MediaPlayer output directly on a SurfaceView. */
public class VideoPlayerSurfaceView extends SurfaceView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoPlayerView {

	/** debug log tag */
	static final String TAG = VideoPlayerSurfaceView.class.getName();
	
	private static volatile Object LOCK = new Object();
	
	/** surface holder used to render the video */
	private SurfaceHolder surfaceHolder;
	
	/** MediaController to control play and pause */
	MediaController mediaController;
	
	/** video player listener (player events client) */
	private VideoStateListener interactionListener;
	
	/** touch event listener */
	private TouchEventListener touchListener;
	
	/** Video size change listener */
	private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener;

	/** text url to play back */
	private String videoUrl;
	
	/** multimedia player */
	private MediaPlayer mediaPlayer = null;

	private float offsetX = 0f;
	private float offsetY = 0f;
	private float zoomFactor = 0.0f;


	public VideoPlayerSurfaceView(Context context) {
		super(context);
		// The setters can replace both default listeners before onResume.
		setTouchListener(new ControlsTouchListener(this));
		setInteractionListener(new PlayerEventLogger(this));
	}

	/**
	 * Only onResume calls this, so a view that is never resumed gets no surface callbacks and
	 * never creates a player.
	 */
	private void initSurfaceHolder() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// deprecated push buffers surface type
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	private void createMediaPlayer(){
		// Any earlier player is released first, so recreating the surface does not leave the old
		// player alive.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setScreenOnWhilePlaying(true);
		// sizeChangedListener is read when the player is created, so it must be set before the
		// surface appears.
		mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
	}
	
	private void setupMediaController(){
        
		mediaController = new MediaController(getContext());
        mediaController.setEnabled(true);
        if (mediaPlayer != null && mediaController != null) {
        	
        	MediaPlayerControlAdapter  controlAdapter;
       
        	controlAdapter = new MediaPlayerControlAdapter(mediaPlayer);
            mediaController.setMediaPlayer(controlAdapter);
            mediaController.setAnchorView(this);
            mediaController.setEnabled(true);
        }//end if
        
	}
	
	@Override
	public void preparePlayback() {
		if (!TextUtils.isEmpty(videoUrl)) {
			try {
				// reset puts the player back in its idle state so a new data source can be set,
				// which lets playVideo switch sources on the same player.
				mediaPlayer.reset();
				// The source rules match the GL view: asset paths use a descriptor with offset and
				// length, /data/data/ paths use a file descriptor, and anything else is passed as
				// a URL string.
				if (videoUrl.contains("/assets/")) {
					try {
						AssetFileDescriptor descripter = getContext().getAssets().openFd(videoUrl);
						try {
							FileDescriptor fd = descripter.getFileDescriptor();
							mediaPlayer.setDataSource(fd, descripter.getStartOffset(), descripter.getLength());
						} finally {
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
					mediaPlayer.setDataSource(videoUrl);
				}
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				Log.d(TAG, "Error", e);
				// With a null player (before surfaceCreated or after onPause), the exception lands
				// here and is reported as onError.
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



	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			if (mediaPlayer != null) {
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
		// Returning false makes MediaPlayer call onCompletion as well, and that method is empty.
		return false;
	}

	@Override
	public void onPause() {
		try {
			if (mediaController != null) {
				// The controller is disabled and hidden before the player is released, so it
				// cannot drive a player that is going away.
				mediaController.setEnabled(false);
				mediaController.hide();
			}
			if (mediaPlayer != null) {
				// ensure it is stopped
				try {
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
			mediaplayer.start();
			if (interactionListener != null) {
				interactionListener.onPlaybackStarted();
			}
			// rtsp streams get no MediaController.
			if (!videoUrl.contains("rtsp:")) {
				setupMediaController();
			}
		} catch (Exception e) {
			Log.e(TAG, "media player release failed", e);
		}
	}

	@Override
	public void onResume() {
		initSurfaceHolder();
	}

	/*
	 * a single finger lift is reported to the touch listener as an interception
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
    	int pointerCount, action;
    	pointerCount = event.getPointerCount();
    	// getAction is not masked, so ACTION_UP matches only the lift of the last finger; a
    	// secondary finger's lift comes as a pointer-up action with an index and falls through.
    	action = event.getAction();
    	switch (action) {
			case MotionEvent.ACTION_UP:{
				// When the gesture ends with a single pointer, onIntercept(false) is called so the
				// touch listener can toggle the controls.
				if (pointerCount == 1 && touchListener != null){
					touchListener.onIntercept(false);
				}
				break;
			}
		}
		if(touchListener != null){
			touchListener.onTouch(event);
		}
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}

	@Override
	public void setInteractionListener(VideoStateListener listener) {
		this.interactionListener = listener;
	}
	
	@Override
	public void setTouchListener(TouchEventListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void setVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
		this.sizeChangedListener = listener;
	}

	@Override
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		try{
			createMediaPlayer();
			mediaPlayer.reset();
			// The display is the holder stored by initSurfaceHolder, so the player draws directly
			// onto this view.
			mediaPlayer.setDisplay(surfaceHolder);
	        if(interactionListener != null){
	        	interactionListener.onSurfaceCreated();
	        }
		}catch(Exception e){
			Log.e(TAG, "media player release failed", e);
		}
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
