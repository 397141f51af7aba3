/*
 * Draws a single textured quad with GL ES 2 on the GL thread. A bitmap given from any thread waits
 * as a pending picture until the next draw uploads it. setScaleRatio shapes the quad to the
 * picture's aspect ratio. The projection makes the view's height 2 units and its width 2 times its
 * aspect ratio, and each frame the zoom math scales and shifts the quad. onSurfaceCreated builds
 * the program and texture and then sets ready. onSurfaceChanged sets the projection, and
 * onDrawFrame latches the newest picture and then draws. The hooks textureTarget, fragmentShader,
 * onTextureCreated and latchFrame let subclasses use another texture source.
 */
package com.elnotra.plugin.videoplayer.ui.view.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.plugin.videoplayer.ui.player.BitmapPlayerSurface;
import com.elnotra.plugin.videoplayer.ui.player.SurfaceEventsListener;
import com.elnotra.plugin.videoplayer.ui.view.controls.VideoRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL ES 2 surface that draws one quad, zoomed and panned by the zoom math, in the way of
 * controls.VideoRenderer. This class shows a bitmap; MediaVideoSurfaceView feeds the same quad from
 * a MediaPlayer.
 */
public class VideoSurfaceView extends GLSurfaceView implements BitmapPlayerSurface, GLSurfaceView.Renderer {

    /**
     * This shader samples a 2D texture at the coordinate from VideoRenderer.vertexShaderSource,
     * which is linked with it in onSurfaceCreated.
     */
    private static final String FRAGMENT_SHADER =
        "precision mediump float;\n" +
        "varying vec2 vTextureCoord;\n" +
        "uniform sampler2D sTexture;\n" +
        "void main() {\n" +
        "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
        "}\n";

    protected final AbstractZoomMath zoomMath;
    protected VideoPlayerInterfaces.AspectRatioListener aspectRatioListener;
    protected SurfaceEventsListener surfaceEventsListener;
    /** texture transform; bitmaps keep a flip of v, a SurfaceTexture sets its own */
    protected final float[] stMatrix = new float[16];
    protected int textureId;
    /**
     * This flag is volatile because it is written on the GL thread and the UI thread but may be
     * read from any thread through isReady.
     */
    private volatile boolean ready = false;
    /**
     * Guarded by this view's lock. setBmpRecalculate writes it, and latchFrame takes it and clears
     * it.
     */
    private Bitmap pendingBitmap;
    /**
     * setScaleRatio replaces the whole buffer rather than changing it in place, and onDrawFrame
     * reads it once into a local so one draw uses a single buffer.
     */
    private FloatBuffer vertexBuffer;
    private int program;
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private final float[] viewModelMatrix = new float[16];

    public VideoSurfaceView(Context context, AbstractZoomMath zoomMath) {
        super(context);
        this.zoomMath = zoomMath;
        // stMatrix becomes T(0,1) times S(1,-1), which maps texture v to 1 minus v. For example,
        // v=0 is scaled to 0 and moved to 1, and v=1 becomes -1 and then 0. The bitmap's first
        // row, uploaded at v=0, therefore shows on the quad's top edge.
        Matrix.setIdentityM(stMatrix, 0);
        Matrix.translateM(stMatrix, 0, 0f, 1f, 0f);
        Matrix.scaleM(stMatrix, 0, 1f, -1f, 1f);
        // The vertex buffer must exist before the renderer can draw its first frame. The EGL
        // client version has to be set before setRenderer, which also starts the GL thread.
        setScaleRatio(1f, 1f);
        setEGLContextClientVersion(2);
        setRenderer(this);
    }

    /**
     * The quad spans plus and minus xRatio across and yRatio up and down, in the units where the
     * view's height is 2.
     */
    public void setScaleRatio(float xRatio, float yRatio) {
        // Each vertex has 5 floats: x, y, z, then texture u and v. The vertices are listed
        // bottom-left, bottom-right, top-left, top-right for a triangle strip. For a 1920x1080
        // picture, xRatio is 1.778, so the quad spans x from -1.778 to 1.778 and y from -1 to 1.
        float[] coords = {
            -xRatio, -yRatio, 0, 0f, 0f,
            xRatio, -yRatio, 0, 1f, 0f,
            -xRatio, yRatio, 0, 0f, 1f,
            xRatio, yRatio, 0, 1f, 1f,
        };
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order: 20 floats at 4 bytes each is 80 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        vertexBuffer = buffer;
        zoomMath.setImageWRatio(xRatio);
    }

