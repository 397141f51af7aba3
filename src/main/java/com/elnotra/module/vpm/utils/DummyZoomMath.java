package com.elnotra.module.vpm.utils;

/**
 * No zoom: the scale stays 1 and the image stays centred.
 */
public class DummyZoomMath extends AbstractZoomMath {

	@Override
	public float setScale(float scale) {
		return currentScale;
	}

	@Override
	public void setTranslateX(float x) {
	}

	@Override
	public void setTranslateY(float y) {
	}
}
