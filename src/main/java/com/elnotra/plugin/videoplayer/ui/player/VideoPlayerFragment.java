/*
 * Fragment that hosts a render surface for a camera event and loads the event's media URL through
 * a PictureLoadTask. newInstance stores the event in the arguments, and onViewCreated builds the
 * surface and attaches the aspect-ratio, surface-event and touch listeners. connectAndPlay
 * replaces any running load task with a new one after the base connect succeeds, and
 * releaseResources cancels and drops it.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnotra.module.vpm.utils.DummyZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.ui.view.render.LegacyVideoSurfaceView;
import com.elnotra.plugin.videoplayer.ui.view.render.VideoSurfaceView;

public class VideoPlayerFragment extends BaseVideoFragment {
    static final String TAG = VideoPlayerFragment.class
        .getName();

    /**
     * The event is stored under the "resource" key. Fragment arguments are kept across recreation,
     * so the event survives it.
     */
    public static VideoPlayerFragment newInstance(CameraEvent event) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable("resource", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Makes the base class's view fill its parent in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    protected void connectAndPlay() {
        // Any earlier load is cancelled before the base connect, so an old load is abandoned
        // before a new one starts.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.connectAndPlay();
        // A new load starts only if the base connect did not set errorOccurred.
        if (!errorOccurred) {
            if (debug) Log.d(TAG, "historyEvent url:" + resource.getMediaUrl());
            loadTask = new PictureLoadTask(this, resource.getMediaUrl());
            loadTask.execute();

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reportStatus(VideoPlayerInterfaces.StatusCode.PREPARED);
        try {
            // Falls back to DummyZoomMath when no zoom helper was set, so the surface always gets
            // one. X is inverted in either case.
            if (zoomMath == null) {
                zoomMath = new DummyZoomMath();
            }
            zoomMath.setInverseX(true);
            // API levels above 10 use VideoSurfaceView and older ones use LegacyVideoSurfaceView.
            // Both are cast to BitmapPlayerSurface to receive the listeners.
            if (Build.VERSION.SDK_INT > 10) {
                surfaceView = new VideoSurfaceView(getActivity(), zoomMath);
            } else {
                surfaceView = new LegacyVideoSurfaceView(getActivity(), zoomMath);
            }
            ((BitmapPlayerSurface) surfaceView).setAspectRatioListener(aspectRatioListener);
            ((BitmapPlayerSurface) surfaceView).setSurfaceEventsListener(surfaceListener);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(lp);
            ((ViewGroup) view).addView(surfaceView);
        } catch (Exception e) {
            // A failure while building the surface is only logged, and only in debug mode. The
            // view then has no surface, but the touch listener below is still attached.
            if (this.debug) Log.d(TAG, "Error", e);
        }
        view.setOnTouchListener(new SurfaceTouchListener(this));
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // The task is set to null after cancelling, so a later connectAndPlay or release finds
        // nothing to cancel.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
