/*
 * Live multi-camera viewer: a CustomPager shows one LiveVideoFragment per entry of the
 * ResourceList singleton, under a top bar with the camera name and one indicator dot per camera.
 * The capture button reveals photo and video buttons whose taps load the current CameraUrl's
 * capture URL into the shared WebView. Texts come from a URL-encoded JSON extra, jsonStrings, with
 * device resources passed as defaults, and the same JSON may replace the keep-alive script.
 * Touches on the video surface send forced keep-alive broadcasts to the receiver that
 * BaseKeepAliveActivity registers while resumed.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.support.v4.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.plugin.videoplayer.DrawableIds;
import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.StringResources;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.ui.view.CustomPager;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;
import com.elnotra.plugin.videoplayer.view.gesture.ControlsVisibilityListener;

import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONObject;

public class IcVideoPlayerActivityLive extends BaseKeepAliveActivity implements View.OnClickListener, VideoPlayerInterfaces.SurfaceTouchListener, ControlsVisibilityListener 

{
    public static final String MJPEG_URL_KEY = "mjpegUrl"; 
    public static final String RESET_IDLE_JS = "javascript:scheduler.resetUserInactivityTimer()";
    private static String TAG6 = IcVideoPlayerActivityLive.class.getName();
    /**
     * Set by setLocale and shared by all instances; once set, the override is reapplied in
     * onCreate, onResume and loadStrings.
     */
    private static boolean localeOverridden = false;
    private static Configuration localeConfiguration;
    private LinearLayout tabIndicator;
    private String captureToastPicText, captureToastVideoText;
    private String captureButtonText, doneButtonText , captureVideoButtonText , capturePictureButtonText;
    private RelativeLayout upBar;
    private TextView cameraNameView;
    /**
     * Milliseconds a shown top bar stays up before hideUpbarRunnable hides it.
     */
    private long upbarHideDelayMs = 3000;
    ResourcePagerAdapter pagerAdapter;
    private CustomPager pager;
    /**
     * URL-encoded JSON of UI texts; restored from saved state or read from the intent, and passed
     * to every page fragment.
     */
    String jsonStrings;
    
    private void readBundleExtras(Intent intent) {
    	if(intent.getExtras() != null)
    		jsonStrings = intent.getStringExtra("jsonStrings");
    }    
    /**
     * Refreshes the camera-specific UI from the current resource. A failed cast or lookup is
     * printed and leaves cameraUrl null, which hides the capture button.
     */
    void updateResourceUi(ResourceList resources)
    {
        CameraUrl cameraUrl =  null;
        try
        {
            cameraUrl = (CameraUrl) resources.getCurrentResource();
            cameraNameView.setText(cameraUrl.getCaption());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    	// Shown first on every call, so paging from an offline camera to an online one brings the
    	// button back.
    	findViewById(ViewIds.buttonCapture).setVisibility(View.VISIBLE);
        if(cameraUrl == null || cameraUrl.isCameraOffline())
        	findViewById(ViewIds.buttonCapture).setVisibility(View.GONE);
        // Dots exist only for more than one resource; e.g. with three cameras and current index 1,
        // only the middle dot is enabled.
        if (resources.getResourcesCount() > 1) {
            for (int i = 0; i < resources.getResourcesCount(); ++i) {
                tabIndicator.getChildAt(i).setEnabled(
                        i == resources.getCurrentIndex());
            }
        }
    }
    
    /**
     * Changes the process default locale at once and this activity's resources from the next
     * onCreate, onResume or loadStrings.
     */
    public static void setLocale(Locale locale) {
        Locale.setDefault(locale);
        localeConfiguration = new Configuration();
        localeConfiguration.locale = locale;
        localeOverridden = true;
    }
    
    private void loadStrings(String jsonStrings) 
    {
        Resources resources = getResources();
        JSONObject json = null;
        try {
            if (localeOverridden) {
                getBaseContext().getResources().updateConfiguration(
                        localeConfiguration, null);
            }
            // Any decoding or parsing failure is logged in debuggable builds and leaves json null
            // for the lookups below.
            json = new JSONObject(URLDecoder.decode(jsonStrings, "UTF-8"));


            
            
        } catch (Exception e) {
            if(debuggable )
                Log.v(TAG6, "Exception on overriding lang strings from JSON. Using the device strings. caught " + e + " json=" + jsonStrings,e);
        }
        

        
        // Each text is looked up by its key in the JSON, with the matching device resource string
        // passed as the default.
        captureToastPicText = LocalizedStrings.optStringOrDefault(json,"strAlertToastTakePic", resources.getString(StringResources.STR_ALERT_TOAST_TAKEPIC));
        captureToastVideoText = LocalizedStrings.optStringOrDefault(json,"strAlertToastTakeVid", resources.getString(StringResources.STR_ALERT_TOAST_TAKEVID));
        doneButtonText = LocalizedStrings.optStringOrDefault(json,"strButtonDone", resources.getString(StringResources.STR_DONE));
        captureVideoButtonText = LocalizedStrings.optStringOrDefault(json,"strButtonCaptureVideoclip",resources.getString(StringResources.STR_BUTTON_CAPTURE_VIDEO_CLIP));
        capturePictureButtonText = LocalizedStrings.optStringOrDefault(json,"strButtonCapturePicture",resources.getString(StringResources.STR_BUTTON_CAPTURE_TAKE_PICTURE));
        captureButtonText = LocalizedStrings.optStringOrDefault(json,"strButtonCapture", resources.getString(StringResources.STR_BUTTON_CAPTURE));
        // Replaces the keep-alive script set by BaseKeepAliveActivity; RESET_IDLE_JS has no
        // _forced_ token, so KeepAliveReceiver loads it unchanged.
        keepAliveJs = LocalizedStrings.optDecodedString(json,
                "resetIdleTimeoutURL", RESET_IDLE_JS, false);
    }
    
    /**
     * A true argument or a visible bar hides both bar and dots; only false with a hidden bar shows
     * them, and then schedules the automatic hide.
     */
    final void toggleUpbar(boolean show) {
        if (upBar.isShown() || show) {
            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.GONE);
            }
            upBar.setVisibility(View.GONE);
        } else {
            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.VISIBLE);
            }
            upBar.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the countdown, so the bar stays
            // upbarHideDelayMs after the latest show.
            handler.removeCallbacks(hideUpbarRunnable);
            handler.postDelayed(hideUpbarRunnable, upbarHideDelayMs);
        }
    }

    public LinearLayout mediaButtons;
    /**
     * Created with the activity, so hideUpbarRunnable runs on the main thread, where the views may
     * be changed.
     */
    private Handler handler = new Handler();
    private Runnable hideUpbarRunnable = new UpbarRunnable(this); 
        
    /**
     * Toggles the photo and video buttons. Being private, it does not replace the base class's
     * scheduleCloseActivity, which onStop still calls for the close alarm.
     */
    private void scheduleCloseActivity() {
        if (mediaButtons.isShown()) 
            mediaButtons.setVisibility(View.GONE);
        else 
            mediaButtons.setVisibility(View.VISIBLE);

    }
    
    /**
     * showing true hides the media buttons and the bar; false first closes open media buttons and
     * toggles the bar only when they were already hidden.
     */
    @Override
    public void onControlsVisibilityChanged(boolean showing) {
        if (showing)
        {
            mediaButtons.setVisibility(View.GONE);
            toggleUpbar(showing);
        }
        else
        {
            if (mediaButtons.isShown()) 
                mediaButtons.setVisibility(View.GONE);
            else
                toggleUpbar(showing);
        }
    }
    
    @Override
    public void onClick(View v) {
        try {
            // The current camera is resolved before the branch; any exception in a handler is
            // logged, not rethrown.
            ResourceList resources = ResourceList.getInstance();
            CameraUrl cameraUrl = (CameraUrl) resources.getCurrentResource();
            if (v.getId() == ViewIds.buttonBack) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (v.getId() == ViewIds.buttonCapture) {
                scheduleCloseActivity();
            } else if (v.getId() == ViewIds.buttonTakeVideo) {
                // The media buttons had to be visible for this tap, so the toggle hides them
                // before the capture URL is loaded.
                scheduleCloseActivity();
                Toast.makeText(this, captureToastVideoText, Toast.LENGTH_LONG).show();
                webView.loadUrl(cameraUrl.getCaptureVideoURL());
            } else if (v.getId() == ViewIds.buttonTakePicture) {
                scheduleCloseActivity();
                Toast.makeText(this, captureToastPicText, Toast.LENGTH_LONG).show();
                webView.loadUrl(cameraUrl.getCapturePhotoUrl());;
            }
        } catch (Exception e) {
            Log.e(TAG6, "onClick caught " + e,e);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale override is applied before super.onCreate and any resource lookup, so
        // inflated layouts and default strings use it.
        if (localeOverridden) {
            getBaseContext().getResources().updateConfiguration(
                    localeConfiguration, null);
        }
        // Saved state takes precedence over the intent, so a recreated activity keeps the texts it
        // was started with.
        if (savedInstanceState != null) {
            jsonStrings = savedInstanceState
                    .getString("jsonStrings");
        } else {
            onNewIntent(getIntent());
            readBundleExtras(getIntent());
        }
        // super.onCreate must run even for the early finish below, as Android requires it; the
        // base then registers the close receiver that onDestroy unregisters.
        super.onCreate(savedInstanceState);
        ResourceList resources = ResourceList.getInstance();
        // With no cameras there is nothing to page, so the activity closes before inflating its
        // layout.
        if (resources.getResourcesCount() == 0) {
            finish();
            return;
        }
        
        if(debuggable)
            Log.v(TAG6, "onCreate()");
        
        setContentView(LayoutIds.video_player_live);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
        
        
        // A failure here is logged only in debuggable builds and the setup continues.
        try {
            loadStrings(jsonStrings);
        } catch (Exception e) {
            if(debuggable)
            {
                Log.e(TAG6, "caught " + e + "\nJsonStrings : " + jsonStrings , e);
            }
        }

        tabIndicator = (LinearLayout) findViewById(ViewIds.tabIndicator);
        if (tabIndicator != null && resources.getResourcesCount() > 1) {
            for (int i = 0; i < resources.getResourcesCount(); ++i) {
                ImageView indicator = new ImageView(this);
                indicator.setImageResource(DrawableIds.camera_indicator);
                indicator.setEnabled(i == resources.getCurrentIndex());
                tabIndicator.addView(indicator);
            }
            tabIndicator.invalidate();
        }

        pagerAdapter = new ResourcePagerAdapter(this,getSupportFragmentManager());
        pager = (CustomPager)findViewById(ViewIds.pager);
        pager.setAdapter(pagerAdapter);
        // Opens on the index already held by ResourceList, e.g. the 0 that OpenButtonListener
        // sets.
        pager.setCurrentItem(resources.getCurrentIndex());
        pager.setHintViews(findViewById(ViewIds.leftEdge),
                findViewById(ViewIds.rightEdge));
        pager.setOnPageSelectedListener(new PageSelectListener(this));
        
        upBar = (RelativeLayout)findViewById(ViewIds.upbar);
        
        cameraNameView = (TextView)findViewById(ViewIds.textViewCameraName);
        // Needs tabIndicator and cameraNameView from the lookups above, so it must stay after
        // both.
        updateResourceUi(resources);

        mediaButtons = (LinearLayout) findViewById(ViewIds.mediabuttons);
        
        final Button buttonCapture = (Button) findViewById(ViewIds.buttonCapture);
        final Button buttonTakePicture = (Button)findViewById(ViewIds.buttonTakePicture);
        final Button buttonTakeVideo = (Button)findViewById(ViewIds.buttonTakeVideo);
        
        buttonCapture.setOnClickListener(this);
        buttonTakePicture.setOnClickListener(this);
        buttonTakeVideo.setOnClickListener(this);
        
        buttonCapture.setText(captureButtonText);
        buttonTakePicture.setText(capturePictureButtonText);
        buttonTakeVideo.setText(captureVideoButtonText);

        Button backButton = (Button) findViewById(ViewIds.buttonBack);
        backButton.setOnClickListener(this);
        backButton.setText(doneButtonText);
        
        if(debuggable)
            Log.d(TAG6, "ResetIdleTimeoutURL="+ keepAliveJs);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        if (localeOverridden) {
            getBaseContext().getResources().updateConfiguration(
                    localeConfiguration, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putString("jsonStrings", jsonStrings);
    }


    @Override    
    public boolean onSurfaceTouchEvent(MotionEvent event) {
        // Down and up each send one forced keep-alive, so a tap sends two; moves send none.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP) {
            
            Intent keepAliveIntent = new Intent();
            keepAliveIntent.setAction(KeepAliveReceiver.ACTION_KEEP_ALIVE);
            keepAliveIntent.putExtra(KeepAliveReceiver.EXTRA_FORCED, true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(keepAliveIntent);
        }
        // Returning true claims every surface event, including those that send nothing.
        return true;
    }
}
