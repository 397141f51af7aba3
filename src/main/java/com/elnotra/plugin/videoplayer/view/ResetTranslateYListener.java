/*
 * Update listener for snapBack's vertical animation: each frame writes the animated value straight
 * into the owner's translateY, with no clamping.
 */
package com.elnotra.plugin.videoplayer.view;

import android.animation.ValueAnimator;

class ResetTranslateYListener implements ValueAnimator.AnimatorUpdateListener  {
    final AnimatedZoomMath owner;

    ResetTranslateYListener(AnimatedZoomMath owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.translateY = (float) animation.getAnimatedValue();
    }
}
