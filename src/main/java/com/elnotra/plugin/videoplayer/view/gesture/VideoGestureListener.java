package com.elnotra.plugin.videoplayer.view.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;
import com.elnotra.plugin.videoplayer.view.ZoomCallbacks;

/**
 * Video gestures detector
 * 
 */
public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener,
		ZoomCallbacks {
	private static final String TAG = VideoGestureListener.class.getSimpleName();

	public static final int FLING_DISTANCE_THRESHOLD = 50;
	public static final int SECONDARY_DISTANCE_THRESHOLD = 50;
	public static final int FLING_VELOCITY_THRESHOLD = 200;

	private boolean isScaling = false;
	private boolean isPinching = false;
	private float lastPinchDistance = 0;
	private SwipeDirection lastSwipeDirection = null;
	private AnimatedZoomMath playerView;
	private ControlsVisibilityListener controlsListener = null;
	private ScaleListener scaleListener = null;
	private SwipeListener swipeListener = null;

	/**
	 * Initialize class
	 * 
	 * @param playerView
	 *            View that renders the video
	 */
	public VideoGestureListener(AnimatedZoomMath playerView) {
		this.playerView = playerView;
	}

	/**
	 * Notify listeners that a swiping action has been detected
	 * 
	 * @param dir
	 *            Direction of the swiping action
	 */
	private void notifySwipe(SwipeDirection dir) {
		if (swipeListener != null) {
			swipeListener.onSwipe(dir);
		}
	}

	/**
	 * Notify listeners that the visibility of the controls has changed
	 * 
	 * @param visible
	 *            True if the controls are now visible, false is they are invisible
	 */
	private void setControlsVisible(boolean visible) {
		if (controlsListener != null) {
			controlsListener.onControlsVisibilityChanged(visible);
		}
	}

	/**
	 * Notify the listeners that the scale factor has changed
	 */
	private void notifyScaleChanged() {
		if (scaleListener != null) {
			scaleListener.onScaleChanged(playerView.getScale());
		}
	}

	/**
	 * Event triggered when a zoom is about to start
	 */
	@Override
	public void onZoomStart() {

	}

	/**
	 * Add a listener for the swipe event
	 * 
	 * @param listener
	 *            Listener to receive swipe event notifications
	 */
	public void setSwipeListener(SwipeListener listener) {
		swipeListener = listener;
	}

	/**
	 * Add a listener for the toggle controls event
	 * 
	 * @param listener
	 *            Listener to receive toggle controls event notifications
	 */
	public void setControlsListener(ControlsVisibilityListener listener) {
		controlsListener = listener;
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
	 * Intercept the touch event
	 * 
	 * @param event
	 *            Event to intercept
	 * @return True if the event was processed, false otherwise
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// getAction() keeps the pointer index bits, so ACTION_POINTER_UP matches the first finger
		// lifting and ACTION_POINTER_2_UP the second; pointer-up events for other indexes fall to
		// default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			playerView.setAtBoundaryX(false);
			// Any finger lift ends both the detector scale and the manual pinch, so the next move
			// continues neither.
			isScaling = false;
			isPinching = false;
			// Below 1 the video is animated back to full size and onZoomEnd reports the scale;
			// otherwise the scale is reported now and the view snaps back.
			if (playerView.getScale() < 1.0f) {
				playerView.zoomTo(1.0f, 0, 0, this);
			} else {
				notifyScaleChanged();
				playerView.snapBack();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the scale detector has scaled, the manual pinch stops for the rest of the
			// gesture.
			if (isPinching && !isScaling) {
				handlePinch(event);
			}
			break;
		case MotionEvent.ACTION_DOWN:
		default:
			// Nothing to do in this case
			break;
		}

		// A second finger down (pointer index 1) starts a manual pinch; the starting distance is
		// stored so the first handlePinch has a ratio to compare against.
		if (event.getActionIndex() == 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			isPinching = true;
			setControlsVisible(true);
			lastPinchDistance = playerView.distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
		}

		return true;
	}

	/**
	 * Event triggered when the current zoom operation has been canceled
	 */
	@Override
	public void onZoomReset() {
		// Nothing to do
	}

	/**
	 * Pinch/Zoom gesture triggered
	 * 
	 * @param event
	 *            Motion event
	 */
	public void handlePinch(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			float distance = playerView.distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
			// Ratio of the new finger distance to the previous one, e.g. 200 px growing to 220 px
			// gives 1.1, applied around the midpoint of the two fingers.
			float delta = distance / lastPinchDistance;
			playerView.scaleAround(delta, (event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
			notifyScaleChanged();
			// Storing the distance makes each step incremental, so the product of the steps equals
			// the total change since the pinch began.
			lastPinchDistance = distance;
		}
	}

	/**
	 * Event triggered when a zoom operation has ended
	 */
	@Override
	public void onZoomEnd() {
		notifyScaleChanged();
	}

	/**
	 * Double tap gesture triggered
	 * 
	 * @param event
	 *            Motion event
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		setControlsVisible(true);

		if (playerView.isSnapEnabled()) {
			// Offsets are measured from the view centre and x is negated while y is not, e.g. a
			// tap at x 700 in a 1000 px wide view gives -200.
			float x = playerView.toScreenX(-(event.getX() - playerView.getViewWidth() / 2.0f));
			float y = playerView.toScreenY(event.getY() - playerView.getViewHeight() / 2.0f);
			playerView.zoomInAt(x, y, this);
		}
		return true;
	}

	/**
	 * Notification of a double tap event including down, move and up events
	 * 
	 * @param event
	 *            Event that produced the action
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return super.onDoubleTapEvent(event);
	}

	/**
	 * Notification of contact with a surface
	 * 
	 * @param event
	 *            Event that produced the action
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		// A new touch cancels running zoom and pan animations so the finger takes over from them.
		playerView.setAtBoundaryX(false);
		playerView.cancelAnimations();
		notifyScaleChanged();
		return true;
	}

	/**
	 * Horizontal and vertical are checked independently; each needs more than 50 px of travel and
	 * more than 200 px/s. Returns true whenever snapping is enabled, even if no threshold was
	 * passed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean flingHandled = false;
		setControlsVisible(true);
		if (playerView.isSnapEnabled()) {
			playerView.setCallbacks(this);
			try {
				SwipeDirection dir;
				// Horizontal
				if (Math.abs(e1.getX() - e2.getX()) > FLING_DISTANCE_THRESHOLD
						&& Math.abs(velocityX) > FLING_VELOCITY_THRESHOLD) {
					// e1 left of e2 means the finger moved right.
					if (e1.getX() - e2.getX() < 0) {
						dir = SwipeDirection.RIGHT;
					} else {
						dir = SwipeDirection.LEFT;
					}
					// A second fling in the same direction at the horizontal limit switches the video
					if (playerView.getScale() == 1.0f
							|| (playerView.isAtHorizontalLimit() && dir == lastSwipeDirection
									&& System.currentTimeMillis() - playerView.getLastUpdateTime() < 2000L)) {
						// At scale 1 every qualifying horizontal fling is reported as a swipe;
						// zoomed in, only a repeat in the same direction at the limit within 2000
						// ms of getLastUpdateTime.
						notifySwipe(dir);
					} else {
						playerView.animateTranslateX(e2.getX() - e1.getX());
					}
					// Stored only for horizontal flings, so a vertical fling between two
					// horizontal ones keeps the repeat intact.
					lastSwipeDirection = dir;
				}

				// Vertical
				if (Math.abs(e1.getY() - e2.getY()) > FLING_DISTANCE_THRESHOLD
						&& Math.abs(velocityY) > FLING_VELOCITY_THRESHOLD) {
					// Vertical uses e1 minus e2, the opposite sign of the horizontal pan, matching
					// panYBy(distanceY) in onScroll.
					playerView.animateTranslateY(e1.getY() - e2.getY());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			flingHandled = true;
		}

		return flingHandled;
	}

	/**
	 * Long press gesture triggered
	 * 
	 * @param event
	 *            Motion event
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		super.onLongPress(event);
	}

	/**
	 * Notification of a scale event
	 * 
	 * @param detector
	 *            Detector that fired the event
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (playerView.isSnapEnabled()) {
			// Events with no change in span are skipped, so isScaling is set only after real
			// scaling.
			float currentSpan = detector.getCurrentSpan() - detector.getPreviousSpan();
			if (currentSpan != 0) {
				// Stays set until a finger lifts, and switches onScroll to apply translations
				// directly instead of panning.
				isScaling = true;
				playerView.scaleAround(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				notifyScaleChanged();
			}
		}
		return true;
	}

	/**
	 * Notification of a scale begin event
	 * 
	 * @param detector
	 *            Detector that fired the event
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	/**
	 * Notification of a scale end event
	 * 
	 * @param detector
	 *            Detector that fired the event
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/**
	 * Notification of a scrolling event
	 * 
	 * @param e1
	 *            First motion event
	 * @param e2
	 *            Second motion event
	 * @param distanceX
	 *            Distance of the motion in the x direction
	 * @param distanceY
	 *            Distance of the motion in the y direction
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Only pan when the video is zoomed in
		if (playerView.getScale() != 1.0f) {
			if (!isScaling) {
				playerView.panXBy(-distanceX);
				playerView.panYBy(distanceY);
			} else {
				playerView.applyTranslateX(playerView.toScreenX(-distanceX));
				playerView.applyTranslateY(playerView.toScreenY(distanceY));
			}
		}

		return true;
	}

	/**
	 * Notification of a show press event
	 * 
	 * @param event
	 *            Event that produced the action
	 */
	@Override
	public void onShowPress(MotionEvent event) {
		super.onShowPress(event);
	}

	/**
	 * Notification of a confirmed single tap event
	 * 
	 * @param event
	 *            Motion event
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// A single tap hides the controls; double tap, fling and pinch start show them.
		setControlsVisible(false);
		return true;
	}

	/**
	 * Notification of a single tap up event
	 * 
	 * @param event
	 *            Motion event
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return super.onSingleTapUp(event);
	}
}
