/*
 * Full-screen viewer for one camera picture with pinch zoom, a small zoom preview and a caption
 * bar that hides itself. launch packs the picture, keep-alive script and URL-encoded localized
 * strings into an intent. onCreate takes them back from saved state or the intent, applies the
 * strings, and wires ZoomPanView, VideoGestureListener, TwoFingerTapDetector and later the picture
 * fragment to one shared AnimatedZoomMath. The fragment is added only on first creation. Touches
 * fed to dispatchTouch drive the detectors and send keep-alive broadcasts. The player status
 * callbacks refresh views through updateViews.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.StringResources;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.playback.NamedCameraUrl;
import com.elnotra.plugin.videoplayer.ui.activity.BaseKeepAliveActivity;
import com.elnotra.plugin.videoplayer.ui.bitmap.PlayerViewListener;
import com.elnotra.plugin.videoplayer.ui.bitmap.VideoSurfaceFragment;
import com.elnotra.plugin.videoplayer.ui.view.ProgressIndicator;
import com.elnotra.plugin.videoplayer.ui.view.ZoomPanView;
import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;
import com.elnotra.plugin.videoplayer.view.ZoomConfigurable;
import com.elnotra.plugin.videoplayer.view.gesture.ControlsVisibilityListener;
import com.elnotra.plugin.videoplayer.view.gesture.ScaleListener;
import com.elnotra.plugin.videoplayer.view.gesture.TwoFingerTapDetector;
import com.elnotra.plugin.videoplayer.view.gesture.VideoGestureListener;

import java.net.URLDecoder;

import org.json.JSONObject;

public class IcPictureViewActivity extends BaseKeepAliveActivity implements View.OnClickListener,
        ControlsVisibilityListener, ScaleListener, PlayerViewListener {
    static final String TAG = IcPictureViewActivity.class.getSimpleName();
    TextView captionView;
    /**
     * Milliseconds the caption bar stays up after toggleControls shows it, before
     * hideControlsRunnable runs.
     */
    private int idleTimeoutMs = 3000;
    /**
     * URL-encoded JSON of localized texts. It comes from the intent or saved state, is decoded in
     * applyLocalizedStrings and is saved again in onSaveInstanceState.
     */
    private String jsonStrings;
    private String bufferingText;
    private String cannotConnectText;
    private boolean paused = false;
    ProgressIndicator progressIndicator;
    private TextView zoomLevelView;
    /**
     * One instance is shared by the zoom preview, both gesture listeners and the picture fragment,
     * so every zoom change is seen by all of them.
     */
    private AnimatedZoomMath zoomMath = new AnimatedZoomMath();
    private FrameLayout zoomContainer;
    ZoomPanView zoomView;
    private GestureDetector gestureDetector;
    private VideoGestureListener videoGestureListener;
    private ScaleGestureDetector scaleGestureDetector;
    private TwoFingerTapDetector panGestureListener;
    /**
     * Created with the activity; used only to post and cancel hideControlsRunnable.
     */
    private Handler handler = new Handler();
    private Runnable hideControlsRunnable = new HideViewsRunnable(this);
    /**
     * Passed to the picture fragment in onViewReady when that fragment is ZoomConfigurable.
     */
    private VideoPlayerInterfaces.AspectRatioListener aspectRatioListener = new AspectRatioListenerAdapter(this);
    /**
     * Rebuilt from the "resourceJson" extra or saved state; set to null if that text cannot be
     * parsed.
     */
    private NamedCameraUrl resource;
    RelativeLayout upBar;
    private String doneText;

    public static void launch(Activity activity, String cameraName, String imageURL, String imageDesc,
                              String jsonStrings, WebView webView, String keepAliveJs) {
        Log.d(TAG, "imageUrl: " + imageURL + ", imageDesc:" + imageDesc);
        // Stored statically on BaseKeepAliveActivity before the activity starts.
        BaseKeepAliveActivity.setWebView(webView);
        NamedCameraUrl resource = new NamedCameraUrl(cameraName, imageURL, imageDesc);
        Intent intent = new Intent(activity, IcPictureViewActivity.class);
        intent.setFlags(0x24020000);
        // The picture travels as NamedCameraUrl's text form under "resourceJson" and is rebuilt
        // from that text by restoreState.
        intent.putExtra("resourceJson", resource.toString());
        intent.putExtra("keep_alive_js_call", keepAliveJs);
        intent.putExtra("jsonStrings", jsonStrings);
        activity.startActivity(intent);
    }

    /**
     * Reads the same two keys that launch and onSaveInstanceState write. A null bundle leaves the
     * fields unchanged. If parsing fails, resource becomes null and jsonStrings is not read.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                resource = new NamedCameraUrl(savedInstanceState.getString("resourceJson"));
                jsonStrings = savedInstanceState.getString("jsonStrings");
            } catch (Exception e) {
                resource = null;
                e.printStackTrace();
                return;
            }
            Log.d(TAG, resource.toString());
            Log.d(TAG, jsonStrings != null ? jsonStrings : "");
        }
    }

    private void applyLocalizedStrings(String jsonStrings) {
        if (debuggable) {
            Log.e(TAG, "Overriding strings.");
        }
        Resources resources = getResources();
        JSONObject jsonStringObj = null;
        try {
            // URLDecoder.decode throws on a null jsonStrings, and a bad encoding or bad JSON also
            // throws; any of these leaves jsonStringObj null, which is then passed as is to the
            // lookups below.
            jsonStringObj = new JSONObject(URLDecoder.decode(jsonStrings, "UTF-8"));
        } catch (Exception e) {
            if (debuggable) {
                Log.v(TAG, "Exception on overriding lang strings from JSON. Using the device strings. ");
            }
        }
        doneText = LocalizedStrings.optStringOrDefault(
                jsonStringObj, "strButtonDone",
                resources.getString(StringResources.STR_DONE));
        cannotConnectText = LocalizedStrings.optStringOrDefault(
                jsonStringObj, "strCannotConnectToCameraPlain",
                resources.getString(StringResources.STR_ERROR_CANNOT_CONNECT_TO_CAMERA));
        bufferingText = LocalizedStrings.optStringOrDefault(
                jsonStringObj, "strBuffering",
                resources.getString(StringResources.STR_BUFFERING));
        // Replaces the keep-alive script with the one from the JSON key, or with the scheduler
        // call given here.
        keepAliveJs = LocalizedStrings.optDecodedString(
                jsonStringObj, "resetIdleTimeoutURL", "javascript:scheduler.resetUserInactivityTimer()", false);
    }

    /**
     * Every status callback comes through here; runOnUiThread runs the dismiss at once on the UI
     * thread, or posts it there from any other thread.
     */
    private void updateViews() {
        runOnUiThread(new DismissProgressRunnable(this));
    }

    /**
     * Does nothing until onCreate has found progressIndicator. Errors are swallowed and are logged
     * only in debuggable builds.
     */
    private void showProgressBar() {
        try {
            if (debuggable) {
                Log.d(TAG, "showProgressBar start ");
            }
            if (progressIndicator != null) {
                progressIndicator.showSpinner();
                progressIndicator.setMessage(bufferingText);
                progressIndicator.show();
            }
        } catch (Exception e) {
            if (debuggable) {
                Log.v(TAG, "Exception in showProgressBar: " + e.getMessage(), e);
                return;
            }
        }
        return;
    }

    @Override
    public void onScaleChanged(float currentScale) {
        // The label shows only from 1.1x up. For example, 1.05 hides it and 2.0 shows "2.0x",
        // formatted in the default locale.
        if (currentScale >= 1.1F) {
            zoomLevelView.setVisibility(View.VISIBLE);
        } else {
            zoomLevelView.setVisibility(View.GONE);
        }
        zoomLevelView.setText(String.format("%.1fx", new Object[]{Float.valueOf(currentScale)}));
    }

    /**
     * Every event reaches the tap and scale detectors. videoGestureListener gets the event only
     * when panGestureListener returns false, so a two-finger gesture it takes is not also handled
     * as a video gesture.
     */
    @Override
    public void dispatchTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        if (!panGestureListener.onTouchEvent(event)) {
            videoGestureListener.onTouchEvent(event);
        }
        // touch down or up counts as user activity for the keep-alive
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent();
            intent.setAction("com.elnotra.plugin.keepalive.broadcast");
            intent.putExtra("_forced_", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * The error object is not read; only the fixed cannot-connect text is shown, after views are
     * refreshed.
     */
    @Override
    public void showError(Object error) {
        updateViews();
        Toast.makeText(this, cannotConnectText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showStatus(Object status) {
        updateViews();
    }

    @Override
    public void onControlsVisibilityChanged(boolean controlsVisible) {
        toggleControls(controlsVisible);
    }

    /**
     * Shows the bar and caption only when the bar is not shown and controlsVisible is false; every
     * other case hides both. When showing, a pending hide is removed before a new one is posted,
     * so only one hide is queued, 3000 ms by default.
     */
    public void toggleControls(boolean controlsVisible) {
        boolean shown = upBar.isShown();
        if (!shown && !controlsVisible) {
            upBar.setVisibility(View.VISIBLE);
            captionView.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, idleTimeoutMs);
            return;
        } else {
            upBar.setVisibility(View.GONE);
            captionView.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Refreshes views and then shows the buffering spinner; nothing here finishes the activity.
     */
    @Override
    public void scheduleCloseActivity() {
        updateViews();
        showProgressBar();
    }

    @Override
    public void cancelCloseActivity() {
        updateViews();
    }

    @Override
    public void onReset() {
        updateViews();
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK, the same as the back button in onClick.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The main layout also uses this listener, but only the back button's id leads to any action.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ViewIds.buttonBack) {
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            Log.e(TAG, "onClick caught " + e, e);
        }
    }

    /**
     * Order matters. Restoring state fills jsonStrings before applyLocalizedStrings reads it, and
     * the strings are applied before doneText labels the back button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debuggable) {
            Log.d(TAG, "onCreate()");
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            // A fresh start reads the launch intent's extras the same way onNewIntent does.
            onNewIntent(getIntent());
        }
        try {
            applyLocalizedStrings(jsonStrings);
        } catch (Exception e) {
            Log.e(TAG, "caught " + e + "\nmJsonStrings : " + jsonStrings, e);
        }
        requestWindowFeature(1);
        setContentView(LayoutIds.picture_viewer);
        getWindow().setFormat(-3);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        zoomContainer = (FrameLayout) findViewById(ViewIds.cntZoomMapContainer);
        zoomLevelView = (TextView) findViewById(ViewIds.txtZoomLevel);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        zoomView = new ZoomPanView(this);
        // The preview is one fifth of the screen in each direction; for example, 1080 by 1920
        // pixels gives 216 by 384.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels / 5,
                displayMetrics.heightPixels / 5);
        zoomView.setLayoutParams(layoutParams);
        zoomView.setZoomMath(zoomMath);
        zoomView.setSimpleOnSingleTapListener(this);
        zoomContainer.addView(zoomView);
        videoGestureListener = new VideoGestureListener(zoomMath);
        gestureDetector = new GestureDetector(this, videoGestureListener);
        videoGestureListener.setControlsListener(this);
        videoGestureListener.setScaleListener(this);
        panGestureListener = new TwoFingerTapDetector(zoomMath);
        panGestureListener.setTapListener(this);
        panGestureListener.setScaleListener(this);
        scaleGestureDetector = new ScaleGestureDetector(this, videoGestureListener);
        upBar = (RelativeLayout) findViewById(ViewIds.upbar);
        captionView = (TextView) findViewById(ViewIds.textViewPictureCaption);
        // Only on first creation are the texts set and the fragment added; after recreation the
        // fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            captionView.setText(resource.getCaption());
            TextView textViewCameraName = (TextView) findViewById(ViewIds.textViewCameraName);
            textViewCameraName.setText(resource.getCameraName());
            getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container,
                    VideoSurfaceFragment.newInstance(resource)).commit();
        }
        RelativeLayout mainLayout = (RelativeLayout) findViewById(ViewIds.main);
        Button buttonBack = (Button) findViewById(ViewIds.buttonBack);
        mainLayout.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        buttonBack.setText(doneText);
        // Found last; showProgressBar checks for null in case it runs before this point.
        progressIndicator = (ProgressIndicator) findViewById(ViewIds.ctlProgressIndicator);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the new intent's extras into resource and jsonStrings, using the keys launch
        // writes.
        restoreState(intent.getExtras());
    }

    @Override
    public void onPause() {
        if (debuggable) {
            Log.d(TAG, "onPause() isfinishing=" + isFinishing());
        }
        super.onPause();
        // Set on pause and cleared on resume.
        paused = true;
        if (zoomView != null) {
            // The preview's null check guards against a pause before onCreate has built it.
            zoomView.stop();
        }
        updateViews();
    }

    @Override
    public void onResume() {
        if (debuggable) {
            Log.d(TAG, "onResume()");
        }
        super.onResume();
        paused = false;
        if (zoomView != null) {
            zoomView.restart();
            // The zoom label is hidden on resume and comes back with the next onScaleChanged at
            // 1.1x or more.
            zoomLevelView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the keys restoreState reads, so a recreated activity gets the same picture and
        // strings.
        bundle.putString("resourceJson", resource.toString());
        bundle.putString("jsonStrings", jsonStrings);
    }

    /**
     * The fragment's root gets the picture container as its first child. Only a ZoomConfigurable
     * fragment is configured. It shares this zoomMath so that gestures and the picture use the
     * same zoom state.
     */
    @Override
    public void onViewReady(View view) {
        getLayoutInflater().inflate(LayoutIds.fragment_picture, (ViewGroup) view, true);
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment instanceof ZoomConfigurable) {
            ((ZoomConfigurable) fragment).setZoomMath(zoomMath);
            ((ZoomConfigurable) fragment).setAspectRatioListener(aspectRatioListener);
        }
    }


}
