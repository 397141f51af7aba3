/*
 * Lifecycle listener for animateTranslateX. It reports start and end to the owner's callbacks when
 * they are set, and when the animation ends it hands over to snapBack.
 */
package com.elnotra.plugin.videoplayer.view;

import android.animation.Animator;

class TranslateXAnimationListener implements Animator.AnimatorListener {
    final AnimatedZoomMath owner;

    TranslateXAnimationListener(AnimatedZoomMath owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.callbacks != null) {
            owner.callbacks.onZoomStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.callbacks != null) {
            owner.callbacks.onZoomEnd();
        }
        // The flag must be cleared before snapBack is called, because snapBack returns early while
        // animating is set.
        owner.animating = false;
        owner.snapBack();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
