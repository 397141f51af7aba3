/*
 * Draws a small overlay map of a zoomed video: a white border for the whole frame and a
 * translucent box for the part currently on screen. While running, a worker thread calls
 * postInvalidate every 10 ms, and each onDraw pulls scale and image offsets from the
 * AnimatedZoomMath and converts them into overlay pixels. Single-finger touches are turned into
 * normalized translations and fed back to the same math object. setZoomMath and a first
 * setLayoutParams, which builds the rectangles and starts the worker, must both come before
 * drawing or touch handling; stop ends the worker.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;
import com.elnotra.plugin.videoplayer.view.gesture.ControlsVisibilityListener;

public class ZoomPanView extends View implements Runnable {

    private Thread thread = null;
    private volatile boolean running = false;
    private Paint borderPaint;
    private Paint fillPaint;
    private float scale = 1.0f;
    /**
     * Offset of the box in overlay pixels, derived in setTranslation from the math's image
     * offsets.
     */
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private float centerX = 0.0f;
    private float centerY = 0.0f;
    private float halfRectWidth;
    private float halfRectHeight;
    private RectF screenRect;
    private RectF borderRect;
    /**
     * Set only by the first setLayoutParams and read by ViewPortResizer for its height; later
     * layouts keep it.
     */
    RectF viewPortRect;
    /**
     * Divisor that turns the math's image offsets into overlay pixels at scale 1; fixed together
     * with viewPortRect.
     */
    private float baseScale = 0.0f;
    private ControlsVisibilityListener simpleTapListener;
    private AnimatedZoomMath zoomController;
    static final String TAG = ZoomPanView.class.getName();

    public static final int SCALE_FACTOR = 5;

    public ZoomPanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ZoomPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ZoomPanView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Clears the canvas, then, unless the canvas is empty or scale is below 1.1, draws the box
     * around the center shifted by the translation and clamped one pixel inside the border.
     */
    private void drawZoomOverlay(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (canvas.getWidth() == 0 || canvas.getHeight() == 0 || scale < 1.1f)
            return;

        // The X offset is subtracted and the Y offset added, matching the negated X in
        // onTouchEvent; e.g. a 190x107 screen at scale 2 with no offset gives a box from 47.5 to
        // 142.5 by 26.75 to 80.25.
        float left = centerX - halfRectWidth - translateX <= borderRect.left ? borderRect.left + 1 : centerX - halfRectWidth - translateX;
        float top = centerY + translateY - halfRectHeight <= borderRect.top ? borderRect.top + 1 : centerY + translateY - halfRectHeight;
        float right = centerX + halfRectWidth - translateX >= screenRect.width() ? screenRect.width() - 1 : centerX + halfRectWidth - translateX;
        float bottom = centerY + halfRectHeight + translateY >= screenRect.height() ? screenRect.height() - 1 : centerY + halfRectHeight + translateY;
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRect(rectF, fillPaint);
        canvas.drawRect(borderRect, borderPaint);
    }

    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(1.0f);
        borderPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(1.0f);
        fillPaint.setColor(0x66aaaaaa);
        fillPaint.setAntiAlias(true);
    }

    /**
     * Starts a fresh redraw worker on every call; setLayoutParams and restart stop the previous
     * one first.
     */
    private void startThread() {
        this.running = true;
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Clears running, then interrupts and joins until the worker has finished, so no old loop
     * keeps posting redraws.
     */
    private void stopThread() {
        boolean retry = true;
        this.running = false;
        if (this.thread != null) {
            while (retry) {
                this.thread.interrupt();
                try {
                    this.thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // Keep waiting until the old loop has ended.
                }
            }
            this.thread = null;
        }
    }

    /**
     * Box half sizes come from viewPortRect, while the center comes from the current screenRect.
     */
    private void recalculateCenter() {
        halfRectWidth = viewPortRect.width() / scale / 2.0f;
        halfRectHeight = viewPortRect.height() / scale / 2.0f;
        centerX = screenRect.width() / 2.0f;
        centerY = screenRect.height() / 2.0f;
    }

    public void restart() {
        stopThread();
        startThread();
    }

    /**
     * Resizing runs on the UI thread through ViewPortResizer, so the context must be an Activity;
     * only the width ratio is used.
     */
    public void updateAspectRatio(float widthAspectRatio, float heightAspectRatio) {
        ((Activity)getContext()).runOnUiThread(new ViewPortResizer(this, widthAspectRatio));
    }

    /**
     * For example, x 505 with baseScale 5.05 and scale 2 gives translateX 50.
     */
    public void setTranslation(Float x, Float y) {
        this.translateX = (x / baseScale) / scale;
        this.translateY = (y / baseScale) / scale;
    }

    public void stop() {
        stopThread();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            Log.e(TAG, "Cannot draw onto the canvas as it's null");
        } else {
            synchronized (canvas) {
                // Scale is set before the translation because setTranslation divides by the
                // current scale.
                this.setScale(zoomController.getScale());
                this.setTranslation(zoomController.getImageX(), zoomController.getImageY());
                drawZoomOverlay(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Multi-touch events are ignored but still consumed, since the method always returns true.
        if (event.getPointerCount() == 1) {

            switch (event.getAction()) {
                // A press shows the controls and cancels running zoom animations; a release lets
                // the math snap back.
                case MotionEvent.ACTION_DOWN:
                    if (simpleTapListener != null) {
                        simpleTapListener.onControlsVisibilityChanged(true);
                    }
                    zoomController.cancelAnimations();
                    break;
                case MotionEvent.ACTION_UP:
                    zoomController.snapBack();
                    break;
            }


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:

                    // The touch point becomes a -1..1 offset from the center with X negated: with
                    // centerX 95, x 0 gives 1 and x 190 gives -1.
                    float touchX = -(event.getX() - centerX) / centerX;
                    float touchY = (event.getY() - centerY) / centerY;

                    zoomController.setTranslateX(touchX);
                    zoomController.setTranslateY(touchY);
                    break;
            }
        }

        return true;
    }

    @Override
    public void run() {
        // Loops until stopThread clears running; an interrupt during the sleep is caught below,
        // and the flag check then ends the loop.
        while (this.running) {
            try {
                this.postInvalidate();
                // A real 10 ms pause between redraws, also where SystemClock is simulated.
                Thread.sleep(10);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        stopThread();

        // Swaps sides so the overlay is always at least as wide as it is tall.
        if (layoutParams.height > layoutParams.width) {
            int tmp = layoutParams.width;
            layoutParams.width = layoutParams.height;
            layoutParams.height = tmp;
        }

        super.setLayoutParams(layoutParams);

        // One pixel is kept on each side for the border, and the height keeps the layout's ratio,
        // e.g. 192x108 gives 190 by 106.875.
        float screenWidth = layoutParams.width - 2;
        float screenHeight = screenWidth / (layoutParams.width / (float) layoutParams.height);

        Log.d(TAG, "screenWidth: " + screenWidth + ", screenHeight:" + screenHeight);
        if (viewPortRect == null) {
            viewPortRect = new RectF(0, 0, screenWidth, screenHeight);
            // For example, width 192 gives 192 * 5 / 190, about 5.05.
            baseScale = (layoutParams.width * SCALE_FACTOR) / screenWidth;
        }
        //圍框
        borderRect = new RectF(1, 1, screenWidth + 1, screenHeight + 1);
        screenRect = new RectF(0, 0, screenWidth, screenHeight);
        recalculateCenter();
        startThread();
    }

    /**
     * Also resizes the box, since its half sizes depend on scale.
     */
    public void setScale(Float scale) {
        this.scale = scale;
        recalculateCenter();
    }

    public void setSimpleOnSingleTapListener(ControlsVisibilityListener simpleOnSingleTapListener) {
        this.simpleTapListener = simpleOnSingleTapListener;
    }

    public void setZoomMath(AnimatedZoomMath zoomController) {
        this.zoomController = zoomController;
    }

}
