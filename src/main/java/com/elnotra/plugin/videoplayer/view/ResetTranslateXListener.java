/*
 * Update listener for snapBack's horizontal animation: each frame goes through applyTranslateX,
 * which also refreshes the boundary flag and the display offset.
 */
package com.elnotra.plugin.videoplayer.view;

import android.animation.ValueAnimator;

class ResetTranslateXListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedZoomMath owner;

    ResetTranslateXListener(AnimatedZoomMath owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.applyTranslateX((float)animation.getAnimatedValue());
    }
}
