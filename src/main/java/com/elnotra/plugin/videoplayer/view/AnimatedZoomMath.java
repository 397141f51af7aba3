package com.elnotra.plugin.videoplayer.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.elnotra.module.vpm.utils.AbstractZoomMath;

/**
 * Extension of default implementation of ZoomMath, this one applies animation to
 * edge snap back and with different edge elasticity for API 14+ (Ice Cream Sandwich)
 */
public class AnimatedZoomMath extends AbstractZoomMath{

    /**
     * Pinch zoom may go down to SNAP_MIN_SCALE for a moment; snapBack then treats anything below
     * MIN_SCALE as needing correction.
     */
    public static final float MIN_SCALE = 1f;
    /**
     * zoomOut rounds a result strictly between 1 and 1.1 down to MIN_SCALE, e.g. halving 2.1 gives
     * 1.05, which becomes 1.
     */
    public static final float SNAP_SCALE_THRESHOLD = 1.1f;
    public static final float SNAP_MIN_SCALE = 0.8f;
    /**
     * Maximum scale for non-HD video
     */
    public static final float MAX_SCALE = 4f;
    
    /**
     * Maximum scale for HD video
     */
    public static final float HD_MAX_SCALE = 8f;
    
    /**
     * HD video may be zoomed to 8x, other video only to 4x.
     */
    public float getMaxScale() {
        return isHDVideo ? HD_MAX_SCALE : MAX_SCALE;
    }
    
	// set when translateX is set again to the same value at the edge bound
	private boolean atBoundaryX = false;
    
    ZoomCallbacks callbacks;

    static final String TAG = AnimatedZoomMath.class.getSimpleName();
    private float displayTranslateX = 0f;
    private ValueAnimator translateYAnimator;
    private ValueAnimator translateXAnimator;
    private ValueAnimator scaleAnimator;
    /**
     * Convert a view pixel distance into translate units; both stay 0 until the first applyScale.
     */
    private volatile float xFactor = 0f;
    private volatile float yFactor = 0f;

    /**
     * True while a fling translate animation runs; snapBack does nothing until it ends.
     */
    boolean animating = false;
    /**
     * Whether edge snap animations are enabled (API 14+)
     */
    private boolean snapEnabled = false;

    private float edgeStepX = 0f;
    private float edgeStepY = 0f;

    /**
     * Elastic limit that panning may reach while snap is enabled; snapBack pulls translation back
     * to maxPan.
     */
    private float edgeBoundX = 0f;
    private float edgeBoundY = 0f;
    
    private float overflowX = 0f;
    private float overflowY = 0f;
    
    /**
     * Hard pan limit; 0 when the scaled image fits the view on that axis.
     */
    private float maxPanX = 0f;
    private float maxPanY = 0f;

    private long lastUpdateTime = 0;

