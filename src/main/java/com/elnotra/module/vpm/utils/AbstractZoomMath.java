package com.elnotra.module.vpm.utils;

/**
 * Zoom and pan state of a video surface. The image spans ±imageWRatio by ±imageHRatio around the
 * centre, the view ±ratio by ±1; a renderer scales by getScale() and moves by the translations.
 */
public abstract class AbstractZoomMath {

	protected float currentScale = 1f;
	protected float translateX = 0f;
	public float translateY = 0f;
	/** View width over view height. */
	protected float ratio = 1f;
	protected float imageWRatio = 1f;
	protected float imageHRatio = 1f;
	protected float halfWidth = 0.5f;
	protected float halfHeight = 0.5f;
	protected boolean inverseX = false;
	protected boolean isHDVideo = false;

	/**
	 * Applies a new scale and returns the scale in effect.
	 */
	public abstract float setScale(float scale);

	public abstract void setTranslateX(float x);

	public abstract void setTranslateY(float y);

	public float getScale() {
		return currentScale;
	}

	public float getTranslateX() {
		return translateX;
	}

	public float getTranslateY() {
		return translateY;
	}

	public float getRatio() {
		return ratio;
	}

	public void setInverseX(boolean inverseX) {
		this.inverseX = inverseX;
	}

	public void setHDVideo(boolean hd) {
		isHDVideo = hd;
	}

	public void setImageWRatio(float imageWRatio) {
		this.imageWRatio = imageWRatio;
	}

	public void setViewSizes(int width, int height) {
		halfWidth = width / 2f;
		halfHeight = height / 2f;
		ratio = (height == 0) ? 1f : (float) width / height;
	}

	public float getViewWidth() {
		return halfWidth * 2f;
	}

	public float getViewHeight() {
		return halfHeight * 2f;
	}

	/**
	 * Distance between the points (x0, y0) and (x1, y1).
	 */
	public float distance(float x0, float x1, float y0, float y1) {
		float dx = x0 - x1;
		float dy = y0 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
