package com.elnotra.plugin.videoplayer.ui.view;

import android.support.v4.view.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * Custom Pager class with hint views and zoom-aware paging.
 *
 */
public class CustomPager extends ViewPager {

	/**
	 * Shown when dragging past the first or last page. PagerChangeListener reads them directly, so
	 * above API 19 setHintViews must be called before the first drag.
	 */
	View startHint;
	View endHint;
	PageSelectedListener pageSelectedListener;	
	
	public CustomPager(Context context) {
		super(context);
		initPager();
	}

	public CustomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPager();
	}

	private void initPager() {
		
		// Overscroll glow is turned off only above API 19, the same levels where the hint views
		// are used.
		if (android.os.Build.VERSION.SDK_INT > 19) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		setOnPageChangeListener(new PagerChangeListener(this));
		
	}
	

	public void setHintViews(final View startHint, final View endHint) {
		this.startHint = startHint;
		this.endHint = endHint;
	}

	/**
	 * Set the zoom level. This pager is disabled for any
	 * zoom level > 1
	 * 
	 * @param scale the current scale level
	 */
	public void setZoom(final float scale) {
		this.zoomScale = scale;
		// A scale of exactly 1 keeps paging; 1.5 disables it. Disabling also stops
		// onInterceptTouchEvent from taking touches away from the zoomed content.
		setEnabled(!(scale > 1));
	}
	
	public boolean isDragged() {
		return dragged;
	}

	private float zoomScale = 1;
	
	private boolean dragged = false;
	

	
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		
		return isEnabled() && super.onInterceptTouchEvent(event);
	}
	
	public void setDragged(boolean dragged) {
		this.dragged = dragged;
	}
	
	public void setOnPageSelectedListener(final PageSelectedListener listener) {
		this.pageSelectedListener = listener;
	}
	
}