    @Override
    public void setBmpRecalculate(Bitmap bitmap) {
        // The quad is made as wide as the picture's width-to-height ratio while the height stays
        // at plus and minus 1. The listener gets the same ratio.
        float aspect = (float) bitmap.getWidth() / bitmap.getHeight();
        setScaleRatio(aspect, 1f);
        if (aspectRatioListener != null) {
            aspectRatioListener.onAspectRatioChange(aspect, 1f);
        }
        // Only the newest bitmap is kept. One set twice before a draw is replaced, and the earlier
        // one is never uploaded.
        synchronized (this) {
            pendingBitmap = bitmap;
        }
        // Asks the GL thread for a frame, and that frame's latchFrame uploads the pending bitmap.
        requestRender();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setAspectRatioListener(VideoPlayerInterfaces.AspectRatioListener listener) {
        aspectRatioListener = listener;
    }

    @Override
    public void setSurfaceEventsListener(SurfaceEventsListener listener) {
        surfaceEventsListener = listener;
    }

    protected int textureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    protected String fragmentShader() {
        return FRAGMENT_SHADER;
    }

    /** Runs on the GL thread once the texture exists. */
    protected void onTextureCreated() {
    }

    /** Runs on the GL thread before each draw to bring the newest picture into the texture. */
    protected void latchFrame() {
        // The pending bitmap is taken and cleared under the lock, so each one is uploaded at most
        // once. A bitmap recycled in the meantime is skipped, and the texture keeps its last
        // picture.
        Bitmap bitmap;
        synchronized (this) {
            bitmap = pendingBitmap;
            pendingBitmap = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // The eye sits at z=1 looking at the origin with y up. The quad lies in the z=0 plane, 1
        // unit away, which equals the frustum's near distance.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VideoRenderer.vertexShaderSource));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader()));
        GLES20.glLinkProgram(program);
        // The texture is made here on each surface creation, because a new GL context has none of
        // the old objects. Linear filtering and edge clamping stop the picture from wrapping at
        // its borders when zoomed.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(textureTarget(), textureId);
        GLES20.glTexParameterf(textureTarget(), GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget(), GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget(), GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The subclass hook runs before ready is set and before the listener hears
        // onSurfaceCreated, so the texture source is in place first.
        onTextureCreated();
        ready = true;
        if (surfaceEventsListener != null) {
            surfaceEventsListener.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // With near=1 and the quad 1 unit away, the frustum covers plus and minus ratio across and
        // plus and minus 1 up and down. On a 1280x720 view, the ratio is 1.778, so at scale 1 a
        // 16:9 quad exactly fills the view.
        float ratio = (float) width / height;
        zoomMath.setViewSizes(width, height);
        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 1, 50);
        if (surfaceEventsListener != null) {
            surfaceEventsListener.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // The newest picture is latched before drawing so this frame shows it.
        latchFrame();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Matrix.setIdentityM(modelMatrix, 0);
        // The model matrix is S times T, so each vertex becomes scale times (x plus translateX),
        // as in controls.VideoSurfaceView. A z scale of 0 keeps the quad flat. The final matrix is
        // projection times view times model.
        Matrix.scaleM(modelMatrix, 0, zoomMath.getScale(), zoomMath.getScale(), 0f);
        Matrix.translateM(modelMatrix, 0, zoomMath.getTranslateX(), zoomMath.getTranslateY(), 0f);
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);

        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget(), textureId);
        FloatBuffer buffer = vertexBuffer;
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // Position data starts at float 0 and texture coordinates at float 3. Both use a 20-byte
        // stride, which is one 5-float vertex.
        buffer.position(0);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, buffer);
        GLES20.glEnableVertexAttribArray(position);
        buffer.position(3);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 20, buffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // ready is cleared before the parent tears the surface down, so callers of isReady stop
        // using it first.
        ready = false;
        if (surfaceEventsListener != null) {
            surfaceEventsListener.onSurfaceDestroyed();
        }
        super.surfaceDestroyed(holder);
    }
}
