package com.elnotra.plugin.videoplayer.ui.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * Hides the end hint once its fade-out stops.
 */
@SuppressLint("NewApi")
class HideLastHintListener implements Animator.AnimatorListener{

	final PagerChangeListener owner;
	
	HideLastHintListener(final PagerChangeListener owner)
	{
		this.owner = owner;
	}
	
	/**
	 * A cancelled fade can leave alpha partway, so alpha is reset to 0 here; a finished fade
	 * already ends at 0.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		owner.pager.endHint.setVisibility(View.GONE);
		owner.pager.endHint.setAlpha(0);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.pager.endHint.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

}
