/*
 * Lifecycle listener for the scale animation started by animateTo. It reports zoom start and end
 * to the owner's callbacks when they are set. On end it calls snapBack, which animates any pan
 * offset that lies outside the pan limit back inside it.
 */
package com.elnotra.plugin.videoplayer.view;

import android.animation.Animator;
import android.util.Log;

class ResetAnimationListener  implements Animator.AnimatorListener {
    final AnimatedZoomMath owner;

    ResetAnimationListener(AnimatedZoomMath owner) {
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
        owner.snapBack();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.d(AnimatedZoomMath.TAG, "onAnimationEnd");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
