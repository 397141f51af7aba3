/*
 * Update listener for animateTranslateX: each frame goes through applyTranslateX, so the boundary
 * flag and the mirrored display offset follow the animation.
 */
package com.elnotra.plugin.videoplayer.view;

import android.animation.ValueAnimator;

class TranslateXListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedZoomMath owner;

    TranslateXListener(AnimatedZoomMath owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.applyTranslateX((float) animation.getAnimatedValue());
    }
}
