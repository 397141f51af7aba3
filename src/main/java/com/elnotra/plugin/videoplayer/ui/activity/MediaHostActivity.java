/*
 * Hosts camera media playback: a pager with one page per camera, a timeline of history and motion
 * events, and an overlay with previous/next, capture and done buttons. Event ranges are fetched
 * over the network by EventsFetchTask when a connection exists, and a cursor loader on the history
 * event table for the current device delivers the stored rows to onLoadFinished. That method
 * rebuilds the EventNavigator's history and motion lists, appends a LIVE entry, picks the current
 * event and calls showMediaEvent, which broadcasts the chosen event locally with the pager
 * position. State is shared through the ResourceList singleton (current camera index and
 * resource), the ApiManager singleton (device id, site config, stop command) and the static
 * pendingRange and locale override, which must be set before onCreate runs. onCreate finishes at
 * once when ResourceList holds no current camera, and onPause tears down the event stream,
 * services and connections only when the activity is finishing.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.SurfaceTouchListener;
import com.elnotra.plugin.videoplayer.DimenIds;
import com.elnotra.plugin.videoplayer.DrawableIds;
import com.elnotra.plugin.videoplayer.LayoutIds;
import com.elnotra.plugin.videoplayer.RawIds;
import com.elnotra.plugin.videoplayer.StringResources;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.data.HistoryEventAccess;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.GetLiveUrlService;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.UpdateService;
import com.elnotra.plugin.videoplayer.network.request.StopEventsBuilder;
import com.elnotra.plugin.videoplayer.network.request.StopEventsRequest;
import com.elnotra.plugin.videoplayer.network.binding.Connections;
import com.elnotra.plugin.videoplayer.network.model.Command2;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.EventNavigator;
import com.elnotra.plugin.videoplayer.playback.EventType;
import com.elnotra.plugin.videoplayer.playback.HistoryEventBuilder;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.provider.tables.HistoryEventTable;
import com.elnotra.plugin.videoplayer.task.EventsFetchTask;
import com.elnotra.plugin.videoplayer.timeline.help.HelpCallback;
import com.elnotra.plugin.videoplayer.timeline.help.HelpFragment;
import com.elnotra.plugin.videoplayer.ui.player.MediaHostFragment;
import com.elnotra.plugin.videoplayer.ui.view.CustomPager;
import com.elnotra.plugin.videoplayer.ui.view.timeline.TimelineScrollListener;
import com.elnotra.plugin.videoplayer.ui.view.VideoClipControllerView;
import com.elnotra.plugin.videoplayer.ui.view.timeline.TimelineScrollView;
import com.elnotra.plugin.videoplayer.ui.view.timeline.TimelineView;
import com.elnotra.plugin.videoplayer.view.BitmapCache;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;
import com.elnotra.plugin.videoplayer.view.gesture.ControlsVisibilityListener;
import com.elnotra.plugin.videoplayer.view.gesture.ScaleListener;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MediaHostActivity extends BaseKeepAliveActivity implements LoaderManager.LoaderCallbacks<Cursor>, OnClickListener,
        ErrorListener, StatusListener, SurfaceTouchListener, ControlsVisibilityListener, ScaleListener,
        HelpCallback, TimelineScrollListener
{
    static String TAG7 = MediaHostActivity.class.getName();
    /**
     * The three actions below are registered in onResume together with the camera-data action, so
     * MediaHostBroadcastReceiver only hears them between onResume and onPause.
     */
    public static final String ACTION_EVENTS_REQUEST_EXECUTED = "com.elnotra.plugin.videoplayer.ACTION_EVENTS_REQUEST_EXECUTED";
    public static final String ACTION_HIDE_LOADING_SPINNER = "com.elnotra.plugin.videoplayer.ACTION_HIDE_LOADING_SPINNER";
    public static final String ACTION_PERFORM_FINISH = "com.elnotra.plugin.videoplayer.ACTION_PERFORM_FINISH";
    public final static String DEVICE_ID = "deviceId";

    /**
     * Bundle key under which onSaveInstanceState stores currentEventTs and restoreState reads it
     * back, defaulting to -1.
     */
    public static final String CURRENT_EVENT_TS = "current_event_ts";
    MediaPagerAdapter pagerAdapter;
    private CustomPager pager;
    private BroadcastReceiver eventReceiver;
    String jsonStrings;
    /**
     * True while the help fragment is on the back stack; onBackPressed uses it to call
     * onHelpFinished after the back press pops the help.
     */
    boolean helpVisible;
    /**
     * Set when a clip reports PLAYING and cleared whenever the user selects an event on the
     * timeline.
     */
    boolean playing;
    private String takePicToastText;
    private String takeVideoToastText;
    private String doneText;
    private String captureClipText;
    private String takePicText;
    private String captureText;

    /**
     * Loader ids are this base plus the current ResourceList index, so each camera has its own
     * loader: camera index 2 uses id 1002, and onCreateLoader and onLoadFinished ignore any id
     * that does not match the current index.
     */
    private static final int LOADER_ID_BASE = 1000;
    /**
     * Overlay auto-hide delays chosen by getOverlayDelay: 2000 ms for a LIVE event, 5000 ms for
     * every other type.
     */
    private static final int DELAY_LIVE_MS = 2000;
    private static final int DELAY_DEFAULT_MS = 5000;

    /**
     * KK gives hours 00 to 11 with an AM/PM marker, so 13:05 shows as "01:05 PM" and 12:30 as
     * "00:30 PM"; used only for the scroll time hint.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("KK:mm a");
    private LinearLayout tabIndicator;
    private TextView cameraNameView;
    private TextView mediaEventCaptionView;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private View navigationOverlay;
    private View mediaBar;
    private LinearLayout mediaButtons;
    /**
     * Holds the history and motion lists and the current event; the timeline view draws from this
     * same instance, and onLoadFinished replaces its lists while holding its lock.
     */
    EventNavigator timeline;
    TimelineView timelineView;
    TimelineScrollView timelineScroller;
    private EventsFetchTask eventLoader;
    /**
     * Timestamp of the event last shown, or -1 for none; showMediaEvent compares against it to
     * skip rebroadcasting the same event, and onLoadFinished treats any value of 0 or below as
     * "nothing chosen yet".
     */
    long currentEventTs = -1;
    private Handler handler = new Handler();
    /**
     * Posted by showOverlayFor and removed by showOverlayNow, the help display and onPause, so
     * only one pending hide exists at a time.
     */
    private Runnable hideOverlayTask = new ResumeCheckRunnable(this);
    VideoClipControllerView clipController;
    /**
     * Set by restoreState so the next load re-scrolls the timeline and refetches the last 24
     * hours; cleared by that load.
     */
    boolean restoring = false;
    /**
     * Stays true until a load finds a MediaHostFragment attached and shows the current event, so
     * later loads keep retrying the first display.
     */
    private boolean firstLoad = true;

    private BitmapCache bitmapProvider;
    View timelineLoader;
    TextView timelineTimeHint;
    private static final String HELP_FRAGMENT_TAG = "help_fragment";
    /**
     * Static so a range requested before this screen exists survives until onCreate, which fetches
     * it and clears it.
     */
    private static long[] pendingRange;

    /**
     * Set once any MediaHostFragment attaches; nothing here clears it, so it stays true for the
     * life of the activity.
     */
    private boolean fragmentAttached;
    /**
     * Set only by setLocale and never reset here; onCreate, onResume and applyLocalizedStrings
     * reapply overrideConfiguration while it is true.
     */
    private static boolean localeOverridden = false;
    private static Configuration overrideConfiguration;

    /**
     * Changes the JVM default locale immediately, but resources pick up the stored configuration
     * only at the next onCreate, onResume or applyLocalizedStrings of an instance.
     */
    public static void setLocale(Locale locale)
    {
        Locale.setDefault(locale);
        overrideConfiguration = new Configuration();
        overrideConfiguration.locale = locale;
        localeOverridden = true;
    }

    /**
     * Does nothing for a null event. Otherwise it always marks the event current and scrolls to
     * it, but only updates the media bar and broadcasts when forced or when the timestamp differs
     * from the last one shown; selecting the same event twice unforced just scrolls the second
     * time. The broadcast carries the current camera index as "position" and the event as
     * "history_event".
     */
    void showMediaEvent(CameraEvent event, boolean forced)
    {
        if(debuggable) Log.d(TAG7, "showMediaEvent is called, forced:" + forced);
        if(null != event)
        {
            timeline.setCurrentEvent(event.getTs());

            timelineScroller.scrollToEvent(event);

            if(forced || currentEventTs != event.getTs())
            {
                updateMediaBar(event);
                final LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(MediaHostActivity.this);
                final Intent intent = new Intent("com.elnotra.plugin.videoplayer.ACTION_START_ACTIVITIES");
                if(debuggable) Log.d(TAG7, "sending broadcast to load event:" + event.toString());
                if(debuggable) Log.d(TAG7, "==>sending broadcast to load event:" + "com.elnotra.plugin.videoplayer.ACTION_START_ACTIVITIES" + "|" +
                        ResourceList.getInstance().getCurrentIndex() + "|"
                + event.getType());

                intent.putExtra("position", ResourceList.getInstance().getCurrentIndex());
                intent.putExtra("history_event", event);

                lbManager.sendBroadcast(intent);
            }
            // Updated after the comparison above, so that check always sees the previously shown
            // timestamp.
            currentEventTs = event.getTs();
        }
    }

    /**
     * Requests the month before ts, but only while a network connection is available; offline the
     * call does nothing. The current resource must be a CameraUrl, since it is cast without a
     * check.
     */
    void loadEventsBefore(long ts)
    {
        if(cancelCloseActivity())
        {
            // The 24L literal keeps this in long arithmetic: 24*60*60*1000*30 is 2,592,000,000,
            // above the int maximum of 2,147,483,647. For ts = T the window is T - 2,592,000,000
            // up to T - 1, excluding the event itself.
            final long min = ts - (24L * 60 * 60 * 1000 * 30); //month
            final long max = ts - 1;
            ResourceList resourceList = ResourceList.getInstance();
            CameraUrl cameraUrl = (CameraUrl)resourceList.getCurrentResource();
            String deviceId = cameraUrl.getId();
            final Bundle args = EventsFetchTask.buildArgs(deviceId, min, max, 24, false);
            eventLoader.start(true, args);
        }
    }

    /**
     * Expects at least two entries, start then end; onLoadFinished passes -1 as the end. Like
     * loadEventsBefore it fetches only when connected.
     */
    void fetchEventsRange(long[] range)
    {
        if(cancelCloseActivity())
        {
            final ResourceList resourceList = ResourceList.getInstance();
            final CameraUrl cameraUrl = (CameraUrl)resourceList.getCurrentResource();
            final String deviceId = cameraUrl.getId();
            final Bundle args = EventsFetchTask.buildArgs(deviceId, range[0], range[1], LOADER_ID_BASE, true);
            eventLoader.start(true, args);
        }
    }

    /**
     * The request manager gets the application context before UpdateService starts; stopServices
     * stops the service again when the activity finishes.
     */
    private void startUpdates()
    {
        HttpRequestManager.getInstance().setContext(getApplicationContext());
        startService(new Intent(this, UpdateService.class));
    }

    /**
     * Keeps the range the web app asked for; the next screen created loads it.
     */
    public static void loadEventsRange(long[] range)
    {
        // Because the field is static, a call made while an instance already exists is only used
        // by the next onCreate.
        pendingRange = range;
    }

    /**
     * Called from onPause only when the activity is finishing.
     */
    private void stopServices()
    {
        stopService(new Intent(this, UpdateService.class));
        stopService(new Intent(this, GetLiveUrlService.class));
    }
    //#############################################################################################
    //############################## Lifecycle/flow methods #######################################
    //#############################################################################################

    private void showHelpIfNeeded(Bundle savedInstanceState)
    {
        // The help appears only on a fresh start (no saved state) and only if it has not been
        // marked shown; it is marked at once, so it shows at most one time. It goes on the back
        // stack, so a back press removes it, and the overlay's hide task is cancelled so the
        // overlay stays visible beneath it.
        if(!HelpFragment.isHelpShown(getApplicationContext()) && null == savedInstanceState)
        {
            findViewById(ViewIds.helpScreen).setVisibility(View.VISIBLE);
            HelpFragment helpFragment = HelpFragment.newInstance(HelpFragment.buildHint(jsonStrings));
            getSupportFragmentManager().beginTransaction().add(ViewIds.helpScreen, helpFragment, HELP_FRAGMENT_TAG).addToBackStack(null).commit();
            HelpFragment.markHelpShown(getApplicationContext());
            handler.removeCallbacks(hideOverlayTask);
            helpVisible = true;
        }
    }
    /**
     * Shows the overlay with the capture submenu closed, shows the camera dots only for a LIVE
     * event, and restarts the hide timer. A timeout of -1 (no current event) is clamped to zero by
     * Handler, so the overlay is hidden right away.
     */
    void showOverlayFor(long timeout)
    {
        mediaButtons.setVisibility(View.GONE);
        navigationOverlay.setVisibility(View.VISIBLE);
        if(null != timeline.getCurrentEvent() && timeline.getCurrentEvent().getType() == EventType.LIVE)
            tabIndicator.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, timeout);
    }

    /**
     * Returns -1 before onCreate has created the timeline, as well as when it has no current
     * event.
     */
    final int currentOverlayDelay()
    {
        return null == timeline ? -1 : getOverlayDelay(timeline.getCurrentEvent());
    }

    /**
     * Maps an event to its hide delay: LIVE gives 2000, CLIP or PIC give 5000, and null gives -1.
     */
    private int getOverlayDelay(CameraEvent event)
    {
        int timeout;
        if(null == event)
            timeout = -1;
        else
        {
            switch(event.getType())
            {
                case LIVE:
                    timeout = DELAY_LIVE_MS;
                    break;
                default:
                    timeout = DELAY_DEFAULT_MS;
                    break;
            }
        }
        return timeout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // The override is applied before any layout is inflated, so views load text in the
        // overridden locale.
        if(localeOverridden)
            getBaseContext().getResources().updateConfiguration(overrideConfiguration, null);

        // A restored instance takes jsonStrings and currentEventTs from the bundle; a fresh one
        // hands the intent to onNewIntent and then reads jsonStrings from its extras.
        if(null != savedInstanceState)
            restoreState(savedInstanceState);
        else
        {
            onNewIntent(getIntent());
            readJsonStrings(getIntent());
        }
        ResourceList resourceList = ResourceList.getInstance();
        // Without a current camera the activity finishes here without building any views.
        if(resourceList.getResourcesCount() == 0 || resourceList.getCurrentResource() == null)
            finish();
        else
        {
            bitmapProvider = new BitmapCache();
            if(debuggable) Log.v(TAG7, "onCreate()");
            setContentView(LayoutIds.activity_media_host);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            // The screen is kept on while this window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // substitute strings with any values supplied in json blob
            try
            {
                // applyLocalizedStrings catches its own errors. If the JSON cannot be read, the
                // text fields fall back to the resource defaults.
                applyLocalizedStrings(jsonStrings);
            }
            catch(Exception e)
            {
                if(debuggable)  Log.e(TAG7, "caught " + e + "\nJsonStrings : " + jsonStrings, e);
            }

            // collect views
            navigationOverlay = findViewById(ViewIds.navigationOverlay);
            // Touches on the timeline area go through MediaHostTouchListener.
            findViewById(ViewIds.timelineScroller).setOnTouchListener(new MediaHostTouchListener(this));

            // extract references to UI elements
            mediaBar = findViewById(ViewIds.mediabar);
            mediaButtons = (LinearLayout)findViewById(ViewIds.mediabuttons);
            TextView captureButton = (TextView)findViewById(ViewIds.buttonCapture);
            Button takePictureButton = (Button)findViewById(ViewIds.buttonTakePicture);
            Button takeVideoButton = (Button)findViewById(ViewIds.buttonTakeVideo);
            TextView doneButton = (TextView)findViewById(ViewIds.buttonBack);
            // All four buttons share onClick, which dispatches on the view id.
            doneButton.setOnClickListener(this);
            captureButton.setOnClickListener(this);
            takePictureButton.setOnClickListener(this);
            takeVideoButton.setOnClickListener(this);

            // These fields were filled by applyLocalizedStrings, either from the JSON or from
            // resource defaults.
            doneButton.setText(doneText);
            captureButton.setText(captureText);
            takePictureButton.setText(takePicText);
            takeVideoButton.setText(captureClipText);

            cameraNameView = (TextView)findViewById(ViewIds.captionCameraName);
            mediaEventCaptionView = (TextView)findViewById(ViewIds.mediaEventCaption);

            clipController = (VideoClipControllerView)findViewById(ViewIds.videoClipControllerView);
            clipController.setOnControllerActionListener(new MediaHostControlsListener(this));

            prevButton = (ImageButton)findViewById(ViewIds.buttonPrev);
            prevButton.setOnClickListener(new PreviousEventClickListener(this));
            // Both arrows start disabled with their disabled icons; updateNavButtons switches them
            // once events are loaded.
            prevButton.setEnabled(false);
            prevButton.setImageBitmap(
                    bitmapProvider.getScaledBitmap(getApplicationContext(),
                    RawIds.player_prev_disabled,
                    getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size),
                    getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size)));

            nextButton = (ImageButton)findViewById(ViewIds.buttonNext);
            nextButton.setOnClickListener(new NextEventClickListener(this));
            nextButton.setEnabled(false);
            nextButton.setImageBitmap(
                    bitmapProvider.getScaledBitmap(
                    getApplicationContext(),
                    RawIds.player_next_disabled,
                    getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size),
                    getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size)));
            // The navigator must exist before the views below, because the timeline view keeps
            // this reference.
            timeline = new EventNavigator();

            // timeline view gets the list of all events
            timelineView = (TimelineView)findViewById(ViewIds.timelineView);
            timelineView.setTimeline(timeline);
            // The visible span of the timeline comes from the site config's retention days.
            timelineView.setRetentionDays(ApiManager.getInstance().getSiteConfig().getRetentionDays());
            timelineView.setJsonStrings(jsonStrings);

            // timeline scroller handles interaction and hosts the timeline view
            timelineScroller = (TimelineScrollView)findViewById(ViewIds.timelineScroller);
            timelineScroller.setOnTimelineScrollViewEventsListener(this);
            timelineScroller.setShadeViews(findViewById(ViewIds.timelineLeftEdge),
                    findViewById(ViewIds.timelineRightEdge));
            timelineLoader = findViewById(ViewIds.timelineLoader);
            // The spinner and the time hint start hidden; the hint is shown only while the
            // timeline is being scrolled.
            timelineLoader.setVisibility(View.GONE);
            timelineTimeHint = (TextView)findViewById(ViewIds.timelineTimeHint);
            timelineTimeHint.setVisibility(View.GONE);

            tabIndicator = (LinearLayout)findViewById(ViewIds.tabIndicator);
            // One dot per camera, added only when there are at least two cameras; with three
            // cameras at index 1 the dots are disabled, enabled, disabled. refreshResourceUi later
            // relies on the child count matching the camera count.
            if(null != tabIndicator && resourceList.getResourcesCount() > 1)
            {
                for(int i = 0; i < resourceList.getResourcesCount(); i++)
                {
                    ImageView img = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(DimenIds.multimedia_history_tab_dot_size),
                            getResources().getDimensionPixelOffset(DimenIds.multimedia_history_tab_dot_size));
                    params.setMargins(
                            getResources().getDimensionPixelOffset(DimenIds.multimedia_history_tab_dot_padding),
                            0,
                            getResources().getDimensionPixelOffset(DimenIds.multimedia_history_tab_dot_padding),
                            0);
                    img.setLayoutParams(params);
                    img.setImageResource(DrawableIds.camera_indicator);
                    img.setEnabled(i == resourceList.getCurrentIndex());
                    tabIndicator.addView(img);
                }
                tabIndicator.invalidate();
                timelineTimeHint.requestLayout();
            }

            // layout pager contains one page per camera
            pagerAdapter = new MediaPagerAdapter(this, getSupportFragmentManager());
            pager = (CustomPager)findViewById(ViewIds.pager);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(resourceList.getCurrentIndex());
            pager.setHintViews(findViewById(ViewIds.leftEdge), findViewById(ViewIds.rightEdge));
            pager.setOnTouchListener(new MediaHostViewTouchListener(this));
            pager.setOnPageSelectedListener(new CameraSelectedListener(this));

            // eventLoader has to exist before fetchEventsRange runs below. pendingRange is cleared
            // even when the fetch was skipped for lack of a network, so an offline start drops
            // that range.
            startUpdates();
            eventLoader = new EventsFetchTask(getApplicationContext());
            if(null != pendingRange)
                fetchEventsRange(pendingRange);
            pendingRange = null;
            refreshResourceUi();
            showHelpIfNeeded(savedInstanceState);
            // if any event stream remain open, close it before opening a new one
            stopEventStream();
            // set current device in apimanager
            ApiManager.getInstance().setDeviceId(getApplicationContext(), ((CameraUrl)ResourceList.getInstance().getCurrentResource()).getId());
        }
    }

    /**
     * The null checks cover the early finish in onCreate, where neither object is created.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(eventLoader != null)
            eventLoader.cancel();
        if(bitmapProvider != null)
            bitmapProvider.clearCache();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);
        restoreState(state);
    }

    /**
     * After a process restart this runs from onCreate and again from onRestoreInstanceState; it
     * only copies values and sets flags, so running it twice gives the same result. The flags make
     * the next load re-scroll and show the event again.
     */
    private void restoreState(Bundle state)
    {
        jsonStrings = state.getString("jsonStrings");
        currentEventTs = state.getLong(CURRENT_EVENT_TS, -1);
        restoring = true;
        firstLoad = true;
    }

    @Override
    public void onBackPressed()
    {
        // super pops the back stack, which removes the help fragment if it is showing.
        super.onBackPressed();
        if(helpVisible)
            onHelpFinished();
    }

    @Override
    public void onHelpFinished()
    {
        // Restarts the overlay hide timer that showHelpIfNeeded cancelled.
        helpVisible = false;
        showOverlayFor(currentOverlayDelay());
    }

    /**
     * Resets the bar first (arrow state, media bar, clip controls, dots, capture button) and then
     * shows what the event type needs. The overlay delay comes from the timeline's current event,
     * which showMediaEvent sets before calling this.
     */
    private void updateMediaBar(CameraEvent event)
    {
        updateNavButtons();
        mediaBar.setVisibility(View.GONE);
        // disable clip buttons for now. the clip controller will forget its state
        clipController.release();
        tabIndicator.setVisibility(View.GONE);
        View CaptureView = findViewById(ViewIds.buttonCapture);
        CaptureView.setVisibility(View.GONE);
        if(null != event)
        {
            showOverlayFor(currentOverlayDelay());

            switch(event.getType())
            {
                // For live, refreshResourceUi decides whether the capture button appears; the
                // media bar stays hidden.
                case LIVE:
                    refreshResourceUi();
                    return;

                // CLIP falls through to PIC after resetting the clip controls, so both show the
                // caption and the media bar.
                case CLIP:
                    clipController.reset();
                case PIC:
                    mediaEventCaptionView.setVisibility(View.VISIBLE);
                    // The regex removes anything between angle brackets, so "<b>Door</b> opened"
                    // becomes "Door opened".
                    mediaEventCaptionView.setText(String.format(
                            getString(StringResources.media_capture_formatted_text),
                            event.getShortDateTxt(), event.getTimeTxt(),
                            event.getHistoryTxt().replaceAll("\\<[^>]*>", "")));
                    mediaBar.setVisibility(View.VISIBLE);
                    return;

                default:
                    return;
            }
        }
    }

    /**
     * Finishes the activity when there is no current camera. Any exception while setting the
     * caption is only logged, and the rest of the refresh still runs.
     */
    final void refreshResourceUi()
    {
        final ResourceList resourceList = ResourceList.getInstance();

        CameraUrl cameraUrl = null;
        try
        {
            cameraUrl = (CameraUrl)resourceList.getCurrentResource();

            if(null == cameraUrl)
            {
                finish();
                return;
            }
            cameraNameView.setText(cameraUrl.getCaption());
        }
        catch(Exception e)
        {
            if(debuggable) Log.e(TAG7, "Error setting camera name into UI", e);
        }

        // The capture button is hidden first and shown again below only for a live event on an
        // online camera.
        findViewById(ViewIds.buttonCapture).setVisibility(View.GONE);

        CameraEvent event = timeline.getCurrentEvent();

        if( null != event  &&
             event.getType() == EventType.LIVE      &&
             null != cameraUrl)
        {
            // the capture button is shown only for a live camera that is online
            if(!cameraUrl.isCameraOffline())
                findViewById(ViewIds.buttonCapture).setVisibility(View.VISIBLE);
        }
        // Enables only the dot for the current camera; this depends on onCreate having added one
        // dot per camera.
        if(resourceList.getResourcesCount() > 1)
            for(int i = 0; i < resourceList.getResourcesCount(); i++)
                tabIndicator.getChildAt(i).setEnabled(i == resourceList.getCurrentIndex());
    }
    //#############################################################################################
    //############################## User initiated actions #######################################
    //#############################################################################################

    final void showOverlayNow()
    {
        mediaButtons.setVisibility(View.GONE);
        navigationOverlay.setVisibility(View.VISIBLE);
        if(null != timeline.getCurrentEvent() && timeline.getCurrentEvent().getType() == EventType.LIVE)
            tabIndicator.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideOverlayTask);
    }

    private void toggleMediaButtons()
    {
        if(mediaButtons.isShown())
            mediaButtons.setVisibility(View.GONE);
        else
            mediaButtons.setVisibility(View.VISIBLE);
    }

    /**
     * A true value always goes through the hiding branch of toggleNavigationOverlay. A false value
     * first closes the capture submenu if it is open, and otherwise toggles the overlay.
     */
    @Override
    public void onControlsVisibilityChanged(boolean visible)
    {
        if(visible)
            toggleNavigationOverlay(visible);
        else if(mediaButtons.isShown())
            mediaButtons.setVisibility(View.GONE);
        else
            toggleNavigationOverlay(visible);
    }

    @Override
    public void onScrolling(int scrollX)
    {
        final Date date = new Date();
        // Converts the scroll offset into a time using the timeline view's scale, then formats it
        // for the hint.
        date.setTime(timelineView.timeAtX(scrollX));
        timelineTimeHint.setText(timeFormat.format(date));
    }

    /**
     * Can be called from any thread: the camera change is posted to the UI thread. This log line
     * is written whether or not debuggable is set.
     */
    public void switchCamera(String cameraId)
    {
        Log.i(TAG7, "Camera Changed to camera Id : " + cameraId);
        MediaHostActivity.this.runOnUiThread(new CameraChangeRunnable(this,cameraId));
    }

    @Override
    public void onScrollStarted(int scrollX)
    {
        timelineTimeHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollSettled(int scrollX)
    {
        // When scrolling stops, the hint is hidden and the range under the new scroll position is
        // fetched.
        timelineTimeHint.setVisibility(View.GONE);
        fetchEventsRange(timelineView.rangeAtX(scrollX));
    }

    /**
     * Not forced, so tapping the event already shown does not broadcast it again.
     */
    @Override
    public void onEventSelected(CameraEvent event)
    {
        playing = false;
        showMediaEvent(event, false);
    }

    // //#############################################################################################
    //############################## fragment action result handlers ###############################
    //#############################################################################################

    @Override
    public void onScaleChanged(float factor)
    {
        pager.setZoom(factor);
    }

    /**
     * For a current CLIP event, the three playback errors reset the clip controls. UNAUTHORIZED
     * and USER_SESSION_TIMEOUT finish the activity for any event type; other codes are ignored.
     */
    @Override
    public void onError(ErrorCode error)
    {
        if(null != timeline.getCurrentEvent() && timeline.getCurrentEvent().getType() == EventType.CLIP)
            switch(error)
            {
                case UNKNOWN:
                case ERROR_PLAYING:
                case UNSUPPORTED_FORMAT:
                    clipController.resetControls();
                    break;
            }

        switch(error)
        {
            case UNAUTHORIZED:
                finish();
                break;
            case USER_SESSION_TIMEOUT:
                finish();
                break;
        }
    }

    /**
     * Reacts only while the current event is a CLIP.
     */
    @Override
    public void onStatusChange(StatusCode status)
    {
        if(null != timeline.getCurrentEvent() && timeline.getCurrentEvent().getType() == EventType.CLIP)
            switch(status)
            {
                case CONNECTING:
                    try
                    {
                        // Gets the fragment for the current page and looks up its child media
                        // fragment. If that fragment implements MediaPlayerControl, it is handed
                        // to the clip controller; otherwise nothing is attached. Both the try and
                        // the catch end with break, so CONNECTING never falls into PLAYING.
                        MediaHostFragment mediaHostFragment = (MediaHostFragment)pagerAdapter.instantiateItem(null, pager.getCurrentItem());
                        Fragment thisFragment = mediaHostFragment.getChildFragmentManager().findFragmentById(ViewIds.media_fragment);
                        if( thisFragment instanceof MediaController.MediaPlayerControl)
                        {
                            clipController.setMediaPlayer((MediaController.MediaPlayerControl)thisFragment);
                        }
                        break;
                    }
                    catch(Exception e)
                    {
                        if(debuggable)
                            Log.e(TAG7, "Error setting media player for clip controller", e);
                        break;
                    }

                // Progress updates start only once playback is reported; onPause stops them and
                // detaches the player.
                case PLAYING:
                    playing = true;
                    clipController.startUpdates();
                    break;
            }
    }

    /**
     * Down and up touches on the video surface send a forced keep-alive broadcast; move events
     * send nothing. Always returns true, so the surface consumes every touch.
     */
    @Override
    public boolean onSurfaceTouchEvent(MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
        {
            Intent intent = new Intent();
            intent.setAction("com.elnotra.plugin.keepalive.broadcast");
            intent.putExtra("_forced_", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        return true;
    }

    //#############################################################################################
    //############################## Private part - these are for the inner workings of this module
    //#############################################################################################

    // ################# UI event listeners calling hooks on the Activity class #########################
    // ################# these have to be pub/package scope for the listeners to access #################

    // ################################### Loader stuff #######################################
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle data)
    {
        final ResourceList resourceList = ResourceList.getInstance();
        final CameraUrl cameraUrl = (CameraUrl)resourceList.getCurrentResource();

        return null == cameraUrl || id != (LOADER_ID_BASE + resourceList.getCurrentIndex()) ? null :
                new CursorLoader(this, HistoryEventTable.getContentUri(this, "historyevent"), null,
                        "device_id=?", new String[]{cameraUrl.getId()},
                        "_id");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> objectLoader, Cursor cursor)
    {
        try
        {
            ResourceList resourceList = ResourceList.getInstance();
            // handle recycling
            if(objectLoader.getId() != resourceList.getCurrentIndex() + LOADER_ID_BASE ||
                    null == cursor || cursor.isClosed())
                return;

            if(debuggable)
                Log.d(TAG7, "onLoadFinished, got " + cursor.getCount() + " records to draw!");

            if(!isFinishing())
            {
                // With no event chosen yet (timestamp 0 or below), the site config's selected
                // event timestamp is used instead.
                final boolean updateTimebadge = currentEventTs <= 0;

                currentEventTs = updateTimebadge ? ApiManager.getInstance().getSiteConfig().getSelectedEventTs() : currentEventTs;

                final List<CameraEvent> history = new ArrayList<CameraEvent>();
                final List<CameraEvent> motion = new ArrayList<CameraEvent>();
                if(cursor.moveToFirst())
                {
                    final HistoryEventAccess eventDao = new HistoryEventAccess(this);
                    // Each row is sorted into history or motion by type; UNDEFINED rows are
                    // dropped.
                    while(!cursor.isAfterLast())
                    {
                        CameraEvent ce = eventDao.readHistoryEvent(cursor);
                        if(ce.getType() != EventType.UNDEFINED)
                            if(ce.getType() != EventType.MOTION)
                                history.add(eventDao.readHistoryEvent(cursor));
                            else
                                motion.add(eventDao.readHistoryEvent(cursor));
                        cursor.moveToNext();
                    }
                }

                if(!isFinishing())
                {
                    timelineView.updateWindow();
                    // refresh live time
                    if(timeline.getCurrentEvent() != null && timeline.getCurrentEvent().getType() == EventType.LIVE)
                        currentEventTs = timelineView.getCurrentTsUTC();

                    // A synthetic LIVE event at the view's current UTC time is appended after the
                    // stored history events.
                    history.add(new HistoryEventBuilder()
                            .ts(timelineView.getCurrentTsUTC())
                            .type(EventType.LIVE)
                            .build());

                    // Both lists are replaced while holding the navigator's lock, so code that
                    // locks on the same object never sees a half-filled list.
                    synchronized(timeline)
                    {
                        timeline.getHistoryEvents().clear();
                        timeline.getHistoryEvents().addAll(history);

                        timeline.getMotionEvents().clear();
                        timeline.getMotionEvents().addAll(motion);
                    }

                    timelineView.updateLayoutWidth();
                    timelineView.invalidate();

                    // try to select the right event
                    if(currentEventTs > 0)
                        timeline.setCurrentEvent(currentEventTs);
                    else
                        timeline.reset();

                    // On the first choice or after a restore, the timeline is scrolled after 500
                    // ms and the last 24 hours are fetched: a live event at T requests [T -
                    // 86,400,000, -1]. The event is shown only if a MediaHostFragment is attached,
                    // and firstLoad stays true until that happens. Other loads may request older
                    // events.
                    if(updateTimebadge || restoring || firstLoad)
                    {
                        if(updateTimebadge || restoring)
                        {
                            restoring = false;
                            // scroll after a short delay
                            timelineScroller.postDelayed(new MediaHostEventRunnable(this), 500);
                            // load all events of last 24 hrs
                            fetchEventsRange(new long[]{timeline.getCurrentEvent().getTs() - 24 * 60 * 60 * 1000, -1});
                        }
                        if(fragmentAttached)
                        {
                            showMediaEvent(timeline.getCurrentEvent(), true);
                            if(debuggable) Log.d(TAG7, "==>Calling show media event from load");
                            firstLoad = false;
                        }
                        else if(debuggable)  Log.d(TAG7, "==>Not Calling show media event");
                    }
                    else
                        scheduleCloseActivity();

                    updateNavButtons();
                    if(debuggable) Log.d(TAG7, "==>onLoadFinished22, got " + cursor.getCount() + " records to draw!");
                }
            }
        }
        catch(Exception e)
        {
            if(debuggable) Log.e(TAG7, "Error loading data from cursor", e);
        }
    }

    /**
     * Nothing is released here, so the navigator keeps the last lists it received.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> objectLoader)
    {
    }

    // loads the month before the current event when it is the first one
    public void scheduleCloseActivity()
    {

        // isFirst means no earlier event is known, so events from the month before the current one
        // are requested.
        if(timeline.isFirst())
            loadEventsBefore(timeline.getCurrentEvent().getTs());
    }

    // true when a network connection is available
    public boolean cancelCloseActivity()
    {
        // loadEventsBefore and fetchEventsRange fetch only when this returns true.
        final ConnectivityManager conMan = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // ################################ switch overlay sections #######################################

    void toggleNavigationOverlay(boolean controllerVisible)
    {
    	// Broadcasts the new overlay state with the camera position and the offset
    	// ("zoommapview_offset") the page should apply.
    	LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MediaHostActivity.this);
    	
    	final Intent intent = new Intent("com.elnotra.plugin.videoplayer.ACTION_NAVIGATION_OVERLAY_VISIBILITY_CHANGE");
    	intent.putExtra("position", ResourceList.getInstance().getCurrentIndex());
    	
    	// A visible overlay, or a true argument, leads to hiding everything and sending the
    	// right-padding dimension as the offset.
    	if(navigationOverlay.isShown() || controllerVisible)
        {
            navigationOverlay.setVisibility(View.GONE);
            mediaButtons.setVisibility(View.GONE);
            timelineTimeHint.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.GONE);
            intent.putExtra("zoommapview_offset", getResources().getDimensionPixelOffset(DimenIds.zoommap_container_padding_right));
        }
        else
        {
            // The offset is the sum of the shown bars: a CLIP event adds caption, up bar and clip
            // controller; a PIC event adds caption and up bar; a LIVE event or no event adds only
            // the up bar.
            final int mediaTextViewHeight = null == timeline.getCurrentEvent() ||
                    timeline.getCurrentEvent().getType() == EventType.LIVE
                    ? 0 : getResources().getDimensionPixelOffset(DimenIds.multimedia_history_media_textview_height);
            final int upBarHeight = getResources().getDimensionPixelOffset(
                    DimenIds.multimedia_history_upbar_height);
            final int controllerViewHeightHeight = null == timeline.getCurrentEvent() ||
                    timeline.getCurrentEvent().getType() != EventType.CLIP
                    ? 0 : getResources().getDimensionPixelOffset(DimenIds.multimedia_history_clip_controller_height);
            final int heightOffset = mediaTextViewHeight + upBarHeight + controllerViewHeightHeight;
            showOverlayFor(currentOverlayDelay());
            intent.putExtra("zoommapview_offset", heightOffset);
        }
    	lbm.sendBroadcast(intent);
    }

    /**
     * Each arrow is enabled only when an event exists in that direction, and its enabled or
     * disabled icon is scaled to the icon size and taken from the bitmap cache.
     */
    private void updateNavButtons()
    {
        prevButton.setEnabled(!timeline.isFirst());
        prevButton.setImageBitmap(bitmapProvider.getScaledBitmap(
                this,
                timeline.isFirst() ? RawIds.player_prev_disabled : RawIds.player_prev,
                getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size),
                getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size)));
        nextButton.setEnabled(!timeline.isLast());
        nextButton.setImageBitmap(bitmapProvider.getScaledBitmap(
                this,
                timeline.isLast() ? RawIds.player_next_disabled : RawIds.player_next,
                getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size),
                getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size)));
    }

    /**
     * The JSON is URL-decoded before parsing, and each key falls back to its resource string when
     * it is absent. If decoding or parsing fails (a null json included, which URLDecoder rejects),
     * the catch sets the six texts to their resource strings and leaves keepAliveJs unchanged.
     */
    private void applyLocalizedStrings(String json)
    {
        final Resources resources = getResources();
        try
        {
            if(localeOverridden)
                getBaseContext().getResources().updateConfiguration(overrideConfiguration, null);

            final JSONObject strings = new JSONObject(URLDecoder.decode(json, "UTF-8"));

            takePicToastText = LocalizedStrings.optStringOrDefault(strings, "strAlertToastTakePic",
                    resources.getString(StringResources.STR_ALERT_TOAST_TAKEPIC));
            takeVideoToastText = LocalizedStrings.optStringOrDefault(strings, "strAlertToastTakeVid",
                    resources.getString(StringResources.STR_ALERT_TOAST_TAKEVID));
            doneText = LocalizedStrings.optStringOrDefault(strings, "strButtonDone",
                    resources.getString(StringResources.STR_DONE));
            captureClipText = LocalizedStrings.optStringOrDefault(strings, "strButtonCaptureVideoclip",
                    resources.getString(StringResources.STR_BUTTON_CAPTURE_VIDEO_CLIP));
            takePicText = LocalizedStrings.optStringOrDefault(strings, "strButtonCapturePicture",
                    resources.getString(StringResources.STR_BUTTON_CAPTURE_TAKE_PICTURE));
            captureText = LocalizedStrings.optStringOrDefault(strings, "strButtonCapture",
                    resources.getString(StringResources.STR_BUTTON_CAPTURE));

            keepAliveJs = LocalizedStrings.optDecodedString(strings, "resetIdleTimeoutURL", "javascript: ;", false);
        }
        catch(Exception e)
        {
            if(debuggable)
                Log.v(TAG7, "Exception on overriding lang strings from JSON. Using the device strings. caught " + e + " json=" + json, e);
            takePicToastText = resources.getString(StringResources.STR_ALERT_TOAST_TAKEPIC);
            takeVideoToastText = resources.getString(StringResources.STR_ALERT_TOAST_TAKEVID);
            doneText = resources.getString(StringResources.STR_DONE);
            captureClipText = resources.getString(StringResources.STR_BUTTON_CAPTURE_VIDEO_CLIP);
            takePicText = resources.getString(StringResources.STR_BUTTON_CAPTURE_TAKE_PICTURE);
            captureText = resources.getString(StringResources.STR_BUTTON_CAPTURE);
        }
    }

    /**
     * Without extras jsonStrings stays as it was (null on a fresh start), which leads
     * applyLocalizedStrings to the resource defaults.
     */
    private void readJsonStrings(Intent intent)
    {
        if(intent.getExtras() != null)
            jsonStrings = intent.getStringExtra("jsonStrings");
    }

    /**
     * Sends a stop request only when ApiManager holds a stop command and a non-empty query id. The
     * device id is cleared in every case.
     */
    final void stopEventStream()
    {
        // stop event stream
        final ApiManager apiManager = ApiManager.getInstance();
        final Command2 stopCommand = (Command2)apiManager.getBundleValue("stop_history_events");

        if(null != stopCommand)
        {
            final String queryId = apiManager.getQueryId(getApplicationContext());

            if(!TextUtils.isEmpty(queryId))
                HttpRequestManager.getInstance().execute(new StopEventsBuilder(stopCommand.getMethod())
                        .setHeaders(StopEventsRequest.buildStopParams(queryId)).build());
        }

        if(debuggable) Log.d(TAG7, "the deviceId: " + null + ", queryId:" + ApiManager.getInstance().getBundle().getString("query_id"));
        // clear device ID in apimanager
        ApiManager.getInstance().setDeviceId(getApplicationContext(), null);
    }

    /**
     * Only a MediaHostFragment sets the flag that lets onLoadFinished show the first event.
     */
    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        if(fragment instanceof MediaHostFragment)
            fragmentAttached = true;

        if(debuggable) Log.d(TAG7, "==>Fragment attached");
    }

    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
        if(debuggable) Log.i(TAG7, "==>frag resume");
        // initLoader reuses an existing loader with the same id, so on return the current camera's
        // data is delivered again without a new loader being created.
        getSupportLoaderManager().initLoader(ResourceList.getInstance().getCurrentIndex() + LOADER_ID_BASE, null, this);
        if(debuggable) Log.i(TAG7, "==>frag resume2");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(localeOverridden)
            getBaseContext().getResources().updateConfiguration(overrideConfiguration, null);

        // A new receiver is created and registered on every resume, and onPause unregisters it, so
        // registrations never pile up.
        eventReceiver = new MediaHostBroadcastReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EVENTS_REQUEST_EXECUTED);
        filter.addAction(ACTION_HIDE_LOADING_SPINNER);
        filter.addAction(ACTION_PERFORM_FINISH);
        filter.addAction("com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED");
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, filter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The clip controller is detached from the player on every pause so it stops polling a
        // player that may be going away.
        clipController.setMediaPlayer(null);
        clipController.stopUpdates();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
        if(handler != null)
            handler.removeCallbacks(hideOverlayTask);
        // Streams, services and connections are torn down only on a real finish, not on a
        // configuration change or when the app goes to the background.
        if(isFinishing())
        {
            stopEventStream();
            stopServices();
            Connections.getInstance().closeAll();
        }

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Rebuilds the bar for the current event after the activity returns from the stopped
        // state.
        updateMediaBar(timeline.getCurrentEvent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // These two values are what restoreState reads back.
        super.onSaveInstanceState(outState);
        outState.putString("jsonStrings", jsonStrings);
        outState.putLong(CURRENT_EVENT_TS, currentEventTs);
    }

    /**
     * Capture keeps the overlay up and toggles the submenu. The two take buttons close the
     * submenu, show a toast and load the camera's capture URL in the base class's web view. Any
     * exception is logged whether or not debuggable is set.
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            final CameraUrl cameraUrl = (CameraUrl)ResourceList.getInstance().getCurrentResource();
            if(v.getId() == ViewIds.buttonBack)
                finish();
            else if(v.getId() == ViewIds.buttonCapture)
            {
                showOverlayFor(currentOverlayDelay());
                toggleMediaButtons();
            }
            else if(v.getId() == ViewIds.buttonTakeVideo)
            {
                toggleMediaButtons();
                Toast.makeText(this, takeVideoToastText, Toast.LENGTH_LONG).show();
                if(null != cameraUrl)
                    webView.loadUrl(cameraUrl.getCaptureVideoURL());
            }
            else if(v.getId() == ViewIds.buttonTakePicture)
            {
                toggleMediaButtons();
                Toast.makeText(this, takePicToastText, Toast.LENGTH_LONG).show();
                if(null != cameraUrl)
                    webView.loadUrl(cameraUrl.getCapturePhotoUrl());
            }
        }
        catch(Exception e)
        {
            Log.e(TAG7, "onClick caught " + e, e);
        }
    }
}