    public AnimatedZoomMath() {
        super();
        snapEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Clamp a value into the range [-bound, bound]
     *
     * @param x the value to be clamped
     * @param bound the limit bound
     * @return clamped value
     */
    private float clampToBound(float x, float bound) {

        // Written as !(bound > x) so that a NaN input also becomes bound. E.g. clampToBound(5, 3)
        // = 3 and clampToBound(-5, 3) = -3.
        float clampedX = x;
        if (!(bound > clampedX))
            clampedX = bound;
        if (-bound > clampedX)
            clampedX = -bound;

        return clampedX;
    }

    /**
     * Compute the new scale parameters, with the scale clamped between min and max scale
     *
     * @param scale input new scale factor
     * @return the clamped scale factor followed by the x and y factors
     */
    private float[] computeScaleParams(float scale) {

        float[] outs = new float[3];

        outs[0] = scale > getMaxScale() ? getMaxScale() : scale;
        outs[0] = outs[0] < MIN_SCALE ? MIN_SCALE : outs[0];

        // E.g. with halfHeight 400 and scale 2, yFactor = 1/400/2 = 0.00125, so a 400 px drag
        // moves 0.5 units.
        outs[1] = ratio / halfWidth / outs[0];
        outs[2] = 1 / (halfHeight) / outs[0];
        return outs;
    }

    /**
     * Compute the new scale parameters, with the scale clamped between snap min and max scale
     *
     * @param scale input new scale factor
     * @return the clamped scale factor followed by the x and y factors
     */
    private float[] computeClampedScaleParams(float scale) {

        // clamp scale
        float[] outs = computeScaleParams(scale);

        outs[0] = scale > getMaxScale() ? getMaxScale() : scale;
        outs[0] = outs[0] < SNAP_MIN_SCALE ? SNAP_MIN_SCALE : outs[0];

        outs[1] = ratio / halfWidth / outs[0];
        outs[2] = 1 / (halfHeight) / outs[0];
        return outs;
    }

    private float clampTranslateXToEdge(float transX) {
        return clampToBound(transX, edgeBoundX);
    }

    private float clampTranslateXToLimit(float transX) {
        return clampToBound(transX, maxPanX);
    }

    /**
     * True when scale is below 1, or when translation lies in the overscroll band between maxPanX
     * and edgeBoundX or beyond it.
     */
    private boolean needsXCorrection(float transX) {
        // translate to adjust to default pos or max translateX
        return currentScale < MIN_SCALE
                || clampTranslateXToEdge(transX) != clampTranslateXToLimit(transX) 
                || Math.abs(transX) > Math.abs(maxPanX);
    }

    private float clampTranslateYToEdge(float transY) {
        return clampToBound(transY, edgeBoundY);
    }

    private float clampTranslateYToLimit(float transY) {
        return clampToBound(transY, maxPanY);
    }

    private boolean needsYCorrection(float transY) {
        // translate to default pos
        return currentScale < MIN_SCALE
                || clampTranslateYToEdge(transY) != clampTranslateYToLimit(transY) 
                || Math.abs(transY) > Math.abs(maxPanY);
    }

    /**
     * Remove scale from screen coordinate (locates on View) for convenience
     * of adjustment
     *
     * @param distance the coordinate that of which the scale should be removed
     * @return the coordinate with removal of scale
     */
    public float toScreenX(float distance) {
        return translateX + xFactor * distance;
    }

    /**
     * Zoom to the give scale at focus point (X, Y).
     *
     * @param scale new scale.
     * @param focusX focus point x.
     * @param focusY focus point y.
     * @return the new scale.
     */
    public float zoomTo(float scale, float focusX, float focusY, ZoomCallbacks callbacks) {
        // Without snap there is no animation, no focus handling and no callbacks.
        if (!snapEnabled) {
            return applyScale(scale, false);
        }

        setCallbacks(callbacks);

        float[] outs = computeScaleParams(scale);
        // ScaleUpdateListener uses focusX and focusY as the final translateX and translateY, not
        // as pixel points.
        animateTo(currentScale, outs[0], focusX, focusY);
        return outs[0];
    }

    /**
     * Zoom in to 2X scale.
     *
     * @param focusX focus point x.
     * @param focusY focus point y.
     * @return the new scale.
     */
    public float zoomInAt(float focusX, float focusY, ZoomCallbacks callbacks) {
        return zoomTo(currentScale * 2f, focusX, focusY, callbacks);
    }

    /**
     * Apply a new scale
     * We don't need "touch" focus point here, the SURFACE stays the same, the origin of ratio is scaleFactorX(Y)
     *
     * @param scale new scale
     * @return new scale
     */
    public float applyScale(float scale, boolean clamp) {
        float[] outs = clamp ? computeClampedScaleParams(scale) : computeScaleParams(scale);
        currentScale = outs[0];
        xFactor = outs[1];
        yFactor = outs[2];

        // E.g. imageWRatio 1, ratio 1, scale 2: overflowX = 1 - 0.5 = 0.5, so maxPanX = 0.5 and
        // edgeBoundX = 1 - 0.25 = 0.75. At scale 1 both are 0.
        overflowX = imageWRatio - ratio / currentScale;
        maxPanX = currentScale * imageWRatio > ratio ? overflowX : 0f;
        overflowY = imageHRatio - 1f / currentScale;
        maxPanY = currentScale * imageHRatio > 1f ? overflowY : 0f;
        edgeStepX = imageWRatio - imageWRatio / currentScale * 0.5f;
        edgeBoundX = currentScale * imageWRatio > ratio ? edgeStepX : 0f;
        edgeStepY = imageHRatio - imageHRatio / currentScale * 0.5f;
        edgeBoundY = currentScale * imageHRatio > 1f ? edgeStepY : 0f;
        return currentScale;
    }
    
    public void scaleAround(float factor, float focusX, float focusY){
        float newScale = currentScale * factor;
        float flooredNewScale = computeClampedScaleParams(newScale)[0] ;
        // Below scale 1 only the scale changes; translation stays put until snapBack.
        if(flooredNewScale >= MIN_SCALE){
            
            // Translation is computed before applyScale because toScreenX and toScreenY must still
            // use the old scale factors.
            float left = translateX  +
                    (inverseX ? 1 : -1) * ratio / currentScale;
            float afterLeft = toScreenX(-(focusX - halfWidth));
            float newTranslateX = afterLeft + (left - afterLeft) / factor + (inverseX ? -1 : 1) * getRatio() / flooredNewScale;

            float top = translateY - 1 / this.currentScale;
            float afterTop = toScreenY(focusY - halfHeight);
            float newTranslateY = afterTop + (top - afterTop) / factor + 1 / flooredNewScale;
            
            applyTranslateX(newTranslateX);
            applyTranslateY(newTranslateY);
        }
        
        applyScale(flooredNewScale, true);
    }

    /**
     * Animate from given current scale to new scale.
     *
     * @param start the current scale.
     * @param end the new scale.
     * @param focusX focus point x.
     * @param focusY focus point y.
     */
    public void animateTo(final float start, final float end,
                                 final float focusX, final float focusY) {
        // Cancel the previous scale animation first, so two animators never drive the scale at
        // once.
        if (scaleAnimator != null
                && (scaleAnimator.isRunning() || scaleAnimator.isStarted())) {
            scaleAnimator.cancel();
        }

        scaleAnimator = null;

        FloatEvaluator evaluator = new FloatEvaluator();
        // The start translation is captured now so that it is interpolated toward the focus
        // values.
        final float fromX = this.translateX;
        final float fromY = this.translateY;

        scaleAnimator = ValueAnimator.ofObject(new FloatEvaluator(), start, end);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this, evaluator, fromX, focusX, fromY, focusY));
        scaleAnimator.addListener(new ResetAnimationListener(this));
        scaleAnimator.setDuration(300);
        scaleAnimator.start();
    }

    /**
     * Sets the callbacks to be notified when zoom animations start and end.
     *
     * @param callbacks the callbacks
     */
    public void setCallbacks(ZoomCallbacks callbacks) {
        this.callbacks = callbacks;
    }
    
    /**
     * Sets the at boundary x flag.
     * 
     */
    public void setAtBoundaryX(boolean atBoundaryX)
    {
    	this.atBoundaryX = atBoundaryX;
    }
    
    /**
     * Predicate for whether the displacement in the horizontal
     * direction is at its limit
     */
    public boolean isAtHorizontalLimit()
    {
    	// Always true when maxPanX is 0, i.e. when the image fits horizontally.
    	return Math.abs(translateX) >= Math.abs(maxPanX);
    }

    /**
     * Remove scale from screen coordinate (locates on View) for convenience
     * of adjustment
     *
     * @param distance the coordinate that of which the scale should be removed
     * @return the coordinate with removal of scale
     */
    public float toScreenY(float distance) {
        return translateY + yFactor * distance;
    }    
    
    /**
     * Zoom out from current scale to scale / 2.
     *
     * @return the new scale.
     */
    public float zoomOut(ZoomCallbacks callbacks) {
        // computeScaleParams already lifts results below 1 to MIN_SCALE, e.g. halving 1.5 gives 1.
        float[] outs = computeScaleParams(currentScale / 2f);
        if (outs[0] > MIN_SCALE && outs[0] < SNAP_SCALE_THRESHOLD) {
            outs[0] = MIN_SCALE;
        }

        // The current translation is passed as the focus, so translation is kept while the scale
        // animates.
        return zoomTo(outs[0], translateX, translateY, callbacks);
    }

    public void snapBack() {
        if (needsXCorrection(translateX) && snapEnabled) {
            // Recorded even when the method then returns early because a fling is running.
            lastUpdateTime = System.currentTimeMillis();
            // Returning here also skips the Y check; the fling's end listener calls snapBack
            // again.
            if (animating) {
                return;
            }
            if (translateXAnimator != null
                    && (translateXAnimator.isRunning() || translateXAnimator.isStarted())) {
                translateXAnimator.cancel();
            }
            translateXAnimator = null;
            translateXAnimator = ValueAnimator.ofObject(new FloatEvaluator(),
                    translateX, clampTranslateXToLimit(translateX));
            translateXAnimator.addUpdateListener(new ResetTranslateXListener(this));
            translateXAnimator.setDuration(200);
            translateXAnimator.setInterpolator(new AccelerateInterpolator());
            translateXAnimator.start();
        }

        if (needsYCorrection(translateY) && snapEnabled && !animating) {
            if (translateYAnimator != null
                    && (translateYAnimator.isRunning() || translateYAnimator.isStarted())) {
                translateYAnimator.cancel();
            }
            translateYAnimator = null;
            translateYAnimator = ValueAnimator.ofObject(new FloatEvaluator(),
                    translateY, clampTranslateYToLimit(translateY));
            translateYAnimator.addUpdateListener(new ResetTranslateYListener(this));
            translateYAnimator.setDuration(200);
            translateYAnimator.setInterpolator(new AccelerateInterpolator());
            translateYAnimator.start();
        }
    }

    public void cancelAnimations() {
        if (snapEnabled && translateXAnimator != null &&
                (translateXAnimator.isRunning() || translateXAnimator.isStarted())) {
            translateXAnimator.cancel();
        }
        if (snapEnabled && translateYAnimator != null &&
                (translateYAnimator.isRunning() || translateYAnimator.isStarted())) {
            translateYAnimator.cancel();
        }
        // Reset so the next snapBack is not blocked by a cancelled fling.
        animating = false;
    }

    public void applyTranslateX(float translateX) {
        // atBoundaryX is set only when the same non-zero value at ±edgeBoundX is applied twice in
        // a row; any other value clears it.
        if (this.translateX == translateX && Math.abs(this.translateX) == Math.abs(edgeBoundX)
                && this.translateX != 0) {
            atBoundaryX = true;
        } else {
            atBoundaryX = false;
        }
        this.translateX = translateX;
        // getTranslateX reports this mirrored value, while all internal math uses translateX.
        this.displayTranslateX = inverseX ? -this.translateX : this.translateX;
    }

    public void applyTranslateY(float translateY) {
        this.translateY = translateY;
    }
    
    /**
     * Predicate for whether the last horizontal translation stayed
     * at the edge bound
     */
    public boolean isAtBoundaryX()
    {
    	return atBoundaryX;
    }

    public float getImageX() {
        // xFactor is 0 before the first applyScale, so this yields infinity or NaN.
        return this.translateX / xFactor;
    }

    public float getImageY() {
        return this.translateY / yFactor;
    }


    /**
     * Check whether edge snap animations are enabled
     *
     * @return <code>true</code> if snap animations are enabled
     */
    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public float setScale(float s) {
        return applyScale(s, false);
    }

    @Override
    public void setTranslateX(float x) {
        // With snap enabled the value may overscroll up to edgeBoundX, and snapBack later pulls it
        // back.
        applyTranslateX(snapEnabled ?
                clampTranslateXToEdge(x) : clampTranslateXToLimit(x));
    }

    @Override
    public void setTranslateY(float y) {
        applyTranslateY(snapEnabled ?
                clampTranslateYToEdge(y) : clampTranslateYToLimit(y));
    }

    /**
     * x is a view pixel distance, converted by toScreenX before clamping.
     */
    public void panXBy(float x) {
        applyTranslateX(snapEnabled ?
                clampTranslateXToEdge(toScreenX(x)) : clampTranslateXToLimit(toScreenX(x)));
    }

    public void panYBy(float y) {
        applyTranslateY(snapEnabled ?
                clampTranslateYToEdge(toScreenY(y)) : clampTranslateYToLimit(toScreenY(y)));
    }

    public void animateTranslateX(float x) {
        if (!snapEnabled) {
            return;
        }
        // Set before start so that snapBack waits until TranslateXAnimationListener reports the
        // end.
        this.animating = true;
        if (translateXAnimator != null &&
                (translateXAnimator.isRunning() || translateXAnimator.isStarted())) {
            translateXAnimator.cancel();
        }

        translateXAnimator = null;
        translateXAnimator = ValueAnimator.ofObject(new FloatEvaluator(), translateX,
                clampTranslateXToEdge(toScreenX(x)));
        translateXAnimator.addUpdateListener(new TranslateXListener(this));
        translateXAnimator.addListener(new TranslateXAnimationListener(this));
        translateXAnimator.setDuration(500);
        translateXAnimator.setInterpolator(new DecelerateInterpolator());
        translateXAnimator.start();
    }

    public void animateTranslateY(float y) {
        if (!snapEnabled) {
            return;
        }
        this.animating = true;
        if (translateYAnimator != null &&
                (translateYAnimator.isRunning() || translateYAnimator.isStarted())) {
            translateYAnimator.cancel();
        }
        translateYAnimator = null;

        translateYAnimator = ValueAnimator.ofObject(new FloatEvaluator(), translateY,
                clampTranslateYToEdge(toScreenY(y)));
        translateYAnimator.addUpdateListener(new TranslateYListener(this));
        translateYAnimator.setDuration(500);
        translateYAnimator.setInterpolator(new DecelerateInterpolator());
        translateYAnimator.addListener(new TranslateYAnimationListener(this));
        translateYAnimator.start();
    }

	/**
	 * Returns the value mirrored by inverseX, not the internal translateX.
	 */
	@Override
	public float getTranslateX() {
		return displayTranslateX;
	}
}
