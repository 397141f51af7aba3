package com.elnotra.plugin.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.binding.Connections;
import com.elnotra.plugin.videoplayer.network.model.camera.DeviceGroup;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import standin.videoserver.VideoServer;

/** Test helper: the video server stand-in on loopback and the page arguments that point at it. */
public final class StandIn {

    public static final String TOKEN = "standin-token";

    public static VideoServer start() throws Exception {
        freshBroadcasts();
        VideoServer.trustStandIn();
        VideoServer server = new VideoServer(new File(VideoServer.DIR + "site.json"));
        server.start(0, 0);
        return server;
    }

    /** startVideoTimeline argument 0. */
    public static JSONObject serverConfig(String baseUrl) throws Exception {
        JSONObject headers = new JSONObject();
        for (String name : new String[] {"Content-Type", "X-appKey", "X-appVersion", "X-clientType", "X-format",
                "X-locale", "X-version"}) {
            headers.put(name, "test");
        }
        headers.put("X-login", "login-1").put("X-token", TOKEN);
        return new JSONObject().put("baseUrl", baseUrl).put("actionURI", "rel/api/operations?action=")
                .put("headers", headers.toString());
    }

    /** startVideoTimeline argument 1. */
    public static JSONObject clients(VideoServer server) throws Exception {
        return new JSONObject().put("cameraList", new org.json.JSONArray(server.cameras().toString()));
    }

    /** historyObject of startVideoTimeline argument 2. */
    public static JSONObject historyObject() throws Exception {
        return new JSONObject("{commands:{getEventsForDevice:{method:'post',action:'history/getEvents'},"
                + "stopEventUpdates:{method:'GET',action:'history/stop'}}}");
    }

    /** startVideoTimeline argument 4. */
    public static JSONObject siteConfig(int cameraIndex) throws Exception {
        long now = System.currentTimeMillis();
        return new JSONObject().put("selectedCameraIndex", cameraIndex).put("selectedEventTs", now)
                .put("siteTimeZoneOffsetMillis", 0).put("startTs", now - 86400000L).put("endTs", now)
                .put("locale", "de_de").put("partner", "partner1").put("site", "site1");
    }

    /** Configures the client the way the startVideoTimeline action does. */
    public static void configure(Context context, VideoServer server, boolean secure) throws Exception {
        Connections.getInstance().closeAll();
        ApiManager.getInstance().clear();
        ApiManager.getInstance().setServerConfig(serverConfig(server.baseUrl(secure)))
                .setClients(new Gson().fromJson(clients(server).toString(), DeviceGroup.class))
                .setSiteConfig(siteConfig(0)).applyEventsJson(historyObject().toString());
        HttpRequestManager.getInstance().setContext(context);
    }

    /** Receivers that earlier tests' activities left on the process-wide manager are dropped. */
    public static void freshBroadcasts() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Collects the intents of the given local broadcast actions. */
    public static List<Intent> record(Context context, String... actions) {
        final List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, filter);
        return received;
    }

    /** Runs the main looper until the check holds, for at most 30 seconds (CI may be a loaded 2-core machine). */
    public static void await(Callable<Boolean> check) throws Exception {
        long until = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.call()) {
                return;
            }
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
