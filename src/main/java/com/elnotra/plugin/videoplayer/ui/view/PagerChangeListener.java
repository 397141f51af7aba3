package com.elnotra.plugin.videoplayer.ui.view;

import android.support.v4.view.ViewPager;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Fades the start and end hints in while the user drags against the first or last page, and fades
 * them out otherwise. This happens only above API 19, and both hint views must be set.
 */
class PagerChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final CustomPager pager;
	/**
	 * The number of callbacks a hint takes to fade in. Alpha rises by 1/30 per callback and
	 * reaches full opacity after 30.
	 */
	private final int FADE_STEPS = 30; 
	private int fadeStep = 0;
	
	PagerChangeListener(final CustomPager pager)
	{
		this.pager = pager;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		// state 1 means the user is dragging
		pager.setDragged(1 == state);
		
		// When a drag ends, visible hints fade out and the next fade-in restarts from zero.
		if (!pager.isDragged() && android.os.Build.VERSION.SDK_INT > 19) {
			
			if (pager.endHint.getAlpha() > 0) {
				fadeOutLastHint();
			}
			
			if (pager.startHint.getAlpha() > 0) {
				fadeOutFirstHint();
			}
			
			fadeStep = 0;
			
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		
		// Needs more than one page, since with a single page position 0 is also the last page. A
		// zero pixel offset while dragging at an end counts as pushing past the edge.
		if (android.os.Build.VERSION.SDK_INT > 19 
				&& pager.getAdapter().getCount() > 1) {
			
			// Paging the last page
			if (position == pager.getAdapter().getCount() - 1
					&& pager.isDragged() 
					&& positionOffsetPixels == 0) {
				
				pager.endHint.setVisibility(View.VISIBLE);
				pager.endHint.setAlpha((float)fadeStep/(float)FADE_STEPS);
				
				if (fadeStep <= FADE_STEPS) {
					fadeStep++;
				}
			} 
			
			// Paging the first page
			else if (position == 0 
					&& pager.isDragged() 
					&& positionOffsetPixels == 0) {
				
				pager.startHint.setVisibility(View.VISIBLE);
				pager.startHint.setAlpha((float)fadeStep/(float)FADE_STEPS);
				
				if (fadeStep <= FADE_STEPS) {
					fadeStep++;
				}

			}

			// Paging anything else
			else {
				// Away from both ends, visible hints fade out and hidden ones are forced to alpha
				// 0 and GONE.
				if (pager.endHint.getAlpha() > 0) {
					fadeOutLastHint();
				} else {
					pager.endHint.setAlpha(0);
					pager.endHint.setVisibility(View.GONE);
				}

				if (pager.startHint.getAlpha() > 0) {
					fadeOutFirstHint();
				} else {
					pager.startHint.setAlpha(0);
					pager.startHint.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onPageSelected(int pos) {
		super.onPageSelected(pos);
		if (pager.pageSelectedListener != null) {
			pager.pageSelectedListener.onPageSelected(pos);
		}
		
	}
	
	@SuppressLint("NewApi")
	private void fadeOutLastHint() {
		// Fades out over 500 ms; the listener sets GONE when the animation stops.
		pager.endHint.animate()
		.alpha(0)
		.setDuration(500)
		.setListener(new HideLastHintListener(this)).start();
	}

	@SuppressLint("NewApi")
	private void fadeOutFirstHint() {
		pager.startHint.animate()
		.alpha(0)
		.setDuration(500)
		.setListener(new HideFirstHintListener(this)).start();
	}
	
}
