/*
 * Draws the video on the GL thread. MediaPlayer decodes into a SurfaceTexture bound to an external
 * OES texture, and each frame that texture is drawn onto a quad whose width follows the video
 * aspect ratio and whose scale and offset come from the view's AnimatedZoomMath. onSurfaceCreated
 * builds the shader program and texture, then creates the view's MediaPlayer and gives it the
 * texture's Surface. onFrameAvailable only sets a flag, which onDrawFrame reads under the same
 * lock before latching the frame. onSurfaceChanged sets the projection to the surface ratio and
 * resets the zoom.
 */
package com.elnotra.plugin.videoplayer.ui.view.controls;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements SurfaceTexture.OnFrameAvailableListener,GLSurfaceView.Renderer{

    protected String logTag = "VideoRender";
    /**
     * The renderer reads the owning view's zoom state, listeners and player.
     */
    final GLVideoPlayerView videoView;

	/**
	 * Interleaved quad in triangle-strip order (bottom-left, bottom-right, top-left, top-right),
	 * each vertex with its texture coordinate; setAspectRatio replaces it.
	 */
	private float[] vertexCoords = new float[]{
		// X, Y, Z, U, V
		-1.0f, -1.0f, 0,  0.f, 0.f,
		1.0f,  -1.0f, 0,  1.f, 0.f,
		-1.0f,  1.0f, 0,  0.f, 1.f,
		1.0f,   1.0f, 0,  1.f, 1.f,
	};

	private static final int VERTEX_COUNT = 4;
	/**
	 * Five floats of four bytes each gives 20 bytes from one vertex to the next.
	 */
	private static final int STRIDE_BYTES = (3 + 2) * 4;
	private static final int POSITION_OFFSET = 0;
	/**
	 * This is counted in floats, not bytes, because it is applied as a FloatBuffer position; the
	 * texture coordinate starts after X, Y and Z.
	 */
	private static final int TEXCOORD_OFFSET = 3;

	private FloatBuffer vertexBuffer;
	private int program;
	private int textureId;
	private int positionHandle;
	private int texCoordHandle;
	private int mvpMatrixHandle;
    private int stMatrixHandle;
	
	/**
	 * uMVPMatrix places the quad; uSTMatrix is the SurfaceTexture transform applied to the texture
	 * coordinates, so the frame's orientation and crop are respected.
	 */
	public static final String vertexShaderSource =
        "uniform mat4 uMVPMatrix;\n" +
        "uniform mat4 uSTMatrix;\n" +
        "attribute vec4 aPosition;\n" +
        "attribute vec4 aTextureCoord;\n" +
        "varying vec2 vTextureCoord;\n" +
        "void main() {\n" +
        "  gl_Position = uMVPMatrix * aPosition;\n" +
        "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
        "}\n";

	/**
	 * Reading a SurfaceTexture requires an external OES sampler, which is why the extension
	 * directive is needed.
	 */
	public static final String fragmentShaderSource =
        "#extension GL_OES_EGL_image_external : require\n" +
        "precision mediump float;\n" +
        "varying vec2 vTextureCoord;\n" +
        "uniform samplerExternalOES sTexture;\n" +
        "void main() {\n" +
        "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
        "}\n";
	

	// The texture transform matrix exposed by SurfaceTexture.
	private float[] stMatrix = new float[16];

	// Relevant matrices.
	// We will be creating a view that gives a 3D perspective.
	private float[] modelMatrix = new float[16];
	private float[] viewMatrix = new float[16];
	private float[] projectionMatrix = new float[16];
	private float[] mvpMatrix = new float[16];
	private float[] viewModelMatrix = new float[16];
	
    private SurfaceTexture surfaceTexture;
    /**
     * onFrameAvailable sets this and onDrawFrame or onSurfaceCreated clear it, always under this
     * object's lock.
     */
    private boolean frameAvailable = false;
    
	public VideoRenderer(GLVideoPlayerView view,Context context){
		super();
		// videoView has to be assigned before setAspectRatio runs, because that method writes to
		// the view's zoomMath.
		videoView = view;
		// Initial aspect ratio is 1.0.
		setAspectRatio(1f);

		// Setup our texture transform matrix.
		Matrix.setIdentityM(stMatrix, 0);
	}
	
	// Compile every time because the fragment shader can change.
	//This must be overridable
	protected int compileShader(int shaderType, String source) {
		// Returns the shader handle, or 0 when GL cannot create the shader or compilation fails; a
		// shader that fails to compile is logged and deleted.
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				Log.e(logTag, "Could not compile shader " + shaderType + ":");
				Log.e(logTag, GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	/**
	 * Create the gl Program with the given vertex and fragment shader
	 * sources
	 * @param vertexSource vertex Shader String
	 * @param fragmentSource fragment shader String
	 * @return the gl program as an int
	 */
	protected int createProgram(String vertexSource, String fragmentSource) {
		// If either shader fails, this returns 0 without creating a program.
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0) {
			return 0;
		}

		int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (pixelShader == 0) {
			return 0;
		}

		int program = GLES20.glCreateProgram();
		if (program == 0) {
            // A zero from glCreateProgram is fatal, whereas shader and link failures return 0.
            throw new RuntimeException("PROGRAM IS 0");
		}
		GLES20.glAttachShader(program, vertexShader);
		checkGlError("glAttachShader");
		GLES20.glAttachShader(program, pixelShader);
		checkGlError("glAttachShader");
		GLES20.glLinkProgram(program);
		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
		// On link failure the program is deleted and 0 is returned, which makes onSurfaceCreated
		// stop before it creates the texture or the player.
		if (linkStatus[0] != GLES20.GL_TRUE) {
			Log.e(logTag, "Could not link program: ");
			Log.e(logTag, GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			program = 0;
		}
		return program;
	}
	
    //Overridable so a subclass can supply its own fragment shader
    protected String getFragmentShaderSource() {
        return fragmentShaderSource;
    }
	
	/**
	 * Example: a 16:9 video gives 1.78, so the quad spans x from −1.78 to 1.78 and y from −1 to 1.
	 * zoomMath and the aspect-ratio listener (width ratio, height 1.0) are updated too. The
	 * constructor's call runs before any listener can be set, so only later calls reach the
	 * listener.
	 */
	public void setAspectRatio(float aspectRatio) {
		// X and Z will be aspect ratio.
		vertexCoords = new float[]{
			// X, Y, Z, U, V
			-aspectRatio, -1.0f, 0,  0.f, 0.f,
			aspectRatio,  -1.0f, 0,  1.f, 0.f,
			-aspectRatio, 1.0f, 0,  0.f, 1.f,
			aspectRatio,  1.0f, 0,  1.f, 1.f,
			};
		// GL reads vertex data from a Java buffer only if it is direct and in native byte order;
		// each float takes 4 bytes.
		vertexBuffer =
			ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) vertexBuffer.put(vertexCoords)).position(0);
        videoView.zoomMath.setImageWRatio(aspectRatio);
        
        if(videoView.aspectRatioListener != null){
        	videoView.aspectRatioListener.onAspectRatioChange(aspectRatio, 1.0f);
        }//end if
	}
	
	//Logs and throws if a GL error is pending.
	protected void checkGlError(String op) {
		int error = GLES20.glGetError();
		// Throwing on the GL thread stops rendering at the first error, and the message names the
		// operation and the error code.
		if (error != GLES20.GL_NO_ERROR) {
			Log.e(logTag, op + ": glError " + error);
			String msg = op + ": glError " + error;
			throw new RuntimeException(msg);

		}
	}

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }
    
    @Override
	public void onDrawFrame(GL10 glUnused) {
        synchronized(this) {
            if (frameAvailable) {
                // updateTexImage latches the newest decoded frame into the texture and must run on
                // the GL thread, which is why onFrameAvailable only sets the flag. The transform
                // matrix is read straight after because it belongs to the frame just latched.
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(stMatrix);
                frameAvailable = false;
            }
        }

        //render color = black
        GLES20.glClearColor( 0.f, 0.f, 0.f, 1.0f );
	    GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );

		// Setup zoom animation / matrix.
        Matrix.setIdentityM(modelMatrix,0);
        // The model matrix is scale times translate, so the translation is scaled too: with scale
        // 2 and translateX 0.5, a vertex at x=0 ends up at x=1. A z scale of 0 keeps the quad flat
        // at z=0.
        Matrix.scaleM(modelMatrix, 0, videoView.zoomMath.getScale(), videoView.zoomMath.getScale(), 0.0f);
		Matrix.translateM(modelMatrix, 0, videoView.zoomMath.getTranslateX(), videoView.zoomMath.getTranslateY(), 0.0f);
		
		
		GLES20.glUseProgram(program);
		checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLVideoPlayerView.TEXTURE_TARGET, textureId);

		((Buffer) vertexBuffer).position(POSITION_OFFSET);
		// Both attributes read the same buffer with a 20-byte stride; only the starting position
		// differs.
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, STRIDE_BYTES, vertexBuffer);
		checkGlError("glVertexAttribPointer maPosition");
		GLES20.glEnableVertexAttribArray(positionHandle);
		checkGlError("glEnableVertexAttribArray maPositionHandle");

		((Buffer) vertexBuffer).position(TEXCOORD_OFFSET);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, STRIDE_BYTES, vertexBuffer);
		checkGlError("glVertexAttribPointer maTextureHandle");
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		checkGlError("glEnableVertexAttribArray maTextureHandle");

		// The vertex shader applies MVP = projection × view × model to each vertex.
		Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);

		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_COUNT);
		checkGlError("glDrawArrays");

        // glFinish blocks until every GL command for this frame has completed.
        GLES20.glFinish();
		

	}

    @Override
    synchronized public void onFrameAvailable(SurfaceTexture st) {
        // This may arrive on a thread other than the GL thread, so it only raises the flag and
        // leaves the texture work to onDrawFrame.
        frameAvailable = true;
    }

    @Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		Log.d(logTag, "onSurfaceChanged: " + width + " : " + height);
		GLES20.glViewport(0, 0, width, height);
		// The eye is at z=1 and the near plane at 1, so the quad at z=0 maps y ±1 onto the full
		// height and x ±ratio onto the full width. Example: a 1.78 video on a 1080×1920 surface
		// (ratio 0.5625) fills the height and is about 3.2 times wider than the view at scale 1.
		float ratio = (float) width / height;
		// Every size change gives zoomMath the new view size and resets the pan to zero and the
		// scale to 1.
		videoView.zoomMath.setViewSizes(width, height);
		videoView.zoomMath.setTranslateX(0.f);
		videoView.zoomMath.setTranslateY(0.f);
		videoView.zoomMath.applyScale(1f, false);
		// This projection matrix is applied to object coordinates
		// in the onDrawFrame() method.
		Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 1, 50);
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // The view matrix places the eye at z=1, looking at the origin with y up.
        Log.d(logTag, "onSurfaceCreated");

		// Set the camera position (View matrix).
		Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f);

		
        // Configure our shader.
        program = createProgram(vertexShaderSource, getFragmentShaderSource());
        // Without a program nothing else is set up: no texture, no player and no onSurfaceCreated
        // callback, so playback never starts.
        if (program == 0) {
            return;
        }

        // Fetch attribute and uniform locations.
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        checkGlError("glGetAttribLocation aPosition");
        // A location of -1 means the name is missing from the linked program, and each such case
        // is treated as fatal.
        if (positionHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        checkGlError("glGetAttribLocation aTextureCoord");
        if (texCoordHandle == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }

        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        checkGlError("glGetUniformLocation uMVPMatrix");
        if (mvpMatrixHandle == -1) {
            throw new RuntimeException("Could not get attrib location for uMVPMatrix");
        }
        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
        checkGlError("glGetUniformLocation uSTMatrix");
        if (stMatrixHandle == -1) {
            throw new RuntimeException("Could not get attrib location for uSTMatrix");
        }

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        textureId = textures[0];
        // The texture is bound to the external target so that a SurfaceTexture can feed it.
        GLES20.glBindTexture(GLVideoPlayerView.TEXTURE_TARGET, textureId);
        checkGlError("glBindTexture mTextureID");

        // Can't do mipmapping with camera source
        GLES20.glTexParameterf(GLVideoPlayerView.TEXTURE_TARGET, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLVideoPlayerView.TEXTURE_TARGET, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);

        if (surfaceTexture != null) {
            // A SurfaceTexture from an earlier surface creation is released before a new one is
            // made for the new texture.
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        Surface surface = new Surface(surfaceTexture);
        // Each surface creation makes a new MediaPlayer and gives it a Surface that wraps the
        // texture, so decoded frames arrive as onFrameAvailable calls.
        videoView.initMediaPlayer();
        videoView.mediaPlayer.setSurface(surface);
        videoView.mediaPlayer.reset();
        surface.release();

        synchronized(this) {
            // Clears any flag raised for the earlier texture, so onDrawFrame does not latch a
            // frame before the new player produces one.
            frameAvailable = false;
        }

        if(videoView.interactionListener != null){
        	// The default listener answers with preparePlayback, so the URL is loaded only after
        	// the player has its surface.
        	videoView.interactionListener.onSurfaceCreated();
        }
        
	}
	
    
}
