/*
 * Update listener for animateTranslateY: each frame stores the animated value directly in
 * translateY, because the target was clamped to the edge bound beforehand.
 */
package com.elnotra.plugin.videoplayer.view;

import android.animation.ValueAnimator;

class TranslateYListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedZoomMath owner;

    TranslateYListener(AnimatedZoomMath owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.translateY = (float) animation.getAnimatedValue();
    }
}
