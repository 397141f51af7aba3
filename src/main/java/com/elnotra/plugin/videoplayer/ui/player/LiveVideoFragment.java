/*
 * Shows one camera's live video as a pager page, with a small zoom-and-pan map, a zoom level label
 * and a progress indicator for status and error text. onCreateView restores the resource index and
 * the language JSON, then builds the VideoPlayerModule, the map and the gesture detectors.
 * onActivityCreated starts playback only when the parent pager's current item equals this index;
 * otherwise playback waits for replayResource. The module reports back through onStatusChange and
 * onError, which set the progress text, attach zoom and touch listeners once PREPARED arrives, and
 * move along the fallback chain when connecting or playing fails. Touches on the surface feed the
 * zoom gestures until the zoom math reports the X boundary, after which they become a fake drag of
 * the pager.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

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
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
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

/**
 * Fragment that plays a live camera video with zoom and pager drag support.
 */
public class LiveVideoFragment extends Fragment
        implements VideoPlayerInterfaces.ErrorListener,
        VideoPlayerInterfaces.StatusListener,
        VideoPlayerInterfaces.SurfaceTouchListener,
        ControlsVisibilityListener,
        ScaleListener
{
    private static final String TAG = LiveVideoFragment.class.getSimpleName();
    /**
     * X of the last touch in a fake drag; each move drags the pager by the difference from it and
     * then replaces it.
     */
    private float dragStartX;

    /**
     * Set in onActivityCreated from the app's FLAG_DEBUGGABLE flag, so in a fresh instance logging
     * in restoreState and onCreateView stays off.
     */
    private boolean debugEnabled = false;
    /**
     * Package-visible so AspectRatioForwarder can push ratio changes into it; it is null until
     * onCreateView, which is why onResume and onPause check it.
     */
    ZoomPanView zoomMap;
    private TextView zoomLevelText;

    /**
     * Shared zoom state: the map, both gesture listeners and, after PREPARED, the player module
     * all read and change this single instance.
     */
    private AnimatedZoomMath zoomMath = new AnimatedZoomMath();

    private static final String RESOURCE_INDEX_KEY = "resourceIndex";
    private static final String JSON_STRINGS_PARAM_NAME = "jsonStrings";


    private ProgressIndicator progressIndicator;

    /**
     * The message texts are filled by loadStrings, from the JSON overrides or from the app
     * resources.
     */
    private String offlineMessage;
    private String connectingMessage;
    private String connectFailMessage;
    private String bufferingMessage;
    private String reconnectingMessage;

    // Message Strings end
    private String jsonStrings;
    /**
     * The resource at resourceIndex in ResourceList, which heads its fallback chain;
     * replayResource resets currentResource to it.
     */
    private CameraUrl resource;
    /**
     * playFallback moves this along the chain; restoreState clears it when restoring fails.
     */
    private CameraUrl currentResource; // resources currently being played at the video port
    /**
     * Created anew in each onCreateView and added as child 0 of the layout, so the indicator and
     * map overlays draw above the video.
     */
    private VideoPlayerModule playerModule;
    /**
     * This camera's position in ResourceList; it is compared with the pager's current item to
     * decide whether to start playing.
     */
    private int resourceIndex;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private VideoGestureListener gestureHandler;
    private TwoFingerTapDetector scrollHandler;
    private FrameLayout zoomMapContainer;
    /**
     * Created together with the fragment, but handed to the player module only when PREPARED is
     * reported.
     */
    private VideoPlayerInterfaces.AspectRatioListener aspectRatioListener = new AspectRatioForwarder(this);

    /**
     * Puts the index and the language JSON into the arguments under the same keys that
     * onSaveInstanceState uses, so restoreState can read either bundle.
     */
    public static LiveVideoFragment newInstance(int resourceIndex,
                                                String jsonStringsForLangPack)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(RESOURCE_INDEX_KEY, resourceIndex);
        bundle.putString(JSON_STRINGS_PARAM_NAME, jsonStringsForLangPack);
        LiveVideoFragment f = new LiveVideoFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Play the fallback resource if present.
     *
     * @param errorMessage Error message to show if there is no fallback.
     */
    private void playFallback(String errorMessage)
    {
        // Because currentResource moves on to the fallback, a later failure tries that fallback's
        // own fallback. An offline fallback shows the offline message; currentResource is
        // unchanged.
        if (currentResource.getFallBackResource() != null)
        {
            CameraUrl fallback = (CameraUrl) currentResource.getFallBackResource();

            if (!fallback.isCameraOffline())
            {
                // This fragment is again both error and status listener, so a failing fallback
                // comes back to onError and can move further down the chain.
                playerModule.playLiveVideo("YOUR_PLAYER_KEY", fallback.getUrl(),
                        fallback.getXLogin(), fallback.getUser(), fallback.getPwd(), this, this);
                currentResource = fallback;
            }
            else
            {
                showErrorMessage(offlineMessage);
            }
        }
        else
        {
            showErrorMessage(errorMessage);
        }
    }
    
    /**
     * Hides the indicator but keeps the instance for later messages; any exception is only logged.
     */
    private void dismissProgressBar()
    {
        try
        {
            if (progressIndicator != null)
            {
                if (debugEnabled)
                {
                    Log.d(TAG, "Closing progress bar.");
                }
                progressIndicator.hide();

            }
            else
            {
                if (debugEnabled)
                {
                    Log.d(TAG, "Progress bar already closed.");
                }
            }
        }
        catch (Exception e)
        {
            if (debugEnabled)
            {
                Log.e(TAG,
                      "Exception in dismissProgressBar: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Restores fragment's internal state from the bundle supplied. 
     * @param savedInstanceState The bundle to restore the state from. 
     */
    private void restoreState(Bundle savedInstanceState)
    {
        // A null bundle leaves every field unchanged, so resource stays null and replayResource
        // then reports UNKNOWN.
        if (savedInstanceState != null)
        {
            // restoring video itself
            try
            {
                resourceIndex = savedInstanceState.getInt(RESOURCE_INDEX_KEY);
                // Any exception thrown while reading clears both resources and returns before the
                // debug log below.
                resource = (CameraUrl) ResourceList.getInstance().getResource(resourceIndex);
                currentResource = resource;
                // jsonStrings is read last, so a failure above leaves its old value in place.
                jsonStrings = savedInstanceState.getString(JSON_STRINGS_PARAM_NAME);
            }
            
            catch (Exception e)
            {
                resource = null;
                currentResource = null;
                if (debugEnabled)
                {
                    Log.e(TAG, "error restoring state", e);
                }
                return;
            }
            if (debugEnabled)
            {
                Log.d(TAG, resource.toString());
            }
        }
    }

    /**
     * Re-shows the indicator with the spinner and the new text; a null indicator is skipped and
     * any exception is swallowed.
     */
    private void showProgressMessage(String message)
    {
        try{
        if (progressIndicator!=null) {

            progressIndicator.hide();
            progressIndicator.showSpinner();
            progressIndicator.setMessage(message);
            progressIndicator.show();

        }}
        catch(Exception ex)
        {
        }

    }

    /**
     * Loads the message strings from the supplied JSON string list. Falls
     * back to the device strings for missing entries.
     */
    private void loadStrings()
    {
        Resources iResources = getResources();

        JSONObject overrideStrings = null;

        try {
            // The stored JSON is URL-encoded UTF-8; a null or malformed value leaves
            // overrideStrings null and is only logged.
            overrideStrings = new JSONObject(URLDecoder.decode(jsonStrings, "UTF-8"));
        } catch (Exception e) {
            if (debugEnabled) {
                Log.v(TAG, "Exception on overriding lang strings from JSON. Using the device strings. caught " + e + " json=" + jsonStrings, e);
            }
        }

        // Each message uses its JSON key if LocalizedStrings finds it there, otherwise the device
        // resource string.
        offlineMessage = LocalizedStrings.optStringOrDefault(overrideStrings,"strErrorCameraOffline", iResources.getString(StringResources.STR_ERROR_CAMERA_OFFLINE));
        connectingMessage = LocalizedStrings.optStringOrDefault(overrideStrings,"strConnectingSecurely", iResources.getString(StringResources.STR_CAMERA_CONNECTING_SECURELY));
        connectFailMessage = LocalizedStrings.optStringOrDefault(overrideStrings,"strCannotConnectToCameraPlain", iResources.getString(StringResources.STR_ERROR_CANNOT_CONNECT_TO_CAMERA));
        bufferingMessage = LocalizedStrings.optStringOrDefault(overrideStrings,"strBuffering",iResources.getString(StringResources.STR_BUFFERING));

        reconnectingMessage = LocalizedStrings.optStringOrDefault(overrideStrings,"strReconnecting",iResources.getString(StringResources.STR_RECONNECTING));
    }

    /**
     * Shows the message via the progress indicator without the spinner.
     * @param message The message to show via the progress indicator.
     */
    private void showErrorMessage(String message)
    {

        try{
            if (progressIndicator!=null) {

                progressIndicator.hide();
                progressIndicator.hideSpinner();
                progressIndicator.setMessage(message);
                progressIndicator.show();

            }}
        catch(Exception ex)
        {
        }
    }

    /**
     * Restarts the zoom map and hides the zoom level when resumed.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(debugEnabled)
            Log.d(TAG, "onResume()");

        // zoomMap is null only before the first onCreateView; after a resume the zoom label stays
        // hidden until a scale change shows it again.
        if (zoomMap!=null) {
            zoomMap.restart();
            zoomLevelText.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the zoom map when paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (debugEnabled)
        {
            Log.v(TAG, "onPause()");
        }
            try{

             // Errors while stopping the map are only logged, so onPause always completes.
             if(zoomMap!=null)
                 zoomMap.stop();

            }
            catch(Exception ex)
            {
                if(debugEnabled)
                    Log.e(TAG,"error pausing fragment",ex);
            }
    }

    /**
     * Returns layout view of the camera fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Restore the state from the saved instance or from the arguments.
        if (savedInstanceState != null)
            restoreState(savedInstanceState);
        else
            restoreState(getArguments());

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View result = inflater.inflate(LayoutIds.fragment_live_video, container,
                false);

        // Must come after restoreState, which supplies jsonStrings.
        loadStrings();
        

        // Only the error and status listeners are set here; zoom math, touch and aspect ratio
        // listeners wait for PREPARED in onStatusChange.
        playerModule = new VideoPlayerModule(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        playerModule.setLayoutParams(params);
        playerModule.setFragmentManager(getChildFragmentManager());
        playerModule.setErrorListener(this);
        playerModule.setStatusListener(this);
        ((ViewGroup)result).addView(playerModule,0);

        progressIndicator = (ProgressIndicator) result
            .findViewById(ViewIds.ctlProgressIndicator);
        // An optional "message" argument sets the first indicator text; newInstance does not set
        // it, and onViewCreated then sets connectingMessage.
        if (getArguments() != null && getArguments().getString("message") != null)
        {
            progressIndicator.setMessage(getArguments().getString("message"));
        }


        zoomMapContainer = (FrameLayout)result.findViewById(ViewIds.cntZoomMapContainer);
        zoomLevelText = (TextView)result.findViewById(ViewIds.txtZoomLevel);

        // 20% of visible size
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        zoomMap = new ZoomPanView(getActivity());
        // Integer division by 5: on a 1080x1920 display the map is 216x384 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(metrics.widthPixels / 5, metrics.heightPixels / 5);
        zoomMap.setLayoutParams(layoutParams);
        zoomMap.setZoomMath(zoomMath);
        zoomMap.setSimpleOnSingleTapListener(this);
        zoomMapContainer.addView(zoomMap);

        // One VideoGestureListener serves as both the gesture and the scale callback; it shares
        // zoomMath with the TwoFingerTapDetector below, so both change the same zoom.
        gestureHandler = new VideoGestureListener(zoomMath);
        gestureDetector = new GestureDetector(getActivity(), gestureHandler);
        gestureHandler.setControlsListener(this);
        gestureHandler.setScaleListener(this);

        scrollHandler = new TwoFingerTapDetector(zoomMath);
        scrollHandler.setTapListener(this);
        scrollHandler.setScaleListener(this);

        scaleDetector = new ScaleGestureDetector(getActivity(), gestureHandler);

        return result;
    }

    /**
     * Always restarts from the primary resource and drops any fallback reached earlier; an offline
     * camera only shows the offline text.
     */
    public void replayResource()
    {
        currentResource = resource;

        if (currentResource!=null)
        {

            if(currentResource.isCameraOffline())
            {
                showErrorMessage(offlineMessage);
            }
            else
            {

                playerModule.playLiveVideo("YOUR_PLAYER_KEY", currentResource.getUrl(),
                        currentResource.getXLogin(), currentResource.getUser(), currentResource.getPwd(), this, this);
            }

        }
        else
        {
            // A null resource means the state could not be restored.
            onError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
        }
    }

    @Override
    public void onScaleChanged(float scale)
    {
        if (debugEnabled) {
            Log.d(TAG, "onZoom:" +scale);
        }
        // The label appears only from 1.1x up, so 1.05 stays hidden while 2.34 shows as "2.3x"
        // (the format uses the default locale).
        if (scale >= 1.1f){
            zoomLevelText.setVisibility(View.VISIBLE);
            zoomLevelText.setText(String.format("%.1fx", scale));
        } else {
            zoomLevelText.setVisibility(View.GONE);
            zoomLevelText.setText("");
        }

        // Pass the zoom level to the hosting pager
        if (getView().getParent() instanceof CustomPager){
            ((CustomPager)getView().getParent()).setZoom(scale);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // Runs after onCreateView, so the indicator and messages exist; the connecting text shows
        // before any status arrives.
        showProgressMessage(connectingMessage);
    }
    
    public void stopVideo()
    {
        if (debugEnabled) {
            Log.d(TAG, "stopVideo");
        }
        // Resets the zoom to 1x before stopping, so the next playback starts unzoomed.
        zoomMath.applyScale(1f, false);
        playerModule.stopLiveVideo();
        showProgressMessage(connectingMessage);
    }

    @Override
    public void onControlsVisibilityChanged(boolean newState)
    {
        // if the host activity knows about ControlsVisibilityListener pass the event.
        if (getActivity() instanceof ControlsVisibilityListener)
        {
            ((ControlsVisibilityListener)getActivity()).onControlsVisibilityChanged(newState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // onCreateView has already run by now, so its logging in a fresh instance was off.
        debugEnabled =
            (0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Playback starts here only on first creation and only for the page the pager shows; other
        // pages wait for replayResource, and after a restore nothing starts here.
        if (savedInstanceState == null) {
            if (getView().getParent() instanceof ViewPager) {
                if (((ViewPager) getView().getParent()).getCurrentItem() == resourceIndex) {
                    replayResource();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Same keys as newInstance, so restoreState reads this bundle the same way as the
        // arguments.
        outState.putString(JSON_STRINGS_PARAM_NAME, jsonStrings);
        outState.putInt(RESOURCE_INDEX_KEY, resourceIndex);
    }

    @Override
    public void onError(VideoPlayerInterfaces.ErrorCode error)
    {
        // CONNECTION_FAIL and ERROR_PLAYING try the fallback chain; the other listed codes show
        // fixed English text, and unlisted codes do nothing.
        switch (error)
        {
        case INVALID_URL:
            showErrorMessage("Invalid URL");
            break;
        case UNSUPPORTED_FORMAT:
            showErrorMessage("Unsupported format");
            break;
        case CONNECTION_FAIL:
            playFallback(connectFailMessage);
            break;
        case USER_SESSION_TIMEOUT:
            showErrorMessage("Session has expired.");
            break;
        case INVALID_TOKEN:
            showErrorMessage("Invalid credentials supplied.");
            break;
        case ERROR_PLAYING:
            playFallback("Error during playback.");
            break;
        case UNKNOWN:
            showErrorMessage("Some unknown error happened. Please try again.");
            break;
        default:
            // do nothing
        }
    }

    @Override
    public void onStatusChange(VideoPlayerInterfaces.StatusCode status)
    {
        switch (status)
        {
        // The module gets the shared zoom math, the touch listener and the aspect forwarder only
        // once it reports a prepared player.
        case PREPARED:
            if (playerModule!=null )
            {
                playerModule.setZoomMath(zoomMath);
                playerModule.setSurfaceTouchListener(this);
                playerModule.setAspectRatioListener(aspectRatioListener);
            }
            break;
        case CONNECTING:
            dismissProgressBar();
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
        // Playing hides the indicator; a later CONNECTING, BUFFERING or RECONNECTING status shows
        // it again.
        case PLAYING:
            dismissProgressBar();
            break;
        default:
            // do nothing
        }
    }
    
    /**
     * The value of zoomMath.isAtBoundaryX after the previous touch event; a change from false to
     * true starts a fake drag.
     */
    private boolean wasDragging = false;
    @Override
    public boolean onSurfaceTouchEvent(MotionEvent touchEvent)
    {
        // getView().getParent() must be a ViewPager here, or the cast throws.
        ViewPager pager = (ViewPager) getView().getParent();
        // While the pager is fake-dragging, zoom gestures are not fed. gestureHandler gets the event only
        // when scrollHandler does not consume it.
        if (!pager.isFakeDragging()) {
            gestureDetector.onTouchEvent(touchEvent);
            scaleDetector.onTouchEvent(touchEvent);
            if (!scrollHandler.onTouchEvent(touchEvent)) {
                gestureHandler.onTouchEvent(touchEvent);
            }
        }

        if (debugEnabled) {
            Log.d(TAG, "onSurfaceTouchEvent:" + wasDragging + ", " + zoomMath.isAtBoundaryX());
        }
        // With one finger, a flag that has just turned true begins a fake drag at this X and
        // stores it in the pager's tag as a Float; a flag that has just turned false only falls
        // through to the update below.
        if ((wasDragging != zoomMath.isAtBoundaryX()) && touchEvent.getPointerCount() == 1) {

                // Just been touched
                if (!wasDragging) {
                    if (debugEnabled) {
                        Log.d(TAG, "onSurfaceTouchEvent: beginDrag, x:" + touchEvent.getX());
                    }
                    pager.beginFakeDrag();
                    dragStartX = touchEvent.getX();
                    pager.setTag(Float.valueOf(dragStartX));
                }

        } else if (wasDragging && zoomMath.isAtBoundaryX() && pager.isFakeDragging()) {
            if (debugEnabled) {
                Log.d(TAG, "onSurfaceTouchEvent: dragging, event.x:" + touchEvent.getX() + ", x:" + pager.getScrollX());
            }
            // Drags by the finger's movement: X 300 then 260 drags the pager by -40, and 260
            // becomes the new reference.
            pager.fakeDragBy(touchEvent.getX() - dragStartX);
            dragStartX = touchEvent.getX();

            // The drag ends when the pager scrolls back to 0 or the finger lifts; clearing the
            // boundary flag lets the next touches zoom again.
            if ((pager.getScrollX() == 0) || (touchEvent.getAction()==MotionEvent.ACTION_UP)) {
                if (debugEnabled) {
                    Log.d(TAG, "onSurfaceTouchEvent: scrollX=0 OR ACTION_UP, we can stop dragging");
                }
                pager.endFakeDrag();
                zoomMath.setAtBoundaryX(false);
                // Pass the final event to the gesture handler.
                gestureHandler.onTouchEvent(touchEvent);
                // Returns before the activity is told and before wasDragging is updated; the next
                // event sets wasDragging from the cleared flag.
                return true;
            }
        }

        // An activity that implements SurfaceTouchListener sees every event except one that ends a
        // drag.
        if (getActivity() instanceof VideoPlayerInterfaces.SurfaceTouchListener) {
            ((VideoPlayerInterfaces.SurfaceTouchListener)getActivity()).onSurfaceTouchEvent(touchEvent);
        }

        wasDragging=zoomMath.isAtBoundaryX();

        // The event is always reported as consumed.
        return true;
    }
}
