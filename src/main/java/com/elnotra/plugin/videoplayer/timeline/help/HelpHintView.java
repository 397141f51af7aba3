/*
 * Custom view that fills itself with the help background and draws the current hint. The text is
 * placed at fractions of the display size and resized to fit the width to its right, and an arrow
 * is added when both arrow ends exist. The display size is read once at construction, so positions
 * follow the screen rather than the view's bounds. setHint swaps the hint and requests a redraw
 * from any thread.
 */
package com.elnotra.plugin.videoplayer.timeline.help;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.elnotra.plugin.videoplayer.ColorIds;
import com.elnotra.plugin.videoplayer.DimenIds;

public class HelpHintView extends View {

    private HelpHint hint;
    private Paint textPaint;
    private Paint arrowPaint;
    private int screenWidth;
    private int screenHeight;

    public HelpHintView(Context context) {
        super(context);
        initialize();
    }

    public HelpHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HelpHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HelpHintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * The size is not refreshed later, so a rotation takes effect only in a new view.
     */
    private void initialize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL);
    }

    private void drawArrow(Canvas cv, Paint paint, float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources().getDimension(DimenIds.help_arrow_stroke_width));
        float dx = x2 - x1;
        float dy = y2 - y1;
        // f turns the segment-width dimension into a fraction of screen width, and is then applied
        // as a fraction of the arrow's own length.
        float f = getResources().getDimension(DimenIds.help_arrow_segment_width) / screenWidth;

        // Each head corner lies back from the tip by f of the arrow vector and sideways by f of
        // it, on opposite sides. For start (0,0), tip (100,0) and f = 0.1, the corners are
        // (90,-10) and (90,10).
        float x3 = (1 - f) * dx + f * dy + x1;
        float y3 = (1 - f) * dy - f * dx + y1;
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(x3, y3);
        path.lineTo(x2, y2);
        float x4 = (1 - f) * dx - f * dy + x1;
        float y4 = f * dx + (1 - f) * dy + y1;
        path.lineTo(x4, y4);
        path.lineTo(x3, y3);
        path.close();
        cv.drawPath(path, paint);
        // The shaft ends tail-offset pixels above the tip, or at the tip for a level arrow. Scaling
        // dx by the share of dy covered keeps that end on the start-to-tip line.
        if (dy == 0) {
            cv.drawLine(x1, y1, x2, y2, paint);
            return;
        }
        float yTail = y2 - getResources().getDimension(DimenIds.help_arrow_end_tail_offset);
        cv.drawLine(x1, y1, x1 + dx * ((yTail - y1) / dy), yTail, paint);
    }

    /**
     * Measures the text at the trial size, then sets the size to the measured bounds height times
     * the ratio of free width to measured width. The free width is the screen width less the left
     * offset and less a right margin equal to the hint's text-size dimension.
     */
    private void fitText(Paint paint, String text, float directWidth, float offset) {
        paint.setTextSize(directWidth);
        paint.setTextScaleX(1.0f); // reset in case there was skewing
        Rect rect = new Rect();
        float parWidth = getResources().getDimension(hint.getTextSize());
        paint.getTextBounds(text, 0, text.length(), rect);
        float realWidth = (rect.width());
        float sizeRatio = (screenWidth - offset - parWidth) / realWidth;
        float realHeight = rect.height();

        // For example, screen 1080, offset 162, margin 40, measured width 600 and height 30 give a
        // ratio of 878/600, about 1.46, and a size of about 43.9.
        paint.setTextSize(realHeight * sizeRatio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn even without a hint, so the view hides whatever lies under it.
        canvas.drawColor(getResources().getColor(ColorIds.background_fragment_help));
        if (hint != null) {
            canvas.save();
            textPaint.setColor(getResources().getColor(hint.getTextColor()));
            HelpPoint textPosition = hint.getTextPosition();
            String text = hint.getText();

            fitText(textPaint, text,
                    getResources().getDimension(hint.getTextSize()),
                    textPosition.getX() * screenWidth);
            canvas.drawText(
                    text,
                    textPosition.getX() * screenWidth,
                    textPosition.getY() * screenHeight,
                    textPaint);
            if (hint.getArrowStart() != null && hint.getArrowEnd() != null) {
                arrowPaint.setTextSize(getResources().getDimension(hint.getTextSize()));
                arrowPaint.setColor(getResources().getColor(hint.getTextColor()));
                HelpPoint arrowEnd = hint.getArrowEnd();
                HelpPoint arrowStart = hint.getArrowStart();
                drawArrow(canvas,
                        arrowPaint,
                        arrowStart.getX() * screenWidth,
                        arrowStart.getY() * screenHeight,
                        arrowEnd.getX() * screenWidth,
                        arrowEnd.getY() * screenHeight);
            }
            canvas.restore();
        }
    }

    public void setHint(HelpHint hint) {
        this.hint = hint;
        // invalidate must run on the UI thread; from other threads postInvalidate queues the
        // redraw for it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

}
