/*
 * Plays MediaPlayer video on the zoomable GL quad of its parent view. The GL thread creates an
 * external texture and wraps it in a SurfaceTexture, and the player is handed a Surface over it
 * once both the player and the texture exist. The frame-ready callback sets a flag, and before
 * each draw the newest frame is pulled into the texture along with its transform. All four
 * synchronized methods lock this view, which is the same lock the parent uses for its pending
 * bitmap.
 */
package com.elnotra.plugin.videoplayer.ui.view.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.view.Surface;

import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.plugin.videoplayer.ui.view.controls.VideoRenderer;

/**
 * GL surface that shows a MediaPlayer's frames through a SurfaceTexture on the zoomable quad.
 */
public class MediaVideoSurfaceView extends VideoSurfaceView implements SurfaceTexture.OnFrameAvailableListener {

    private SurfaceTexture surfaceTexture;
    private MediaPlayer mediaPlayer;
    private boolean frameAvailable = false;

    public MediaVideoSurfaceView(Context context, AbstractZoomMath zoomMath) {
        super(context, zoomMath);
    }

    /**
     * The player draws into this surface's texture once both exist, whichever comes first.
     */
    public synchronized void setPlayerSurface(MediaPlayer player) {
        // attachPlayer runs here and in onTextureCreated, so whichever of the two happens second
        // connects the player.
        mediaPlayer = player;
        attachPlayer();
    }

    /** The quad of this view is sized by setScaleRatio. */
    public MediaVideoSurfaceView getVideoRender() {
        return this;
    }

    private void attachPlayer() {
        if (mediaPlayer != null && surfaceTexture != null) {
            // The Surface is only a wrapper over the texture made for the setSurface call, and it
            // is released straight after.
            Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();
        }
    }

    @Override
    protected int textureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected String fragmentShader() {
        return VideoRenderer.fragmentShaderSource;
    }

    @Override
    protected synchronized void onTextureCreated() {
        // A new GL surface brings a new texture id, so the old SurfaceTexture is released and a
        // new one is built, and the player is moved onto it.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        attachPlayer();
    }

    @Override
    protected synchronized void latchFrame() {
        // The frame callback may come on another thread, so it only raises the flag.
        // updateTexImage is called here, on the GL thread that owns the texture. The override
        // replaces the parent's bitmap upload, and the SurfaceTexture matrix replaces the parent's
        // v flip.
        if (frameAvailable) {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(stMatrix);
            frameAvailable = false;
        }
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
    }
}
