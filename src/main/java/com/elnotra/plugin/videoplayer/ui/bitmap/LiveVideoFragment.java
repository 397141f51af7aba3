/*
 * Plays a live camera stream and shows a small pan/zoom map over it. Playback starts from an entry
 * of ResourceList; on a connection or playback error it moves to that entry's fallback, and only
 * when none is left does it show an error. Player status callbacks set the progress indicator's
 * text. Touches on the video surface feed gesture detectors that share one AnimatedZoomMath with
 * the map and the player; at the horizontal zoom boundary, single-finger drags go to the parent
 * view. resourceIndex and jsonStrings must be restored from a bundle before the strings load or
 * playback starts.
 */
package com.elnotra.plugin.videoplayer.ui.bitmap;

import a.a.a.r;
import a.a.b.b.al;
import a.a.b.p.er;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.SurfaceTouchListener;
import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.StringResources;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.ui.view.CustomPager;
import com.elnotra.plugin.videoplayer.ui.view.ProgressIndicator;
import com.elnotra.plugin.videoplayer.ui.view.ZoomPanView;
import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;
import com.elnotra.plugin.videoplayer.view.gesture.ControlsVisibilityListener;
import com.elnotra.plugin.videoplayer.view.gesture.ScaleListener;
import com.elnotra.plugin.videoplayer.view.gesture.TwoFingerTapDetector;
import com.elnotra.plugin.videoplayer.view.gesture.VideoGestureListener;

import java.net.URLDecoder;

import org.json.JSONObject;

