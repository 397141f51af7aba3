package com.elnotra.plugin.videoplayer.view.gesture;

import android.util.Log;
import android.view.MotionEvent;

import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;
import com.elnotra.plugin.videoplayer.view.ZoomCallbacks;

/**
 * Detector of the two finger tap gesture
 * 
 */
public class TwoFingerTapDetector implements ZoomCallbacks {

	private static final String TAG = TwoFingerTapDetector.class.getSimpleName();
	private static final int TAP_TIMEOUT_MS = 110;
	/**
	 * Accepted totals of actionSequence for one gesture, compared in isTwoFingerTap.
	 */
	private static int[] TAP_CODES = new int[] { 121, 122, 142, 141, 161, 162, 201, 221, 241, 181 };

	private AnimatedZoomMath playerView;
	private long downTime = 0;
	private int actionSequence = 0;
	private ControlsVisibilityListener tapListener = null;
	private ScaleListener scaleListener = null;

	/**
	 * Initialize class with the parent view
	 * 
	 * @param playerView
	 *            View that processes the touch event data
	 */
	public TwoFingerTapDetector(AnimatedZoomMath playerView) {
		this.playerView = playerView;
	}

	/**
	 * Notify listeners that the scale factor has changed
	 */
	private void notifyScaleChanged() {
		if (scaleListener != null) {
			scaleListener.onScaleChanged(playerView.getScale());
		}
	}

	/**
	 * Check if the sequence of actions that led the current event is matches the two finger tap signature
	 * 
	 * @return True if the interaction is a two finger single tap, false otherwise
	 */
	private boolean isTwoFingerTap() {
		boolean match = false;
		for (int i = 0; i < TAP_CODES.length; i++) {
			if (actionSequence == TAP_CODES[i]) {
				match = true;
				break;
			}
		}

		actionSequence = 0;
		return match;
	}

	/**
	 * Event triggered when a zoom is about to start
	 */
	@Override
	public void onZoomStart() {
		// Nothing to do here
	}

	/**
	 * Add a listener for the toggle controls event
	 * 
	 * @param listener
	 *            Listener to receive tap event notifications
	 */
	public void setTapListener(ControlsVisibilityListener listener) {
		tapListener = listener;
	}

	/**
	 * Add a listener for the scale event
	 * 
	 * @param listener
	 *            Listener to receive scale event notifications
	 */
	public void setScaleListener(ScaleListener listener) {
		scaleListener = listener;
	}

	/**
	 * Intercept a touch event
	 * 
	 * @param event
	 *            Event to intercept
	 * @return True if the event was processed, false otherwise
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean hasHandled = false;
		// Each event adds masked action times 10 plus pointer index, e.g. ACTION_POINTER_DOWN on
		// index 1 adds 51 and each ACTION_MOVE adds 20, so movement changes the total.
		actionSequence += (event.getActionMasked() * 10 + event.getActionIndex());

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			actionSequence = 0;
			downTime = System.currentTimeMillis();
		}

		// isTwoFingerTap runs before the time check and resets the sum, so every final ACTION_UP
		// starts a new gesture; the whole gesture must finish within 110 ms of the first
		// ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_UP && isTwoFingerTap() && System.currentTimeMillis() - downTime < TAP_TIMEOUT_MS) {
			if (tapListener != null) {
				tapListener.onControlsVisibilityChanged(true);
			}
			Log.d(TAG, "Single tap with two fingers triggered");
			// Passing this as callbacks makes onZoomEnd report the new scale.
			playerView.zoomOut(this);
			hasHandled = true;
		}

		return hasHandled;
	}

	/**
	 * Event triggered when a zoom operation has ended
	 */
	@Override
	public void onZoomEnd() {
		notifyScaleChanged();
	}

	/**
	 * Event triggered when the current zoom operation has been canceled
	 */
	@Override
	public void onZoomReset() {
		// Nothing to do here
	}
}
