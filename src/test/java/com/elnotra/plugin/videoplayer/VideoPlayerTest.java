package com.elnotra.plugin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnotra.plugin.videoplayer.data.DeviceAccess;
import com.elnotra.plugin.videoplayer.data.HistoryEventAccess;
import com.elnotra.plugin.videoplayer.data.TimelineIntervalAccess;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.RecordingSegment;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;
import com.elnotra.plugin.videoplayer.ui.activity.IcVideoPlayerActivityLive;
import com.elnotra.plugin.videoplayer.ui.activity.MediaHostActivity;
import com.elnotra.plugin.videoplayer.ui.activity.old.IcPictureViewActivity;
import com.elnotra.plugin.videoplayer.ui.activity.old.IcVideoPlayerActivity;

import com.elnotra.nga.mobile.ShellHost;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.videoserver.VideoServer;

/** The program starts as usual; the page's calls reach the plug-in through the exec bridge. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private ShellHost shell;
    private android.app.Activity host;
    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        shell = new ShellHost();
        host = shell.activity;
        while (shadowOf(host).getNextStartedActivity() != null) {
            // only what the plug-in starts is looked at
        }
        Robolectric.setupContentProvider(NgaProvider.class, NgaProvider.getAuthority(host));
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject exec(String action, Object... args) throws Exception {
        return shell.exec("VideoPlayer", action, args);
    }

    private Intent nextStarted() throws Exception {
        ShadowActivity shadow = shadowOf(host);
        Intent[] started = new Intent[1];
        StandIn.await(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void startVideoTimelineStoresCamerasAndEventsAndOpensTheTimeline() throws Exception {
        long now = System.currentTimeMillis();
        JSONArray events = new JSONArray()
                .put(new JSONObject().put("ts", now - 7200000L).put("tags", "clip").put("mediaUrl", "/media/a.mp4"))
                .put(new JSONObject().put("ts", now - 3600000L).put("tags", "pic").put("mediaUrl", "/media/b.jpg"));
        exec("startVideoTimeline", StandIn.serverConfig(server.baseUrl(true)), StandIn.clients(server),
                new JSONObject().put("historyEvents", events).put("historyObject", StandIn.historyObject()),
                "{\"strings\":1}", StandIn.siteConfig(0));

        Intent intent = nextStarted();
        assertEquals(MediaHostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"strings\":1}", intent.getStringExtra("jsonStrings"));
        assertEquals(server.baseUrl(true) + "/api/operations", ApiManager.getInstance().getOperationsUrl());
        assertEquals(2, new DeviceAccess(host).loadAll().size());
        assertEquals("cam1", new HistoryEventAccess(host).loadAll().get(1).getDeviceId());
        RecordingSegment covered = new TimelineIntervalAccess(host).loadAll().get(0);
        assertEquals(now - 7200000L, covered.getStartTs());
        assertEquals(now - 3600000L, covered.getEndTs());
        assertEquals("Front door", ((CameraUrl) ResourceList.getInstance().getCurrentResource()).getCaption());
    }

    @Test
    public void playUrlBuildsEachCamerasChannelChainAndOpensTheLivePlayer() throws Exception {
        exec("playurl", StandIn.clients(server).getJSONArray("cameraList").toString(), 1, "login-9", "{}");

        Intent intent = nextStarted();
        assertEquals(IcVideoPlayerActivityLive.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("keep_alive_js_call").contains("keepAlive(_forced_)"));
        assertEquals("{}", intent.getStringExtra("jsonStrings"));
        assertEquals(1, ResourceList.getInstance().getCurrentIndex());
        CameraUrl front = (CameraUrl) ResourceList.getInstance().getResource(0);
        assertEquals("rtsp://127.0.0.1:8554/cam1", front.getUrl());
        assertEquals("viewer", front.getUser());
        assertEquals("login-9", front.getXLogin());
        assertEquals("http://127.0.0.1:8081/cam1.mjpg", CameraUrl.getFallbackForChannel(front, 2).getUrl());
        assertTrue(((CameraUrl) ResourceList.getInstance().getResource(1)).isCameraOffline());
    }

    @Test
    public void fileAndPictureActionsOpenTheirViewersAndUnknownActionsAreInvalid() throws Exception {
        exec("playfile", "http://127.0.0.1:8480/media/cam1/clip1.mp4", "{}");
        Intent intent = nextStarted();
        assertEquals(IcVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8480/media/cam1/clip1.mp4", intent.getStringExtra(IcVideoPlayerActivity.EXTRA_VIDEO_URL));

        exec("showpic", "Snapshot", "http://viewer:secret@127.0.0.1:8480/media/cam1/pic1.jpg", "cam1", "Front door");
        intent = nextStarted();
        assertEquals(IcPictureViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("resourceJson").contains("pic1.jpg"));
        assertTrue(intent.getStringExtra("resourceJson").contains("Front door"));

        exec("playtesturl", "{\"url\":\"x\"}");
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), exec("dance").getInt("status"));
    }
}
