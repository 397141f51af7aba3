/*
 * Tests the timeline screen over a local VideoServer. setUp fills the provider with one device and
 * two events for cam1: a picture 90 minutes old and a clip 20 minutes old. The tests cover the
 * event list and the first-run help, playing a clip and loading a picture from the server, the
 * spinner broadcasts, fetching a live URL through GetLiveUrlService, the launcher's open button
 * and an event's parcel round trip. Robolectric provides no GL, so the tests reach private fields
 * and call the surface-created callbacks themselves.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import com.elnotra.module.vpm.player.VideoPlayerFragment2;
import com.elnotra.plugin.videoplayer.StandIn;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.data.DeviceAccess;
import com.elnotra.plugin.videoplayer.data.HistoryEventAccess;
import com.elnotra.plugin.videoplayer.network.GetLiveUrlService;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.DeviceRef;
import com.elnotra.plugin.videoplayer.playback.EventType;
import com.elnotra.plugin.videoplayer.playback.HistoryEventBuilder;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.playback.UrlCache;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;
import com.elnotra.plugin.videoplayer.ui.player.ClipPlaybackFragment;
import com.elnotra.plugin.videoplayer.ui.player.MediaHostFragment;
import com.elnotra.plugin.videoplayer.ui.player.SurfaceEventsListener;
import com.elnotra.plugin.videoplayer.ui.player.VideoPlayerFragment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.videoserver.VideoServer;

/**
 * Native graphics mode makes Robolectric's bitmap and canvas calls do real work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaHostActivityTest {

    private Context context;
    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NgaProvider.class, NgaProvider.getAuthority(context));
        server = StandIn.start();
        StandIn.configure(context, server, false);
        // The shared list gets exactly one camera, cam1.
        ResourceList.getInstance().reset(0);
        ResourceList.getInstance().addResource(IcVideoPlayerActivityLiveTest.camera("cam1", "Front door"));
        new DeviceAccess(context).insertAll(Collections.singletonList(new DeviceRef("cam1")));
        long now = System.currentTimeMillis();
        // The two stored events are a picture 90 minutes old and a clip 20 minutes old, both for
        // cam1 and both with server-relative media paths.
        new HistoryEventAccess(context).insertAll(Arrays.asList(
                event(now - 90 * 60000L, "pic", "/media/cam1/pic1.jpg"),
                event(now - 20 * 60000L, "clip", "/media/cam1/clip1.mp4")));
        BaseKeepAliveActivity.setWebView(new WebView(context));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a cam1 event with fixed display texts, so only the ts, the tags and the media path
     * differ between events.
     */
    private static CameraEvent event(long ts, String tags, String mediaUrl) {
        return new HistoryEventBuilder().ts(ts).tags(tags).mediaUrl(mediaUrl).deviceId("cam1")
                .shortDateText("Today").timeTxt("now").historyTxt(tags).build();
    }

    @Test
    public void timelineShowsTheStoredEventsThenLiveAndPlaysTheSelectedOne() throws Exception {
        Intent intent = new Intent(context, MediaHostActivity.class).putExtra("jsonStrings",
                URLEncoder.encode("{\"STR.VIDEO_TIMELINE.HELP_MESSAGE\":\"Tap an event\"}", "UTF-8"));
        final MediaHostActivity activity = Robolectric.buildActivity(MediaHostActivity.class, intent).setup().get();
        // Three entries means the two stored events plus a live entry, which is placed last.
        StandIn.await(() -> activity.timeline.getHistoryEvents().size() == 3);
        List<CameraEvent> history = activity.timeline.getHistoryEvents();
        // The list is ordered oldest first, so the 90-minute-old picture comes first.
        assertEquals(EventType.PIC, history.get(0).getType());
        assertEquals(EventType.LIVE, history.get(2).getType());

        // the first-run help
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.helpScreen).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("help_fragment"));

        // Recording starts before an event is selected, so the start broadcast is caught.
        List<Intent> started = StandIn.record(context, "com.elnotra.plugin.videoplayer.ACTION_START_ACTIVITIES");
        activity.onEventSelected(history.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast carries the selected event and page position 0.
        assertEquals(history.get(1).getTs(), started.get(0).<CameraEvent>getParcelableExtra("history_event").getTs());
        assertEquals(0, started.get(0).getIntExtra("position", -1));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.mediabar).getVisibility());
        // the page swaps the clip player in after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MediaHostFragment page = (MediaHostFragment) activity.pagerAdapter.instantiateItem(null, 0);
        Fragment clip = page.getChildFragmentManager().findFragmentById(ViewIds.media_fragment);
        assertTrue(clip instanceof ClipPlaybackFragment);
        // once its GL surface is there, the clip's MediaPlayer plays the clip from the server
        final String[] source = {null};
        // The provider records the data source it is given and reports a 1000 ms duration with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            source[0] = ReflectionHelpers.getField(dataSource, "dataSource");
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // The clip's GL surface callback is called by hand, which triggers playback.
        ReflectionHelpers.<SurfaceEventsListener>getField(ReflectionHelpers.getField(clip, "surfaceView"), "surfaceEventsListener").onSurfaceCreated();
        StandIn.await(() -> source[0] != null);
        // The played source is the server's base URL plus the clip event's media path.
        assertEquals(server.baseUrl(false) + "/media/cam1/clip1.mp4", source[0]);

        // a picture event's image comes from the server
        activity.onEventSelected(history.get(0));
        // Two seconds again let the page swap to the picture fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final Fragment picture = page.getChildFragmentManager().findFragmentById(ViewIds.media_fragment);
        assertTrue(picture instanceof VideoPlayerFragment);
        // Robolectric has no GL: tell the fragment its surface is there, as the GL thread does
        SurfaceView surface = ReflectionHelpers.getField(picture, "surfaceView");
        ReflectionHelpers.<SurfaceEventsListener>getField(surface, "surfaceEventsListener").onSurfaceCreated();
        // A non-null pendingBitmap shows that the picture arrived and is waiting to be drawn.
        StandIn.await(() -> ReflectionHelpers.getField(surface, "pendingBitmap") != null);

        // the spinner follows the update broadcasts
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.sendBroadcast(new Intent(MediaHostActivity.ACTION_EVENTS_REQUEST_EXECUTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The executed-request broadcast shows the timeline spinner and the hide broadcast removes
        // it again.
        assertEquals(View.VISIBLE, activity.timelineLoader.getVisibility());
        broadcasts.sendBroadcast(new Intent(MediaHostActivity.ACTION_HIDE_LOADING_SPINNER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.timelineLoader.getVisibility());

        // A second screen built with the same intent gets no help fragment, because the help is
        // first-run only, and it does not finish.
        MediaHostActivity second = Robolectric.buildActivity(MediaHostActivity.class, intent).setup().get();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("help_fragment"));
        assertFalse(second.isFinishing());
    }

    @Test
    public void aLiveEventWithoutAPlayableUrlPlaysTheOneGetLiveUrlServiceFetches() throws Exception {
        StandIn.configure(context, server, true);
        // a URL that played in an earlier test of this process is cached for the camera
        UrlCache.removeUrl(context, "cam1");
        ResourceList.getInstance().reset(0);
        ResourceList.getInstance().addResource(new CameraUrl("rtsp://127.0.0.1:8554/cam1", "8554", "viewer", "secret", "", "",
                "Front door", "cam1", "", 1, "127.0.0.1", "login-1"));
        final MediaHostActivity activity = Robolectric.buildActivity(MediaHostActivity.class,
                new Intent(context, MediaHostActivity.class).putExtra("jsonStrings", "")).setup().get();
        StandIn.await(() -> activity.timeline.getHistoryEvents().size() == 3);
        // the picture event, then back to live
        activity.onEventSelected(activity.timeline.getHistoryEvents().get(0));
        activity.onEventSelected(activity.timeline.getHistoryEvents().get(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // plain rtsp has no player: the page asks the service for the channel's live URL
        Intent fetch;
        // Other services may have been started first, so the loop skips ahead until
        // GetLiveUrlService is found.
        do {
            fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!fetch.getComponent().getClassName().equals(GetLiveUrlService.class.getName()));
        // The service intent names the channel through EXTRA_UID, with the asserted value.
        assertEquals("0:1", fetch.getStringExtra(Intent.EXTRA_UID));
        // Robolectric only records started services, so the service is created and started here by
        // hand.
        Robolectric.buildService(GetLiveUrlService.class, fetch).create().startCommand(0, 1);
        final MediaHostFragment page = (MediaHostFragment) activity.pagerAdapter.instantiateItem(null, 0);
        StandIn.await(() -> page.getChildFragmentManager().findFragmentById(ViewIds.video_player_container) instanceof VideoPlayerFragment2);
        // The player fragment is given the relay URL returned by the service, not the camera's own
        // rtsp URL.
        assertEquals("rtsps://127.0.0.1:8554/cam1-relay", page.getChildFragmentManager()
                .findFragmentById(ViewIds.video_player_container).getArguments().getString("camera_url"));
        // Stops the player so that it does not keep running into later tests.
        page.stopPlayback();
    }

    @Test
    public void launcherOpenButtonOpensTheTimelineOfTheFirstCamera() {
        // With cam2 added and made current, the test can tell whether the open button goes back to
        // the first camera.
        ResourceList.getInstance().addResource(IcVideoPlayerActivityLiveTest.camera("cam2", "Garage"));
        ResourceList.getInstance().setCurrentIndex(1);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(ViewIds.btnOpen).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The open button passes the standard keep-alive JavaScript on to the timeline.
        assertEquals(BaseKeepAliveActivity.KEEP_ALIVE_JS, started.getStringExtra(BaseKeepAliveActivity.KEEP_ALIVE_EXTRA));
        MediaHostActivity timeline = Robolectric.buildActivity(MediaHostActivity.class, started).setup().get();
        assertFalse(timeline.isFinishing());
        // After the timeline is set up, the current resource is cam1 again, and the pager still
        // has both cameras.
        assertEquals("cam1", ((CameraUrl) ResourceList.getInstance().getCurrentResource()).getId());
        assertEquals(2, timeline.pagerAdapter.getCount());
    }

    @Test
    public void anEventKeepsItsDeviceThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // Writes a cam1 event into a parcel and rewinds it, so CREATOR reads the same bytes back.
        event(1000L, "clip", "/media/cam1/clip1.mp4").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("cam1", CameraEvent.CREATOR.createFromParcel(parcel).getDeviceId());
    }
}
