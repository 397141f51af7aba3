/*
 * Shows video on a GL surface through its VideoRender: for MediaPlayer output the renderer's
 * SurfaceTexture is wrapped in a Surface for the player, and for Bitmaps each frame passes through
 * setBmpRecalculate, which fits the quad to the view before redrawing. Surface callbacks keep the
 * zoom math's view size current and are passed on to the SurfaceEventsListener.
 */
package com.elnotra.module.vpm.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.elnotra.module.vpm.player.SurfaceEventsListener;
import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;

/**
 * GL surface for MediaPlayer output: the player draws into a SurfaceTexture that VideoRender
 * shows with the zoom of the given AbstractZoomMath. The subclasses show Bitmaps instead.
 */
public class VideoSurfaceView extends GLSurfaceView implements VideoRenderTarget {

	final AbstractZoomMath zoomMath;
	volatile AspectRatioListener aspectRatioListener;
	private volatile SurfaceEventsListener surfaceEventsListener;
	private final VideoRender render;
	private MediaPlayer player;
	private SurfaceTexture texture;
	/**
	 * Size of the last Bitmap; zero at start, so the first frame always fits the quad.
	 */
	private int frameWidth;
	private int frameHeight;

	public VideoSurfaceView(Context context, AbstractZoomMath zoomMath) {
		this(context, zoomMath, false, true);
	}

	VideoSurfaceView(Context context, AbstractZoomMath zoomMath, boolean bitmaps, boolean zoomable) {
		super(context);
		this.zoomMath = zoomMath;
		// GLSurfaceView needs the client version before setRenderer; version 2 matches the
		// renderer's shaders.
		setEGLContextClientVersion(2);
		render = new VideoRender(this, bitmaps, zoomable);
		setRenderer(render);
		// Draws only on requestRender, called for each new Bitmap and from the renderer for each
		// player frame.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public VideoRender getVideoRender() {
		return render;
	}

	/**
	 * Hands the player a Surface on this view's texture, now or once GL has made the texture.
	 */
	public synchronized void resetPlayerSurface(MediaPlayer mediaPlayer) {
		// The player is kept even without a texture so textureReady can attach it once GL creates
		// one; both methods hold this lock.
		player = mediaPlayer;
		if (texture != null && player != null) {
			Surface surface = new Surface(texture);
			player.setSurface(surface);
			surface.release();
		}
	}

	synchronized void textureReady(SurfaceTexture surfaceTexture) {
		texture = surfaceTexture;
		resetPlayerSurface(player);
	}

	/**
	 * Touches go on to the fragment's touch listener, so the surface holds no gesture of its own.
	 */
	@Override
	public boolean isTwoFingerZoom() {
		return false;
	}

	@Override
	public void setBmpRecalculate(Bitmap frame) {
		if (frame.getWidth() != frameWidth || frame.getHeight() != frameHeight) {
			frameWidth = frame.getWidth();
			frameHeight = frame.getHeight();
			float aspect = frameWidth / (float) frameHeight;
			float requested = 1f;
			// Example: a 1920 by 1080 frame has aspect 1.78; in a view of ratio 1.5 the quad
			// becomes ±1.5 by ±0.84 and fills the width, while a frame narrower than the view
			// keeps ±aspect by ±1 and fills the height.
			if (aspect > zoomMath.getRatio()) {
				requested = zoomMath.getRatio() / aspect;
				aspect = zoomMath.getRatio();
			}
			render.setAspectRatio(aspect, requested);
		}
		render.setFrame(frame);
		requestRender();
	}

	@Override
	public void setAspectRatioListener(AspectRatioListener listener) {
		aspectRatioListener = listener;
	}

	@Override
	public void setSurfaceEventsListener(SurfaceEventsListener listener) {
		surfaceEventsListener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		if (surfaceEventsListener != null) {
			surfaceEventsListener.surfaceCreated();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		// The ratio is updated before the listener runs, so the next fit uses the new view size.
		zoomMath.setViewSizes(width, height);
		if (surfaceEventsListener != null) {
			surfaceEventsListener.surfaceChanged(width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (surfaceEventsListener != null) {
			surfaceEventsListener.surfaceDestroyed();
		}
		super.surfaceDestroyed(holder);
	}
}
