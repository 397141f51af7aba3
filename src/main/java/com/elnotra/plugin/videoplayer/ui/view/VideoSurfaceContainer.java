package com.elnotra.plugin.videoplayer.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.ui.view.controls.GLVideoPlayerView;
import com.elnotra.plugin.videoplayer.ui.view.controls.VideoPlayerSurfaceView;
import com.elnotra.plugin.videoplayer.ui.view.controls.VideoRenderer;
import com.elnotra.plugin.videoplayer.view.gesture.ScaleListener;
import com.elnotra.plugin.videoplayer.view.gesture.SwipeListener;
import com.elnotra.plugin.videoplayer.view.gesture.TouchEventListener;

/**
 * Hosts a GL surface from API 14 and a plain SurfaceView below it, and forwards VideoPlayerView
 * calls to it. Before initViews the URL and listeners are stored and then applied when the surface
 * is built.
 */
public class VideoSurfaceContainer extends LinearLayout implements VideoPlayerView {

	private static final String TAG = "VideoSurfaceContainer";
	FrameLayout surfaceContainer;
	private FrameLayout zoomMapContainer;
	private SurfaceView videoView;
	private String videoUrl;
    /**
     * MATCH_PARENT until layoutVideo computes a size. The surface reads these values when it is
     * created.
     */
    private int scaledWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int scaledHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    
	VideoStateListener interactionListener;
	private TouchEventListener touchListener;

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangeListener(this);
	private SwipeListener cameraSwipeListener = null;
	VideoPlayerInterfaces.AspectRatioListener aspectRatioListener = 
				new AspectRatioChangeListener(this);
	private ScaleListener zoomListener = new ZoomScaleListener(this);
	ScaleListener externalZoomListener = null;
	TextView zoomLevelText;
	ZoomPanView zoomMapView;

	public VideoSurfaceContainer(Context context) {
		super(context);
		inflate(context, LayoutIds.cmp_surfacecontainer, this);
		
	}