public class LiveVideoFragment extends al implements ErrorListener, StatusListener,
    SurfaceTouchListener, ControlsVisibilityListener, ScaleListener {
  private static final String TAG = LiveVideoFragment.class
      .getSimpleName();
  /**
   * Set in d() from the FLAG_DEBUGGABLE bit of q()'s application info; every Log call in this
   * class checks it first.
   */
  private boolean debugEnabled = false;
  /**
   * resource is the primary entry for resourceIndex. activeResource is the one now playing: it
   * starts equal to resource, moves to a fallback after a failure, and restartPlayback resets it
   * to resource.
   */
  private CameraUrl resource, activeResource;
  private String jsonStrings;
  private VideoPlayerModule player;
  private ProgressIndicator progressIndicator;
  private TextView zoomLevelText;

  /**
   * Index into ResourceList. d() also compares it with the parent's getCurrentItem() to decide
   * whether to start playing.
   */
  private int resourceIndex;

  /**
   * Localized messages, which may be overridden by the JSON strings
   */
  private String offlineMessage, connectingMessage, connectionFailedMessage,
      bufferingMessage, reconnectingMessage;

  /**
   * Views and math to pan and scale the video surface
   */
  ZoomPanView zoomView;
  private FrameLayout zoomContainer;
  /**
   * One instance is shared by zoomView, both gesture handlers and, after PREPARED, the player, so
   * all of them read and change the same scale and pan.
   */
  private AnimatedZoomMath zoomMath = new AnimatedZoomMath();
  private GestureDetector gestureDetector;
  private VideoGestureListener tapGestureHandler;
  private TwoFingerTapDetector scrollGestureHandler;
  private ScaleGestureDetector scaleDetector;
  /**
   * Handed to the player only on PREPARED; it forwards aspect ratio changes to zoomView.
   */
  private AspectRatioListener aspectRatioListener = new AspectRatioRelay(this);

  /**
   * The arguments use the same keys that e() writes, so restoreState reads a fresh start and a
   * restored one alike.
   */
  public static LiveVideoFragment newInstance(int resourceIndex, String json) {
    Bundle b = new Bundle();
    b.putInt("resourceIndex", resourceIndex);
    b.putString("jsonStrings", json);
    LiveVideoFragment f = new LiveVideoFragment();
    f.g(b);
    return f;
  }

  /**
   * Goes down one level per call. If the primary fails, fallback A starts and becomes
   * activeResource. If A then fails, the next call looks at A's own fallback, and shows the
   * message only when that is null. An offline fallback gets the offline text, not the message
   * passed in.
   */
  private void playFallbackOrShowError(String message) {

    if (activeResource.getFallBackResource() != null) {
      CameraUrl fallback = (CameraUrl) activeResource
          .getFallBackResource();
      if (fallback.isCameraOffline()) {
        showErrorMessage(offlineMessage);

      } else {

        // The fragment is passed in both listener positions, so errors and status changes from the
        // fallback stream come back through onError and onStatusChange.
        player.playLiveVideo("paZy7AWENega7YV6yTA5y7yvUVEtu4YBate6YZ",
            fallback.getUrl(), fallback.getXLogin(),
            fallback.getUser(), fallback.getPwd(), this, this);
        activeResource = fallback;
      }

    } else {

      showErrorMessage(message);
    }
  }

  /**
   * Any exception from hiding the indicator is swallowed and logged only in debug builds.
   */
  private void dismissProgress() {
    try {
      if (progressIndicator != null) {
        if (debugEnabled)
          Log.d(TAG, "Closing progress bar.");
        progressIndicator.hide();
      } else {
        if (debugEnabled)
          Log.d(TAG, "Progress bar already closed.");
      }
    } catch (Exception e) {
      if (debugEnabled)
        Log.e(TAG, "Exception in dismissProgressBar: "
            + e.getMessage(), e);
    }
  }

  /**
   * A null bundle leaves every field untouched. If the lookup or the CameraUrl cast throws, both
   * resources are cleared, and restartPlayback then reports ErrorCode.UNKNOWN.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      try {
        resourceIndex = savedInstanceState.getInt("resourceIndex");
        resource = (CameraUrl) ResourceList.getInstance()
            .getResource(resourceIndex);
        activeResource = resource;
        jsonStrings = savedInstanceState.getString("jsonStrings");

      } catch (Exception e) {
        resource = null;
        activeResource = null;
        if (debugEnabled)
          Log.e(TAG, "error restoring state", e);
        return;
      }
      if (debugEnabled)
        Log.d(TAG, resource.toString());
    }
  }

  /**
   * Hiding before showing makes the indicator appear again with the spinner on, even if an error
   * was showing without it.
   */
  private void showProgressMessage(String message) {
    try {
      if (progressIndicator != null) {
        progressIndicator.hide();
        progressIndicator.showSpinner();
        progressIndicator.setMessage(message);
        progressIndicator.show();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Must run after restoreState, because it decodes jsonStrings. If jsonStrings is null or is not
   * valid URL-encoded JSON, json stays null, and each message gets optStringOrDefault with the
   * device resource string as its default.
   */
  private void loadStrings() {
    Resources r = r();
    JSONObject json = null;
    try {
      json = new JSONObject(URLDecoder.decode(jsonStrings, "UTF-8"));
    } catch (Exception e) {
      if (debugEnabled)
        Log.v(TAG,
            "Exception on overriding lang strings from JSON. Using the device strings. caught "
                + e + " json=" + jsonStrings, e);
    }
    offlineMessage = LocalizedStrings.optStringOrDefault(json, "strErrorCameraOffline",
        r.getString(StringResources.STR_ERROR_CAMERA_OFFLINE));
    connectingMessage = LocalizedStrings.optStringOrDefault(json, "strConnectingSecurely",
        r.getString(StringResources.STR_CAMERA_CONNECTING_SECURELY));
    connectionFailedMessage = LocalizedStrings.optStringOrDefault(json,
        "strCannotConnectToCameraPlain",
        r.getString(StringResources.STR_ERROR_CANNOT_CONNECT_TO_CAMERA));
    bufferingMessage = LocalizedStrings.optStringOrDefault(json, "strBuffering",
        r.getString(StringResources.STR_BUFFERING));
    reconnectingMessage = LocalizedStrings.optStringOrDefault(json, "strReconnecting",
        r.getString(StringResources.STR_RECONNECTING));

  }

  /**
   * Same as showProgressMessage, but the spinner is hidden, so the text reads as a final state.
   */
  private void showErrorMessage(String message) {
    try {
      if (progressIndicator != null) {
        progressIndicator.hide();
        progressIndicator.hideSpinner();
        progressIndicator.setMessage(message);
        progressIndicator.show();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Logs "onResume()". zoomView is null until a(LayoutInflater, ViewGroup, Bundle) builds it,
   * hence the check. The zoom label is hidden again on restart.
   */
  @Override
  public void I() {
    super.I();
    if (debugEnabled)
      Log.d(TAG, "onResume()");
    if (zoomView != null) {
      zoomView.restart();
      zoomLevelText.setVisibility(View.GONE);
    }
  }

  /**
   * Logs "onPause()". zoomView.stop() is guarded by the same null check, and its exceptions are
   * only logged.
   */
  @Override
  public void J() {
    super.J();
    if (debugEnabled)
      Log.v(TAG, "onPause()");
    try {
      if (zoomView != null)
        zoomView.stop();
    } catch (Exception e) {
      if (debugEnabled)
        Log.e(TAG, "error pausing fragment", e);
    }
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // A saved bundle takes priority; otherwise the bundle from n() is read with the same keys.
    if (savedInstanceState != null) {
      restoreState(savedInstanceState);
    } else
      restoreState(n());
    View v = inflater.inflate(LayoutIds.fragment_live_video, container, false);
    // Called after restoreState, so jsonStrings is already set.
    loadStrings();
    player = new VideoPlayerModule(q());
    player.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));
    player.setFragmentManager(t());
    player.setErrorListener(this);
    player.setStatusListener(this);
    ViewGroup vg = (ViewGroup) v;
    // Index 0 puts the player behind the inflated children, such as the progress indicator,
    // because ViewGroup draws its children in index order.
    vg.addView(player, 0);
    progressIndicator = (ProgressIndicator) v
        .findViewById(ViewIds.ctlProgressIndicator);

    // An optional "message" entry in n() replaces the indicator's starting text.
    if (n() != null && n().getString("message") != null)
      progressIndicator.setMessage(n().getString("message"));

    zoomContainer = (FrameLayout) v.findViewById(ViewIds.cntZoomMapContainer);
    zoomLevelText = (TextView) v.findViewById(ViewIds.txtZoomLevel);
    final DisplayMetrics spacs = r().getDisplayMetrics();
    zoomView = new ZoomPanView(q());
    // The map is a fifth of the display in each direction, so a 1080x1920 screen gives 216x384
    // pixels.
    final FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(
        spacs.widthPixels / 5, spacs.heightPixels / 5);

    zoomView.setLayoutParams(vp);
    zoomView.setZoomMath(zoomMath);
    zoomView.setSimpleOnSingleTapListener(this);

    zoomContainer.addView(zoomView);

    // One VideoGestureListener takes taps from the GestureDetector and, below, scale events from
    // the ScaleGestureDetector.
    tapGestureHandler = new VideoGestureListener(zoomMath);
    gestureDetector = new GestureDetector(q(), tapGestureHandler);
    tapGestureHandler.setControlsListener(this);
    tapGestureHandler.setScaleListener(this);

    scrollGestureHandler = new TwoFingerTapDetector(zoomMath);
    scrollGestureHandler.setTapListener(this);
    scrollGestureHandler.setScaleListener(this);

    scaleDetector = new ScaleGestureDetector(q(), tapGestureHandler);

    return v;
  }

  /**
   * Always restarts from the primary resource, dropping any fallback in use. An offline camera
   * shows the offline text without playing. A null resource, for example after restoreState
   * failed, is reported as UNKNOWN.
   */
  public void restartPlayback() {
    activeResource = resource;
    if (activeResource != null) {
      if (activeResource.isCameraOffline())
        showErrorMessage(offlineMessage);
      else {
        player.playLiveVideo("paZy7AWENega7YV6yTA5y7yvUVEtu4YBate6YZ",
            activeResource.getUrl(), activeResource.getXLogin(),
            activeResource.getUser(), activeResource.getPwd(), this,
            this);
      }
    } else {

      onError(ErrorCode.UNKNOWN);
    }
  }

  private boolean dragging = false;
  private float dragStartX;;

  @Override
  public void onScaleChanged(float scale) {
    if (debugEnabled)
      Log.d(TAG, "onZoom:" + scale);
    // Below 1.1 the label is hidden, so 1.05 shows nothing. At 2.5 the label reads "2.5x";
    // String.format uses the default locale, so the decimal separator can differ.
    if (scale >= 1.1f) {
      zoomLevelText.setVisibility(View.VISIBLE);
      zoomLevelText.setText(String.format("%.1fx", scale));
    } else {
      zoomLevelText.setVisibility(View.GONE);
      zoomLevelText.setText("");
    }
    // The scale reaches the parent only when the parent is a CustomPager.
    Object parent = H().getParent();
    if (parent instanceof CustomPager) {
      CustomPager scroller = (CustomPager) H().getParent();
      scroller.setZoom(scale);

    }

  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    // connectingMessage is already set here, because loadStrings ran during view creation.
    showProgressMessage(connectingMessage);
  }

  public void stopVideo() {
    if (debugEnabled)
      Log.d(TAG, "stopVideo");
    // Resets the shared zoom to 1.0 before stopping, and shows the connecting text for the next
    // start.
    zoomMath.applyScale(1.0f, false);
    player.stopLiveVideo();
    showProgressMessage(connectingMessage);
  }

  @Override
  public void onError(ErrorCode errorCode) {
    // Only CONNECTION_FAIL and ERROR_PLAYING try a fallback, and connectionFailedMessage appears
    // only when no fallback is left. The other cases show fixed English text, and a code with no
    // case changes nothing.
    switch (errorCode) {
      case INVALID_URL:
        showErrorMessage("Invalid URL");
        break;
      case UNSUPPORTED_FORMAT:
        showErrorMessage("Unsupported format");
        break;
      case CONNECTION_FAIL:
        playFallbackOrShowError(connectionFailedMessage);
        break;
      case USER_SESSION_TIMEOUT:
        showErrorMessage("Session has expired.");
        break;
      case INVALID_TOKEN:
        showErrorMessage("Invalid credentials supplied.");
        break;
      case ERROR_PLAYING:
        playFallbackOrShowError("Error during playback.");
        break;
      case UNKNOWN:
        showErrorMessage("Some unknown error happened. Please try again.");

    }
  }

  @Override
  public void onStatusChange(StatusCode statusCode) {
    switch (statusCode) {

      // The zoom math, touch listener and aspect relay are attached only once the player is
      // prepared, so onSurfaceTouchEvent receives nothing before then.
      case PREPARED:
        if (player != null) {
          player.setZoomMath(zoomMath);
          player.setSurfaceTouchListener(this);
          player.setAspectRatioListener(aspectRatioListener);
        }
        break;
      case CONNECTING:
        // The indicator is hidden and then shown again with the connecting text.
        dismissProgress();
        showProgressMessage(connectingMessage);
        break;
      // CONNECTED and BUFFERING both show the buffering text; only PLAYING removes the indicator.
      case CONNECTED:
        showProgressMessage(bufferingMessage);
        break;
      case BUFFERING:
        showProgressMessage(bufferingMessage);
        break;
      case RECONNECTING:
        showProgressMessage(reconnectingMessage);
        break;
      case PLAYING:
        dismissProgress();
        break;
      default:
        break;

    }
  }

  @Override
  public boolean onSurfaceTouchEvent(MotionEvent event) {
    // The parent is cast to er without a check. While parent.f() is false, the detectors get the
    // event; a true result from scrollGestureHandler keeps the event from the tap handler.
    er parent = (er) H().getParent();
    if (!parent.f()) {

      gestureDetector.onTouchEvent(event);
      scaleDetector.onTouchEvent(event);
      if (!scrollGestureHandler.onTouchEvent(event)) {
        // only if the event didn't lock exclusive, pass it through
        tapGestureHandler.onTouchEvent(event);
      }

    }

    if (debugEnabled) {
      Log.d(TAG, "onSurfaceTouchEvent:" + dragging + ", "
          + zoomMath.isAtBoundaryX());
    }
    // At the horizontal zoom boundary, single-finger drags are handed over to the parent pager
    if (dragging != zoomMath.isAtBoundaryX() && event.getPointerCount() == 1) {
      // dragging holds the previous event's boundary state, so this branch runs on the first
      // single-finger event after the zoom reaches the boundary. The start X is kept locally and
      // in the parent's tag.
      if (!dragging) {
        if (debugEnabled)
          Log.d(TAG, "onSurfaceTouchEvent: beginDrag, x:" + event.getX());
        parent.d();
        dragStartX = event.getX();
        parent.setTag(dragStartX);
      }
    } else {
      if (dragging && zoomMath.isAtBoundaryX()) {
        if (parent.f()) {
          if (debugEnabled)
            Log.d(TAG, "onSurfaceTouchEvent: dragging, event.x:"
                + event.getX() + ", x:" + parent.getScrollX());
          // The parent gets the movement since the last event: a last X of 300 and a current X of
          // 280 pass -20.
          parent.b(event.getX() - dragStartX);
          dragStartX = event.getX();
          // When scrolling returns to 0 or the finger lifts, the boundary flag is cleared. The
          // early return skips updating dragging, so the next event, now off the boundary, resets
          // it to false.
          if (parent.getScrollX() == 0 || event.getAction() == MotionEvent.ACTION_UP) {
            if (debugEnabled)
              Log.d(TAG,
                  "onSurfaceTouchEvent: scrollX=0 OR ACTION_UP, we can stop dragging");
            parent.e();
            zoomMath.setAtBoundaryX(false);
            tapGestureHandler.onTouchEvent(event);	// return the event to the tap handler
            return true;
          }
        }
      }
    }
    // The event is also passed on when q() implements SurfaceTouchListener.
    if (q() instanceof SurfaceTouchListener)
      ((SurfaceTouchListener) q()).onSurfaceTouchEvent(event);
    // Records this event's boundary state for the comparison on the next event.
    dragging = zoomMath.isAtBoundaryX();
    return true;
  }

  @Override
  public void onControlsVisibilityChanged(boolean visible) {
    // Forwarded only when q() implements ControlsVisibilityListener.
    if (q() instanceof ControlsVisibilityListener) {
      ((ControlsVisibilityListener) q())
          .onControlsVisibilityChanged(visible);
    }
  }

  @Override
  public void d(@r Bundle savedInstanceState) {
    super.d(savedInstanceState);

    debugEnabled = (q()
        .getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    // Playback starts only on a fresh start, and only when the parent's current item equals
    // resourceIndex; a fragment at any other index does not start playing here.
    if (savedInstanceState == null
        && H().getParent() instanceof er
        && ((er) H().getParent()).getCurrentItem() == resourceIndex) {
      restartPlayback();
    }
  }

  @Override
  public void e(Bundle savedInstanceState) {
    super.e(savedInstanceState);
    // These keys match what restoreState and newInstance use.
    savedInstanceState.putString("jsonStrings", jsonStrings);
    savedInstanceState.putInt("resourceIndex", resourceIndex);
  }
}
