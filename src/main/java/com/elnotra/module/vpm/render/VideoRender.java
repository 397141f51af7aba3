/*
 * Renders video with OpenGL ES 2 on the GLSurfaceView thread: each draw clears to black, then
 * draws one textured quad sized by setAspectRatio and, when zoomable, scaled and moved by the
 * view's AbstractZoomMath. In Bitmap mode the last frame given to setFrame is uploaded to a 2D
 * texture; otherwise onSurfaceCreated makes a SurfaceTexture on an external texture and hands it
 * to the view for the player, and onFrameAvailable asks for a redraw. Frame flags are set on
 * caller threads and read on the GL thread under this object's lock.
 */
package com.elnotra.module.vpm.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one textured quad of ±videoAspect by ±requestedAspect in a view of ±ratio by ±1. The
 * texture is the last Bitmap frame, or a SurfaceTexture that a MediaPlayer draws into.
 */
public class VideoRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

	private static final String VERTEX_SHADER =
			"uniform mat4 uMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\n"
			+ "attribute vec4 aTexCoord;\nvarying vec2 vTexCoord;\nvoid main() {\n"
			+ "  gl_Position = uMatrix * aPosition;\n  vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D sTexture;\n"
			+ "void main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
	/**
	 * External textures need the extension line first and samplerExternalOES in place of
	 * sampler2D; the rest of the fragment shader is shared.
	 */
	private static final String EXTERNAL_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
			+ FRAGMENT_SHADER.replace("sampler2D", "samplerExternalOES");
	// x, y, u, v of a triangle strip
	private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

	private final VideoSurfaceView view;
	private final boolean bitmaps;
	private final boolean zoomable;
	private final int target;
	/**
	 * Direct, native-order buffer as glVertexAttribPointer needs; positions and texture
	 * coordinates interleave, four floats per corner.
	 */
	private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
	private final float[] texMatrix = new float[16];
	private final float[] matrix = new float[16];
	/**
	 * Half extents of the quad, written by setAspectRatio on any thread and read in onDrawFrame,
	 * hence volatile.
	 */
	private volatile float quadWidth = 1f;
	private volatile float quadHeight = 1f;
	private float viewRatio = 1f;
	private int program;
	private int texture;
	private SurfaceTexture surfaceTexture;
	private boolean frameAvailable;
	private Bitmap frame;
	private boolean frameChanged;

	VideoRender(VideoSurfaceView view, boolean bitmaps, boolean zoomable) {
		this.view = view;
		this.bitmaps = bitmaps;
		this.zoomable = zoomable;
		target = bitmaps ? GLES20.GL_TEXTURE_2D : GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		// A Bitmap's first row is the top of the image.
		Matrix.setIdentityM(texMatrix, 0);
		if (bitmaps) {
			// Translate times scale maps v to 1 - v (v = 0 becomes 1, v = 1 becomes 0), so the
			// Bitmap's first row lands at the top of the quad.
			Matrix.translateM(texMatrix, 0, 0f, 1f, 0f);
			Matrix.scaleM(texMatrix, 0, 1f, -1f, 1f);
		}
	}

	/**
	 * Sets the half width and half height of the video quad, in view heights.
	 */
	public void setAspectRatio(float videoAspect, float requestedAspect) {
		quadWidth = videoAspect;
		quadHeight = requestedAspect;
		// The zoom math keeps the same half width as the drawn quad.
		view.zoomMath.setImageWRatio(videoAspect);
		if (view.aspectRatioListener != null) {
			view.aspectRatioListener.onAspectRatioChange(videoAspect, requestedAspect);
		}
	}

	synchronized void setFrame(Bitmap bitmap) {
		frame = bitmap;
		frameChanged = true;
	}

	@Override
	public synchronized void onFrameAvailable(SurfaceTexture st) {
		frameAvailable = true;
		view.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER,
				bitmaps ? FRAGMENT_SHADER : EXTERNAL_FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		texture = ids[0];
		GLES20.glBindTexture(target, texture);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		synchronized (this) {
			// A new GL context has a new texture, so a frame already held is uploaded again on the
			// next draw.
			frameChanged = frame != null;
		}
		if (!bitmaps) {
			// The surface can be created again; the SurfaceTexture on the old texture is released
			// and a new one goes to the view, which passes it to the player.
			if (surfaceTexture != null) {
				surfaceTexture.release();
			}
			surfaceTexture = new SurfaceTexture(texture);
			surfaceTexture.setOnFrameAvailableListener(this);
			view.textureReady(surfaceTexture);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// Width over height, e.g. 1920 by 1080 gives 1.78; max keeps a zero height from dividing
		// by zero.
		viewRatio = width / (float) Math.max(height, 1);
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glUseProgram(program);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(target, texture);
		// Both updates run on the GL thread with the texture bound; the lock keeps setFrame and
		// onFrameAvailable from changing the frame or flags mid-update.
		synchronized (this) {
			if (frameAvailable) {
				surfaceTexture.updateTexImage();
				surfaceTexture.getTransformMatrix(texMatrix);
				frameAvailable = false;
			}
			if (frameChanged) {
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
				frameChanged = false;
			}
		}
		// Applied right to left: the quad is scaled to ±quadWidth by ±quadHeight, moved, zoomed,
		// then the ortho maps ±viewRatio to the view edges; a quad 1.33 wide in a 1.78 view spans
		// 75% of the width.
		Matrix.orthoM(matrix, 0, -viewRatio, viewRatio, -1f, 1f, -1f, 1f);
		if (zoomable) {
			Matrix.scaleM(matrix, 0, view.zoomMath.getScale(), view.zoomMath.getScale(), 1f);
			Matrix.translateM(matrix, 0, view.zoomMath.getTranslateX(), view.zoomMath.getTranslateY(), 0f);
		}
		Matrix.scaleM(matrix, 0, quadWidth, quadHeight, 1f);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
		// Stride 16 bytes is one corner of four floats; position reads from float 0, texture
		// coordinate from float 2.
		quad.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(position);
		quad.position(2);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(texCoord);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
