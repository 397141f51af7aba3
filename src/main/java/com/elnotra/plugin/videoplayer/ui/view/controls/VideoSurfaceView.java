package com.elnotra.plugin.videoplayer.ui.view.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;
import com.elnotra.plugin.videoplayer.ui.bitmap.LoadListener;

/**
 * Shows one picture zoomed and panned by the zoom math, with the geometry of VideoRenderer: the
 * picture spans plus and minus its aspect ratio across and 1 up and down, where the view's height
 * is 2. The listener hears onLoadStart when the view is ready, onProgress(width, height) on each
 * size change and onLoadEnd when it goes away.
 */
public class VideoSurfaceView extends View {

    private final AbstractZoomMath zoomMath;
    private AspectRatioListener aspectRatioListener;
    private LoadListener surfaceEventsListener;
    private Bitmap bitmap;
    private float aspect = 1f;
    private boolean running = false;
    private final RectF target = new RectF();

    public VideoSurfaceView(Context context, AbstractZoomMath zoomMath) {
        super(context);
        this.zoomMath = zoomMath;
    }

    public void setAspectRatioListener(AspectRatioListener listener) {
        aspectRatioListener = listener;
    }

    public void setSurfaceEventsListener(LoadListener listener) {
        surfaceEventsListener = listener;
    }

    /** Like a GLSurfaceView, the view redraws every frame between onResume and onPause. */
    public void onResume() {
        running = true;
        postInvalidate();
    }

    public void onPause() {
        running = false;
    }

    public void setBmpRecalculate(Bitmap bitmap) {
        this.bitmap = bitmap;
        aspect = (float) bitmap.getWidth() / bitmap.getHeight();
        zoomMath.setImageWRatio(aspect);
        if (aspectRatioListener != null) {
            aspectRatioListener.onAspectRatioChange(aspect, 1f);
        }
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceEventsListener != null) {
            surfaceEventsListener.onLoadStart();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            zoomMath.setViewSizes(w, h);
            if (surfaceEventsListener != null) {
                surfaceEventsListener.onProgress(w, h);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (surfaceEventsListener != null) {
            surfaceEventsListener.onLoadEnd();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (running) {
            postInvalidateOnAnimation();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float unit = getHeight() / 2f;
        float scale = zoomMath.getScale();
        float left = scale * (-aspect + zoomMath.getTranslateX());
        float right = scale * (aspect + zoomMath.getTranslateX());
        float top = scale * (1f + zoomMath.getTranslateY());
        float bottom = scale * (-1f + zoomMath.getTranslateY());
        target.set(getWidth() / 2f + left * unit, getHeight() / 2f - top * unit,
                getWidth() / 2f + right * unit, getHeight() / 2f - bottom * unit);
        canvas.drawBitmap(bitmap, null, target, null);
    }
}
