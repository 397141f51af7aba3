/*
 * Per-frame listener for animateTo. It applies the animated scale, then moves the translation
 * linearly from the start offsets to the focus point, using the same animated fraction for both.
 * For example, at fraction 0.5 with startX 0 and endX 0.4, translateX becomes 0.2.
 */
package com.elnotra.plugin.videoplayer.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener  {
    final AnimatedZoomMath owner;
    final FloatEvaluator evaluator;
    final float startX;
    final float endX;
    final float startY;
    final float endY;

    ScaleUpdateListener(AnimatedZoomMath owner, FloatEvaluator evaluator,
                        float startX, float endX, float startY, float endY) {
        this.owner = owner;
        this.evaluator = evaluator;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The scale is applied first so that applyTranslateX checks the boundary against the edge
        // bound for this frame's scale.
        owner.applyScale((float) animation.getAnimatedValue(), false);

        owner.applyTranslateX(evaluator.evaluate(animation.getAnimatedFraction(), startX, endX));
        owner.translateY = evaluator.evaluate(animation.getAnimatedFraction(), startY, endY);
    }
}
