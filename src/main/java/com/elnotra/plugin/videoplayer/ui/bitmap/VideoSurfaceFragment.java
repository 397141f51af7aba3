/*
 * Shows a camera image on a VideoSurfaceView. The resource is rebuilt from a "resourceJson"
 * string, which comes from the arguments or from saved state through PlayerFragmentBase. Each
 * resume starts a BitmapLoadTask for its URL, pause cancels it, and FragmentSurfaceListener sets
 * gestureActive while a load runs. setZoomMath and setAspectRatioListener must be called before
 * onViewCreated, which builds the surface view from those fields. When the activity implements
 * PlayerViewListener, it receives the root view, an error when no resource is present, and touches
 * on the root.
 */
package com.elnotra.plugin.videoplayer.ui.bitmap;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;
import com.elnotra.plugin.videoplayer.playback.NamedCameraUrl;
import com.elnotra.plugin.videoplayer.ui.view.controls.VideoSurfaceView;

/**
 * Displays a video surface for a camera resource.
 */
public class VideoSurfaceFragment extends PlayerFragmentBase {
  /**
   * Null when no JSON was given or when parsing it threw.
   */
  private NamedCameraUrl resourceInfo;
  VideoSurfaceView surfaceView;
  private AbstractZoomMath zoomMath;

  boolean gestureActive = false;
  /**
   * At most one task is kept; each resume replaces it.
   */
  private BitmapLoadTask fetchTask = null;
  private LoadListener surfaceEventsListener = new FragmentSurfaceListener(
      this);
  private AspectRatioListener aspectRatioListener;

  public VideoSurfaceFragment() {
    super();
  }

  public static VideoSurfaceFragment newInstance(NamedCameraUrl resourceInfo) {
    VideoSurfaceFragment frag = new VideoSurfaceFragment();
    Bundle args = new Bundle();
    args.putString("resourceJson",
        resourceInfo != null ? resourceInfo.toString() : null);
    frag.setArguments(args);
    return frag;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (this.surfaceView != null) {
      surfaceView.onResume();
    }
    // The old task is cancelled before the new one starts, so two loads never write to the same
    // fragment at once. A null resourceInfo starts no load.
    if (fetchTask != null) {
      fetchTask.cancel(true);
    }
    if (resourceInfo != null) {
      fetchTask = new BitmapLoadTask(this, resourceInfo.getUrl());
      fetchTask.execute(new Void[0]);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (surfaceView != null)
      surfaceView.onPause();
    if (fetchTask != null) {
      fetchTask.cancel(true);
      fetchTask = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    RelativeLayout root = new RelativeLayout(getActivity());
    root.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    if (getActivity() instanceof PlayerViewListener) {
      ((PlayerViewListener) getActivity()).onViewReady(root);
    }
    return root;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    surfaceView = new VideoSurfaceView(getActivity(), zoomMath);
    surfaceView.setAspectRatioListener(aspectRatioListener);
    surfaceView.setSurfaceEventsListener(surfaceEventsListener);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.FILL_PARENT);
    surfaceView.setLayoutParams(params);
    ViewGroup rootView = (ViewGroup) getView();
    // The surface goes into the root's first child, which must already exist. onCreateView adds no
    // child itself, so one must be added by now, for example in onViewReady.
    ViewGroup localContainer = (ViewGroup) rootView.getChildAt(0);
    localContainer.addView(surfaceView);
    if (getActivity() instanceof PlayerViewListener) {
      getView().setOnTouchListener(new TouchForwarder(this));
    }
  }

  @Override
  public void setZoomMath(AbstractZoomMath zoomMath) {
    this.zoomMath = zoomMath;
    // Inverse X is set on the math passed in, before any surface view uses it.
    zoomMath.setInverseX(true);
  }

  @Override
  public void setAspectRatioListener(AspectRatioListener listener) {
    this.aspectRatioListener = listener;
  }

  @Override
  protected void saveState(Bundle savedInstanceState) {
    // Same key as newInstance, so restoreState handles saved state and arguments alike.
    savedInstanceState.putString("resourceJson",
        resourceInfo != null ? resourceInfo.toString() : null);
  }

  @Override
  public void onActivityCreated(Bundle b) {
    super.onActivityCreated(b);
    fetchTask = null;
    if (resourceInfo == null && getActivity() instanceof PlayerViewListener) {
      ((PlayerViewListener) getActivity()).showError("NO PICTURE JSON");
    }
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
    try {
      // A null bundle leaves resourceInfo unchanged; a parse failure sets it to null and prints
      // the stack trace.
      if (savedInstanceState != null)
      resourceInfo = new NamedCameraUrl(
          savedInstanceState.getString("resourceJson"));
    } catch (Exception ex) {
      resourceInfo = null;
    ex.printStackTrace();
    }
  }

  public static final int SHORT_DELAY_MS = 15000, LONG_DELAY_MS = 60000;

  @Override
  protected void readArguments(Bundle args) {
    // The arguments use the same "resourceJson" key as saved state, so parsing is shared.
    restoreState(args);
  }
}
