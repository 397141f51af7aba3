package com.elnotra.module.vpm.utils;

import android.view.MotionEvent;

/**
 * Codes and listener types shared by the video player module and its hosts.
 */
public final class VideoPlayerInterfaces {

	private VideoPlayerInterfaces() {
	}

	public enum ErrorCode {
		UNKNOWN, ERROR_PLAYING, UNSUPPORTED_FORMAT, UNAUTHORIZED, INVALID_URL, CONNECTION_FAIL,
		USER_SESSION_TIMEOUT, INVALID_TOKEN, NO_INTERNET
	}

	public enum StatusCode {
		PREPARED, CONNECTING, CONNECTED, BUFFERING, RECONNECTING, PLAYING
	}

	public interface ErrorListener {
		void onError(ErrorCode error);
	}

	public interface StatusListener {
		void onStatusChange(StatusCode status);
	}

	public interface SurfaceTouchListener {
		boolean onSurfaceTouchEvent(MotionEvent event);
	}

	public interface AspectRatioListener {
		void onAspectRatioChange(float widthRatio, float heightRatio);
	}

	/**
	 * Lets a host hand touch, zoom and aspect handling to the playing fragment.
	 */
	public interface InjectorInterface {
		void setSurfaceTouchListener(SurfaceTouchListener listener);

		void setZoomMath(AbstractZoomMath math);

		void setAspectRatioListener(AspectRatioListener listener);
	}
}
