/*
 * Hosts one page of a paged camera viewer, either playing a camera's live stream through the
 * embedded video player module or swapping in a child fragment for a clip or picture event.
 * playHistory stops current playback and then posts a delayed runnable that carries the event's
 * timestamp, after 1 ms for live and 1.5 s for clips and pictures. applyEventUi, given that
 * timestamp, re-checks that this page is still the current index and the event is unchanged before
 * it starts live video or replaces the child fragment. Live failures reach onError and then
 * tryNextChannel, which walks the camera's fallback channels and, after each wrap back to channel
 * 1, waits 1, 2, 5 and then 10 seconds; any status callback resets that wait. Pinch and pan
 * gestures on the video surface update one shared AnimatedZoomMath, which also drives the zoom map
 * inset and the zoom-level label.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.StringResources;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.network.GetLiveUrlService;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.EventType;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.playback.UrlCache;
import com.elnotra.plugin.videoplayer.task.ChannelUpdateTask;
import com.elnotra.plugin.videoplayer.ui.activity.MediaHostActivity;
import com.elnotra.plugin.videoplayer.ui.view.ProgressIndicator;
import com.elnotra.plugin.videoplayer.ui.view.ZoomPanView;
import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;
import com.elnotra.plugin.videoplayer.view.gesture.ControlsVisibilityListener;
import com.elnotra.plugin.videoplayer.view.gesture.ScaleListener;
import com.elnotra.plugin.videoplayer.view.gesture.TwoFingerTapDetector;
import com.elnotra.plugin.videoplayer.view.gesture.VideoGestureListener;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaHostFragment extends Fragment implements VideoPlayerInterfaces.ErrorListener, VideoPlayerInterfaces.StatusListener, VideoPlayerInterfaces.SurfaceTouchListener, ControlsVisibilityListener, ScaleListener {
    /**
     * Actions registered for PlaybackEventReceiver in registerReceiver through the local broadcast
     * manager, together with a camera-data-parsed action given there as a literal string.
     */
    public static final String ACTION_STOP_ACTIVITIES = "com.elnotra.plugin.videoplayer.ACTION_STOP_ACTIVITIES";
    public static final String ACTION_START_ACTIVITIES = "com.elnotra.plugin.videoplayer.ACTION_START_ACTIVITIES";
    public static final String ACTION_NAVIGATION_OVERLAY_VISIBILITY_CHANGE = "com.elnotra.plugin.videoplayer.ACTION_NAVIGATION_OVERLAY_VISIBILITY_CHANGE";

    /**
     * Bundle keys shared by newInstance, restoreState and onSaveInstanceState; the override
     * strings travel under Intent.EXTRA_TEXT instead of a key of their own.
     */
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_HISTORY_EVENT = "history_event";
    public static final String EXTRA_ZOOM_MAP_OFFSET = "zoommapview_offset";
    static final String LOG_TAG = MediaHostFragment.class.getSimpleName();

    /**
     * Package-private so LiveUrlTimeoutTask can pass it to tryNextChannel; it and the private
     * messages below are filled by loadStrings from the override JSON or the device resources.
     */
    String connectionErrorMessage;
    private String unsupportedFormatMessage;
    private String cameraOfflineMessage;
    private String noInternetMessage;
    private String cameraUnknownMessage;
    private String connectingMessage;
    private String bufferingMessage;
    private String reconnectingMessage;

    private ProgressIndicator progressIndicator;
    /**
     * Index of this page's camera in ResourceList; applyEventUi and startLiveStream act only while
     * it equals the list's current index.
     */
    int position;
    private String overrideStringsJson;
    /**
     * Set in onActivityCreated from the app's debuggable flag and gates the verbose logging; the
     * event dump in playHistory and the error in applyEventUi log regardless.
     */
    boolean debugEnabled = false;
    CameraUrl camera;
    /**
     * One-based channel currently tried; tryNextChannel advances it and wraps to 1 when no
     * fallback exists, and startLiveStream may replace it with the channel of a persisted URL.
     */
    int channel = 1;
    /**
     * Seconds to wait before the next reconnect; it stays unchanged while channels remain, climbs
     * 1, 2, 5, 10 each time the channel list wraps, and is reset to 0 by every status callback.
     */
    private int retryStep = 0;
    CameraEvent historyEvent;
    private VideoPlayerModule videoPlayer;
    FrameLayout zoomMapContainer;
    ZoomPanView zoomMapView;
    TextView zoomLevelText;
    private GestureDetector gestureDetector;
    private VideoGestureListener panGestureListener;
    private TwoFingerTapDetector scaleGestureListener;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * True while a GetLiveUrlService request is outstanding, so a second INVALID_URL goes straight
     * to tryNextChannel instead of asking again; cleared by the timeout task, playHistory and
     * startLiveStream.
     */
    boolean liveUrlRequested = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; the single timeout runnable
     * instance lets removeCallbacks in onPause, stopPlayback and onError cancel it.
     */
    Handler handler = new Handler();
    Runnable liveUrlTimeoutTask = new LiveUrlTimeoutTask(this);
    private BroadcastReceiver stopStartReceiver;
    private float pinchScale;
    private boolean pendingStart = false;

    void setToggled(boolean toggled) {
        pendingStart = toggled;
    }
    /**
     * Single zoom and pan state shared by the zoom map view, both gesture listeners and, once
     * PREPARED, the video player or child video fragment, so all of them see the same scale and
     * translation.
     */
    private AnimatedZoomMath zoomMath = new AnimatedZoomMath();
    private VideoPlayerInterfaces.AspectRatioListener aspectRatioListener = new AspectRatioRelay(this);

    /**
     * @param position -- index from list of CameraURL
     * @param strings  -- overriding JSON strings
     */
    public static MediaHostFragment newInstance(int position, String strings) {
        // These arguments are read back by restoreState in onCreateView whenever there is no saved
        // instance state.
        Bundle args = new Bundle();
        args.putInt(EXTRA_POSITION, position);
        args.putString(Intent.EXTRA_TEXT, strings);
        MediaHostFragment fragment = new MediaHostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after a delay. The live page is acted on only if the host is alive, getView() is non-null and
     * this page is still the current index.
     */
    void applyEventUi(long ts) {
        if (debugEnabled)
            Log.d(LOG_TAG, "Top of applyEventUI.");

        // historyEvent must also be set; if any check fails, nothing is shown and only the error
        // below is logged.
        if (getActivity() != null
                && !getActivity().isFinishing()
                && getView() != null
                && historyEvent != null
                && position == ResourceList.getInstance().getCurrentIndex()) {

            // bail if the event's time stamp has changed
            if (ts != historyEvent.getTs()) {
                // Example: event A is posted with ts 100, then playHistory switches to event B
                // with ts 200; when A's delayed run arrives carrying 100 it stops here.
                return;
            }

            // LIVE drops any child fragment and starts streaming; CLIP and PIC replace the child
            // in the media_fragment slot with a fragment built from the event.
            switch (historyEvent.getType()) {
                case LIVE:
                    if (debugEnabled)
                        Log.d(LOG_TAG, "applyEventUI -> LIVE");

                    // A clip or picture child fragment left from an earlier event is removed
                    // before live playback starts.
                    if (getChildFragmentManager().findFragmentById(ViewIds.media_fragment) != null) {
                        getChildFragmentManager().beginTransaction().remove(
                                getChildFragmentManager().findFragmentById(ViewIds.media_fragment))
                            .commit();
                    }

                    startLiveStream();
                    break;
                case CLIP:
                    getChildFragmentManager().beginTransaction().replace(
                            ViewIds.media_fragment,
                            ClipPlaybackFragment.newInstance(historyEvent))
                            .commit();
                    break;
                case PIC:
                    getChildFragmentManager().beginTransaction().replace(
                            ViewIds.media_fragment,
                            VideoPlayerFragment.newInstance(historyEvent))
                            .commit();
                    break;
            }
        } else {
            Log.e(LOG_TAG, "applyEventUI -> NOT GOING FURTHER.");
        }
    }

    /**
     * Switches this page to an event by recording it, stopping whatever was playing, then
     * deferring the UI work with the event's timestamp; any exception is swallowed and logged only
     * in debug builds.
     */
    void playHistory(CameraEvent event) {
        try {
            Log.d(LOG_TAG, event.toString());
            if (getActivity() != null && !getActivity().isFinishing() && getView() != null && event != null) {

                // Clearing the flag lets an INVALID_URL for the new event request a live URL
                // again.
                liveUrlRequested = false;
                historyEvent = event;
                // stopPlayback() also nulls videoPlayer, which is why the LIVE branch looks it up
                // again from getView().
                stopPlayback();
                final long ts = event.getTs();

                if (getActivity() != null
                        && !getActivity().isFinishing()
                        && getView() != null
                        && event != null) {

                    if (debugEnabled)
                        Log.d(LOG_TAG, "Should try to play history type: " + event.getType());

                    switch (event.getType()) {
                        case LIVE:
                            if (debugEnabled)
                                Log.d(LOG_TAG, "Trying to play history type: LIVE");
                            // A new live event always starts from channel 1, though
                            // startLiveStream may swap in a persisted channel.
                            channel = 1;
                            videoPlayer = (VideoPlayerModule) getView().findViewById(ViewIds.video_player_container);
                            videoPlayer.setVisibility(View.VISIBLE);

                            // The 1 ms post runs the live start from the view's message queue,
                            // after this call and stopPlayback have returned.
                            getView().postDelayed(new PositionRunnable(this, ts), 1);

                            break;
                        case CLIP:
                        case PIC:
                            if (debugEnabled)
                                Log.d(LOG_TAG, "Trying to play history type: PIC");

                            // Clips and pictures wait 1.5 s instead, carrying the same timestamp.
                            getView().postDelayed(new DelayedPositionRunnable(this, ts), 1500L);
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            if (debugEnabled) {
                Log.e(LOG_TAG, "Error during media showing", ex);
            }
        }
    }

    /**
     * The override string is URL-decoded before parsing; any failure, including a null string, is
     * caught and leaves json null for the lookups below, each of which supplies a device resource
     * as its default.
     */
    private void loadStrings() {
        Resources res = getResources();
        JSONObject json = null;
        try {
            String jsonStr = URLDecoder.decode(overrideStringsJson, "UTF-8");
            json = new JSONObject(jsonStr);
        } catch (Exception ex) {
            if (debugEnabled)
                Log.v(LOG_TAG, "Exception on overriding lang strings from JSON. Using the device strings. caught " + ex + " json=" + overrideStringsJson, ex);
        }

        cameraOfflineMessage = LocalizedStrings.optStringOrDefault(json, "strErrorCameraOffline",
                res.getString(StringResources.STR_ERROR_CAMERA_OFFLINE));

        cameraUnknownMessage = LocalizedStrings.optStringOrDefault(json, "strErrorCameraUnknown",
                res.getString(StringResources.STR_ERROR_CAMERA_UNKNOWN));
        connectingMessage = LocalizedStrings.optStringOrDefault(json, "strConnectingSecurely",
                res.getString(StringResources.STR_CAMERA_CONNECTING_SECURELY));
        connectionErrorMessage = LocalizedStrings.optStringOrDefault(json, "STR.VPP.CONNECTION_ERROR",
                res.getString(StringResources.STR_VPP_CONNECTION_ERROR));
        bufferingMessage = LocalizedStrings.optStringOrDefault(json, "strBuffering",
                res.getString(StringResources.STR_BUFFERING));
        reconnectingMessage = LocalizedStrings.optStringOrDefault(json, "strReconnecting",
                res.getString(StringResources.STR_RECONNECTING));
        unsupportedFormatMessage = LocalizedStrings.optStringOrDefault(json, "STR.VPP.UNSUPPORTED_FORMAT",
                res.getString(StringResources.STR_VPP_UNSUPPORTED_FORMAT));
        noInternetMessage = LocalizedStrings.optStringOrDefault(json, "STR.NO_INTERNET_CONNECTION_MESSAGE",
                res.getString(StringResources.STR_VPP_NO_INTERNET_CONNECTION_MESSAGE));
    }

    /**
     * With the embedded player present, this blanks the failed channel's fallback URL, moves to
     * the next channel and schedules a retry; with no player, as after stopPlayback, it only shows
     * the message. Zoom resets in both cases.
     */
    void tryNextChannel(String message) {

        if (videoPlayer != null) {

            // get fallback for the current channel
            try {
                CameraUrl fallback = CameraUrl.getFallbackForChannel(camera, channel);
                if (fallback != null) {
                    // clear the URL of the failed channel
                    fallback.setUrl("");
                }
            } catch (JSONException ex) {
                // ignored
            }

            // increment the channel and check if a fallback exists for it
            channel++;
            // Example: a camera with channels 1 and 2 fails on 2, so channel becomes 3, no
            // fallback exists, channel resets to 1 and retryStep goes from 0 to 1.
            CameraUrl fallback = CameraUrl.getFallbackForChannel(camera, channel);
            if (fallback == null) {
                // reset the channel and increase the wait before reconnecting
                channel = 1;
                // Each wrap of the channel list lengthens the wait: 0 becomes 1, 1 becomes 2, 2
                // becomes 5, and any other value becomes 10 seconds.
                switch (retryStep) {
                    case 0:
                        retryStep = 1;
                        break;
                    case 1:
                        retryStep = 2;
                        break;
                    case 2:
                        retryStep = 5;
                        break;
                    default:
                        retryStep = 10;
                        break;
                }
            }

            if (debugEnabled && camera != null) {
                Log.d(LOG_TAG, "Fallback for camera:" + camera.getId() + ", channel:" + channel);
            }

            // Stops the failed stream now; the replacement starts only when the delayed runnable
            // below runs.
            videoPlayer.stopLiveVideo();
            // The retry is posted to getView(), so it is skipped once the view is gone.
            if (getView() != null) {
                // The delay is in milliseconds; while channels remain retryStep is unchanged, so
                // with a step of 0 the retry is posted with no delay.
                getView().postDelayed(new TimestampRunnable(this), retryStep * 1000);
            }
        } else {
            showProgressError(message);
        }

        // Resetting zoom also hides the zoom label, so the next stream or the error state starts
        // unzoomed.
        resetZoom();
    }

    /**
     * The null check keeps this from registering twice, since onStart and onResume both call it;
     * onPause unregisters and nulls the receiver, so the next onResume registers again.
     */
    private void registerReceiver() {
        if (stopStartReceiver == null) {
            stopStartReceiver = new PlaybackEventReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_STOP_ACTIVITIES);
            filter.addAction(ACTION_START_ACTIVITIES);
            filter.addAction(ACTION_NAVIGATION_OVERLAY_VISIBILITY_CHANGE);
            filter.addAction("com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stopStartReceiver, filter);
        }
    }

    /**
     * Camera is looked up by position in the shared ResourceList. A failing lookup or a resource
     * that is not a CameraUrl sets camera to null and skips the debug dump.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null) {
            try {
                channel = 1;
                position = bundle.getInt(EXTRA_POSITION);
                camera = (CameraUrl) ResourceList.getInstance().getResource(position);
                overrideStringsJson = bundle.getString(Intent.EXTRA_TEXT);
                historyEvent = bundle.getParcelable(EXTRA_HISTORY_EVENT);
            } catch (Exception ex) {
                camera = null;
                if (debugEnabled)
                    Log.e(LOG_TAG, "error restoring state", ex);
                return;
            }
            if (debugEnabled) {
                Log.d(LOG_TAG, camera.toString());
            }
        }
    }

    /**
     * Spinner plus message, used for connecting, buffering and reconnecting; showProgressError
     * below runs the same sequence without the spinner. Failures inside the indicator are
     * swallowed.
     */
    private void showProgressMessage(String msg) {
        try {
            if (progressIndicator != null) {
                progressIndicator.hide();
                progressIndicator.showSpinner();
                progressIndicator.setMessage(msg);
                progressIndicator.show();
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Runs only while this page is the current one. A persisted URL for the camera overrides the
     * channel, so a cached channel 2 makes playback begin there instead of 1. A missing player or
     * no URL for the channel is reported through onError with UNKNOWN.
     */
    final void startLiveStream() {
        if (getActivity() != null
                && !getActivity().isFinishing()
                && getView() != null
                && position == ResourceList.getInstance().getCurrentIndex()) {

            UrlCache urlCache = UrlCache.getPersistedUrl(null, camera.getId());
            if (urlCache != null) {
                channel = urlCache.getCameraUrl().getChannel();
            }

            liveUrlRequested = false;
            CameraUrl cameraUrl = CameraUrl.getFallbackForChannel(camera, channel);

            if (videoPlayer != null && cameraUrl != null) {
                if (cameraUrl.isCameraOffline()) {
                    showProgressError(cameraOfflineMessage);
                }
                else if (cameraUrl.isCameraUnknown()) {
                    showProgressError(cameraUnknownMessage);
                }
                else if (((MediaHostActivity) getActivity()).cancelCloseActivity()) {
                    if (debugEnabled)
                        Log.d(LOG_TAG, "Play live for camera:" + cameraUrl.getId() + ", url:" + cameraUrl.getUrl() + ", channel:" + channel);
                    // Any running stream is stopped before the new one starts; this fragment
                    // receives both the error and the status callbacks.
                    videoPlayer.stopLiveVideo();
                    videoPlayer.playLiveVideo("YOUR_VPM_LICENSE_KEY", cameraUrl.getUrl(), cameraUrl.getXLogin(), cameraUrl.getUser(), cameraUrl.getPwd(), MediaHostFragment.this, MediaHostFragment.this);
                } else {
                    showProgressError(noInternetMessage);
                }
            } else {
                this.onError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
            }
        }
    }

    private void showProgressError(String msg) {
        try {
            if (progressIndicator != null) {
                progressIndicator.hide();
                progressIndicator.hideSpinner();
                progressIndicator.setMessage(msg);
                progressIndicator.show();
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Returns the shared zoom to 1x with no translation and calls onScaleChanged(1), so the label
     * hides and the host activity hears the new scale.
     */
    private void resetZoom() {
        zoomMath.applyScale(1.f, false);
        zoomMath.setTranslateX(0.f);
        zoomMath.setTranslateY(0.f);
        this.onScaleChanged(1.f);
    }

    private void dismissProgressBar() {
        try {
            if (progressIndicator != null) {
                if (debugEnabled)
                    Log.d(LOG_TAG, "Closing progress bar.");

                progressIndicator.hide();
            } else {
                if (debugEnabled)
                    Log.d(LOG_TAG, "Progress bar already closed.");
            }
        } catch (Exception ex) {
            if (debugEnabled) {
                Log.e(LOG_TAG, "Exception in dismissProgressBar: " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Re-registers the receiver dropped in onPause and restarts the zoom map, hiding the zoom
     * label until a scale change shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (debugEnabled) {
            Log.d(LOG_TAG, "onResume():" + position);
        }

        registerReceiver();
        if (zoomMapView != null) {
            zoomMapView.restart();
            zoomLevelText.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels a pending live-URL timeout so it cannot fire while paused, then unregisters the
     * receiver and stops the zoom map.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (debugEnabled) {
            Log.v(LOG_TAG, "onPause(): " + position);
        }

        handler.removeCallbacks(liveUrlTimeoutTask);
        if (stopStartReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stopStartReceiver);
            stopStartReceiver = null;
        }
        try {
            if (zoomMapView != null) {
                zoomMapView.stop();
            }
        } catch (Exception ex) {
            if (debugEnabled) {
                Log.e(LOG_TAG, "error pausing fragment", ex);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Saved state wins over the creation arguments. restoreState must run before loadStrings
        // because it supplies overrideStringsJson.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            restoreState(getArguments());
        }

        View rootView = inflater.inflate(LayoutIds.fragment_media_host, container, false);

        loadStrings();

        videoPlayer = (VideoPlayerModule) rootView.findViewById(ViewIds.video_player_container);

        videoPlayer.setFragmentManager(getChildFragmentManager());
        videoPlayer.setErrorListener(this);
        videoPlayer.setStatusListener(this);


        rootView.findViewById(ViewIds.btnTESTBUTTON).setOnClickListener(new PlayClickRelay(this));


        progressIndicator = (ProgressIndicator) rootView.findViewById(ViewIds.ctlProgressIndicator);

        // An optional "message" argument seeds the indicator text; newInstance never sets it.
        if (getArguments() != null && getArguments().getString("message") != null) {
            progressIndicator.setMessage(getArguments().getString("message"));
        }
        progressIndicator.setOnClickListener(new ToggleClickRelay(this));

        zoomMapContainer = (FrameLayout) rootView.findViewById(ViewIds.cntZoomMapContainer);
        zoomLevelText = (TextView) rootView.findViewById(ViewIds.txtZoomLevel);
        // add the custom ZoomPanView
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        zoomMapView = new ZoomPanView(getActivity());
        // The zoom map inset is a fifth of the screen in each dimension, for example 216x384 px on
        // a 1080x1920 display.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels / 5, metrics.heightPixels / 5);
        zoomMapView.setLayoutParams(layoutParams);
        zoomMapView.setZoomMath(zoomMath);
        zoomMapView.setSimpleOnSingleTapListener(this);
        zoomMapContainer.addView(zoomMapView);

        // add the video gesture listeners and detectors
        panGestureListener = new VideoGestureListener(zoomMath);
        // The pan listener feeds both the GestureDetector and the ScaleGestureDetector below, and
        // reports controls visibility and scale changes back to this fragment.
        gestureDetector = new GestureDetector(getActivity(), panGestureListener);
        panGestureListener.setControlsListener(this);
        panGestureListener.setScaleListener(this);

        // Shares the same zoomMath and reports back to this fragment; onSurfaceTouchEvent lets it
        // claim each event before the pan listener sees it.
        scaleGestureListener = new TwoFingerTapDetector(zoomMath);
        scaleGestureListener.setTapListener(this);
        scaleGestureListener.setScaleListener(this);
        scaleGestureDetector = new ScaleGestureDetector(getActivity(), panGestureListener);

        return rootView;
    }

    /**
     * Stops the embedded player, hides it and drops its reference, or else has a BaseVideoFragment
     * child release its resources. Either way zoom resets and the connecting spinner shows. While
     * videoPlayer is null, tryNextChannel only shows its message until playHistory looks the
     * player up again.
     */
    public void stopPlayback() {
        if (debugEnabled) {
            Log.d(LOG_TAG, "stopFragmentActivities");
        }
        // Cancels the live-URL timeout so it cannot call tryNextChannel for stopped playback.
        handler.removeCallbacks(liveUrlTimeoutTask);

        try {
            if (videoPlayer != null) {
                videoPlayer.stopLiveVideo();
                videoPlayer.setVisibility(View.GONE);
                videoPlayer = null;
            } else {
                if (getChildFragmentManager().findFragmentById(ViewIds.media_fragment) != null &&
                        getChildFragmentManager().findFragmentById(ViewIds.media_fragment) instanceof BaseVideoFragment) {
                    ((BaseVideoFragment) getChildFragmentManager().findFragmentById(ViewIds.media_fragment)).releaseResources();
                }
            }
        } catch (Exception ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }

        resetZoom();
        showProgressMessage(connectingMessage);
    }

    @Override
    public void onScaleChanged(float scale) {
        // The label shows only from 1.10x up, with one decimal: 2.0 shows "2.0x", while 1.05 hides
        // it and clears the text.
        if (scale >= 1.10f) {
            zoomLevelText.setVisibility(View.VISIBLE);
            zoomLevelText.setText(String.format("%.1fx", scale));
        } else {
            zoomLevelText.setVisibility(View.GONE);
            zoomLevelText.setText("");
        }

        if (getActivity() instanceof ScaleListener) {
            ((ScaleListener) getActivity()).onScaleChanged(scale);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts with playback stopped and the connecting spinner shown; the tracker
        // used on PLAYING is built here from the application context.
        stopPlayback();
        analyticsTracker = new ChannelUpdateTask(view.getContext().getApplicationContext());
    }

    @Override
    public void onControlsVisibilityChanged(boolean visible) {
        if (getActivity() instanceof ControlsVisibilityListener) {
            ((ControlsVisibilityListener) getActivity()).onControlsVisibilityChanged(visible);
        }
    }

    private ChannelUpdateTask analyticsTracker;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Logging before this point, in onCreateView and onViewCreated, still sees the default
        // false.
        debugEnabled = (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same keys restoreState reads; camera is not saved but fetched again from
        // ResourceList by position.
        super.onSaveInstanceState(outState);
        outState.putString(Intent.EXTRA_TEXT, overrideStringsJson);
        outState.putInt(EXTRA_POSITION, position);
        outState.putParcelable(EXTRA_HISTORY_EVENT, historyEvent);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (debugEnabled) {
            Log.d(LOG_TAG, "onStart():" + position);
        }

        registerReceiver();
    }

    @Override
    public void onError(VideoPlayerInterfaces.ErrorCode code) {
        // Errors are ignored once the host is finishing or getView() is null. In that case the host is
        // not told either.
        if (getActivity() != null && !getActivity().isFinishing() && getView() != null) {
            // NO_INTERNET, UNSUPPORTED_FORMAT, INVALID_TOKEN and UNKNOWN only show a message;
            // CONNECTION_FAIL and ERROR_PLAYING drop the cached URL and move to the next channel;
            // INVALID_URL may first request a fresh live URL.
            switch (code) {
                case NO_INTERNET:
                    showProgressError(noInternetMessage);
                    break;
                case INVALID_URL:
                    // live stream, attempt reconnection
                    if (debugEnabled)
                        Log.d(LOG_TAG, "INVALID_URL -> camera:" + camera.getId() + ", channel:" + channel);

                    // With no historyEvent, INVALID_URL changes nothing here; a non-live event or
                    // a missing camera only shows the error.
                    if (historyEvent != null) {
                        if (historyEvent.getType() == EventType.LIVE && camera != null) {
                            UrlCache.removeUrl(getActivity().getApplication(), camera.getId());

                            // The first INVALID_URL asks GetLiveUrlService for a URL, tagged
                            // "position:channel" (for example "3:2"), and arms a 30 s fallback; a
                            // repeat while that request is outstanding switches channel instead.
                            if (!liveUrlRequested) {
                                liveUrlRequested = true;
                                Intent intent = new Intent(getActivity(), GetLiveUrlService.class);
                                intent.putExtra(Intent.EXTRA_UID, position + ":" + channel);
                                getActivity().startService(intent);
                                if (debugEnabled) {
                                    Log.d(LOG_TAG, "requesting LiveUrl for camera:" + camera.getId() + ", channel:" + channel);
                                }
                                // Removing before posting leaves at most one pending timeout.
                                handler.removeCallbacks(liveUrlTimeoutTask);
                                // wait 30 seconds and then forget about getting live url
                                handler.postDelayed(liveUrlTimeoutTask, 30000);
                            } else {
                                tryNextChannel(connectionErrorMessage);
                            }
                        } else {
                            showProgressError(connectionErrorMessage);
                        }
                    }
                    break;
                case UNSUPPORTED_FORMAT:
                    showProgressError(unsupportedFormatMessage);
                    break;
                case CONNECTION_FAIL:
                    if (debugEnabled)
                        Log.d(LOG_TAG, "CONNECTION_FAIL -> camera:" + camera.getId() + ", channel:" + channel);

                    UrlCache.removeUrl(getActivity().getApplication(), camera.getId());
                    tryNextChannel(connectionErrorMessage);
                    break;
                case INVALID_TOKEN:
                    showProgressError(connectionErrorMessage);
                    break;
                case ERROR_PLAYING:
                    if (debugEnabled)
                        Log.d(LOG_TAG, "ERROR_PLAYING -> camera:" + camera.getId() + ", channel:" + channel);

                    UrlCache.removeUrl(getActivity().getApplication(), camera.getId());
                    tryNextChannel(connectionErrorMessage);
                    break;
                case UNKNOWN:
                    showProgressError(connectionErrorMessage);
                    break;
            }
            // The host activity hears every code after the local handling, when it implements the
            // error listener.
            if (getActivity() != null && getActivity() instanceof VideoPlayerInterfaces.ErrorListener) {
                ((VideoPlayerInterfaces.ErrorListener) getActivity()).onError(code);
            }
        }
    }

    @Override
    public void onStatusChange(VideoPlayerInterfaces.StatusCode code) {
        // PREPARED wires the shared zoom state, the touch listener and the aspect-ratio relay into
        // whichever renderer is active: the embedded player, or else a BaseVideoFragment child.
        switch (code) {
            case PREPARED:
                if (videoPlayer != null) {
                    // ZOOM: first - set the zoom object reference on the video player
                    videoPlayer.setZoomMath(zoomMath);
                    videoPlayer.setSurfaceTouchListener(this);
                    videoPlayer.setAspectRatioListener(aspectRatioListener);
                } else {
                    Fragment fragment = getChildFragmentManager().findFragmentById(ViewIds.media_fragment);

                    if (fragment != null && fragment instanceof BaseVideoFragment) {

                        // ZOOM: first - set the zoom object reference on the video player
                        ((BaseVideoFragment) fragment).setZoomMath(zoomMath);
                        ((BaseVideoFragment) fragment).setSurfaceTouchListener(this);
                        ((BaseVideoFragment) fragment).setAspectRatioListener(aspectRatioListener);
                    }
                }
                break;
            case CONNECTING:
                showProgressMessage(connectingMessage);
                break;
            case CONNECTED:
                showProgressMessage(bufferingMessage);
                break;
            case BUFFERING:
                showProgressMessage(bufferingMessage);
                break;
            case RECONNECTING:
                showProgressMessage(reconnectingMessage);
                break;
            case PLAYING: {
                // On PLAYING the working channel's URL is persisted, so the next startLiveStream
                // resumes on it, and the tracker gets the camera and channel; an empty or missing
                // URL is neither persisted nor reported, but the progress bar still closes.
                CameraUrl cameraUrl = CameraUrl.getFallbackForChannel(camera, channel);
                if (cameraUrl != null && !TextUtils.isEmpty(cameraUrl.getUrl())) {
                    UrlCache.persistUrl(getActivity().getApplicationContext(), cameraUrl);
                    analyticsTracker.start(true, ChannelUpdateTask.buildArgs(camera.getId(), channel));

                    if (debugEnabled)
                        Log.d(LOG_TAG, "Play live for camera:===>" + cameraUrl.getId() + ", url:" + cameraUrl.getUrl() + ", channel:" + channel);
                }
                dismissProgressBar();
                break;
            }
        }
        // Every status, not only PLAYING, resets the reconnect wait to zero.
        retryStep = 0;
        if (getActivity() != null && getActivity() instanceof VideoPlayerInterfaces.StatusListener) {
            ((VideoPlayerInterfaces.StatusListener) getActivity()).onStatusChange(code);
        }
    }

    @Override
    public boolean onSurfaceTouchEvent(MotionEvent event) {
        // Local gestures are skipped while the parent ViewPager is fake-dragging. Otherwise both
        // detectors see every event, and the pan listener sees it only when the two-finger
        // detector returns false.
        if (!((ViewPager) getView().getParent()).isFakeDragging()) {
            // handle the gestures locally
            gestureDetector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);
            if (!scaleGestureListener.onTouchEvent(event)) {
                panGestureListener.onTouchEvent(event);
            }
        }

        if (getActivity() instanceof VideoPlayerInterfaces.SurfaceTouchListener) {
            ((VideoPlayerInterfaces.SurfaceTouchListener) getActivity()).onSurfaceTouchEvent(event);
        }
        // Always consumes the touch, after forwarding it to the host activity if that activity
        // listens for surface touches.
        return true;
    }
}