	public VideoSurfaceContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, LayoutIds.cmp_surfacecontainer, this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VideoSurfaceContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, LayoutIds.cmp_surfacecontainer, this);
	}

	/**
	 * Fits the video to the display height whenever the two differ. For example, 640x480 on a
	 * 1080-pixel-high display gives 1440x1080. From API 14 the GL renderer gets the aspect ratio
	 * instead, and 720 lines or more counts as HD.
	 */
	final void layoutVideo(int videoWidth, int videoHeight) {

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		
		if (videoHeight > metrics.heightPixels
				|| videoHeight < metrics.heightPixels) {
			
			scaledHeight = metrics.heightPixels;
			scaledWidth = (int)(scaledHeight/((float)videoHeight/videoWidth));
			
		}
		
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			
			// These casts hold because initViews creates the GL view under the same API check.
			VideoRenderer renderer = ((GLVideoPlayerView)videoView).getVideoRender();
			((GLVideoPlayerView)videoView).getZoomMath().setHDVideo(videoHeight >= 720);
			renderer.setAspectRatio((float) videoWidth / videoHeight);
			
		} else {

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					scaledWidth, scaledHeight);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			videoView.setLayoutParams(params);
			videoView.invalidate();
		}
	}
	
	@Override
	public void preparePlayback() {
		if (videoView != null) {
			((VideoPlayerView)videoView).preparePlayback();
		}
	}

	@Override
	public void playVideo(String url) {
		setVideoUrl(url);
		if (videoView != null) {
			((VideoPlayerView)videoView).playVideo(url);
		}
	}

	/**
	 * Builds the surface and should be called once after inflation. The zoom map takes a fifth of
	 * the display in each dimension. Any exception is logged and ends the remaining setup.
	 */
	public void initViews() {
		surfaceContainer = (FrameLayout)this.findViewById(ViewIds.surface_container);
		
        zoomMapContainer = (FrameLayout) surfaceContainer.findViewById(ViewIds.cntZoomMapContainer);
        zoomLevelText = (TextView) surfaceContainer.findViewById(ViewIds.txtZoomLevel);
		
        try {
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				
				DisplayMetrics metrics = this.getResources().getDisplayMetrics();
				zoomMapView = new ZoomPanView(getContext());
				FrameLayout.LayoutParams params = 
						new FrameLayout.LayoutParams(metrics.widthPixels/5, 
								metrics.heightPixels/5);
				
				zoomMapView.setLayoutParams(params);
				zoomMapContainer.addView(zoomMapView);
				
				videoView = new GLVideoPlayerView(getContext());
				zoomMapView.setZoomMath(((GLVideoPlayerView)videoView).getZoomMath());
				((GLVideoPlayerView)videoView).setZoomListener(zoomListener);
				((GLVideoPlayerView)videoView).setAspectRatioListener(aspectRatioListener);
				((GLVideoPlayerView)videoView).setCameraSwipeListener(cameraSwipeListener);
				
			} else {
				videoView = new VideoPlayerSurfaceView(getContext());
			}
			((VideoPlayerView)videoView).setVideoUrl(videoUrl);
			((VideoPlayerView)videoView).setVideoSizeChangedListener(videoSizeListener);
			if (interactionListener != null) {
				((VideoPlayerView)videoView).setInteractionListener(interactionListener);
				
			}
			if (touchListener != null) {
				((VideoPlayerView)videoView).setTouchListener(touchListener);
			}
			
			if (videoView instanceof GLVideoPlayerView) {
			} 
			
			FrameLayout.LayoutParams params = 
					new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
			
			videoView.setLayoutParams(params);
			surfaceContainer.addView(videoView);
			
			ViewTreeObserver vto = surfaceContainer.getViewTreeObserver();
			if (vto != null) { 
			    vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this)); 
			} 
			
			// Moves the first child to the end of the draw order, so it is drawn above the surface
			// just added.
			surfaceContainer.bringChildToFront(surfaceContainer.getChildAt(0));
		} catch (Exception e) {
			Log.d(TAG, "Error", e);
		}
	}

	@Override
	public MediaPlayer getMediaPlayer() {
		if (videoView != null) {
			return ((VideoPlayerView)videoView).getMediaPlayer();
		}
		return null;
	}

	@Override
	public void onPause() {
		if (videoView != null) {
			((VideoPlayerView)videoView).onPause();
		}
		
		if (zoomMapView != null) {
			zoomMapView.stop();
		}
	}

	@Override
	public void onResume() {
		if (videoView != null) {
			((VideoPlayerView)videoView).onResume();
		}
		// The zoom map exists only from API 14, so the zoom text is hidden and the map restarted
		// only there.
		if (zoomMapView != null)
		{
			zoomLevelText.setVisibility(View.GONE);
			zoomMapView.restart();
		}
	}

	/**
	 * Takes effect only if set before initViews, because the GL view receives it only there.
	 */
	public void setCameraSwipeListener(SwipeListener listener) {
		cameraSwipeListener = listener;
	}

	public void setExternalZoomListener(final ScaleListener listener) {
		externalZoomListener = listener;
	}
	
	@Override
	public void setInteractionListener(VideoStateListener listener) {
		// Stored so that initViews can apply it if the surface does not exist yet.
		interactionListener = listener;
		if (videoView != null) {
			((VideoPlayerView)videoView).setInteractionListener(interactionListener);
		}
	}

	@Override
	public void setTouchListener(TouchEventListener listener) {
		
		touchListener = listener;
		if (videoView != null) {
			((VideoPlayerView)videoView).setTouchListener(touchListener);
		}
		
		if (zoomMapView != null && videoView instanceof GLVideoPlayerView) 
		{
		}

	}

	@Override
	public void setVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
			
	}

	@Override
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
		if (videoView != null) {
			((VideoPlayerView)videoView).setVideoUrl(this.videoUrl);
		}
	}

}
