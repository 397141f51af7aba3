/*
 * Drives the update service end to end against a local VideoServer and checks what it writes to
 * the content provider. setUp registers the provider, starts the server, points the app's
 * configuration at it and zeroes the service's static last refresh time, so each test starts from
 * the same value. The test creates the service and waits for the camera-parsed broadcast. It then
 * runs one event history request and checks that the events and the timeline interval land in the
 * provider. Last, it makes the server end the session and waits for the finish broadcast, after
 * which the device list must be empty.
 */
package com.elnotra.plugin.videoplayer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.elnotra.plugin.videoplayer.StandIn;
import com.elnotra.plugin.videoplayer.data.DeviceAccess;
import com.elnotra.plugin.videoplayer.data.HistoryEventAccess;
import com.elnotra.plugin.videoplayer.data.TimelineIntervalAccess;
import com.elnotra.plugin.videoplayer.network.request.EventHistoryBuilder;
import com.elnotra.plugin.videoplayer.network.request.EventHistoryRequest;
import com.elnotra.plugin.videoplayer.playback.DeviceRef;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * The three broadcast actions the test records, in the order it expects to see them.
     */
    private static final String CAMERA_PARSED = "com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED";
    private static final String HIDE_SPINNER = "com.elnotra.plugin.videoplayer.ACTION_HIDE_LOADING_SPINNER";
    private static final String FINISH = "com.elnotra.plugin.videoplayer.ACTION_PERFORM_FINISH";

    private VideoServer server;
    private Context context;
    private ServiceController<UpdateService> service;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NgaProvider.class, NgaProvider.getAuthority(context));
        server = StandIn.start();
        StandIn.configure(context, server, false);
        UpdateService.setLastRefreshTime(0);
    }

    @After
    public void tearDown() {
        // The service is destroyed before the server stops, so it is not left polling a closed
        // port.
        service.destroy();
        server.stop();
    }

    @Test
    public void pollsCamerasAndHistoryIntoTheProviderUntilUnauthorized() throws Exception {
        // Recording starts before the service is created, so the first broadcast the service sends
        // cannot be missed.
        final List<Intent> received = StandIn.record(context, CAMERA_PARSED, HIDE_SPINNER, FINISH);
        // The device row and the current device id must both exist before the service is created,
        // because its first poll reads them.
        new DeviceAccess(context).insertAll(Collections.singletonList(new DeviceRef("cam1")));
        ApiManager.getInstance().setDeviceId(context, "cam1");
        service = Robolectric.buildService(UpdateService.class).create();
        StandIn.await(() -> !received.isEmpty());
        assertEquals(CAMERA_PARSED, received.get(0).getAction());
        // After the first camera poll, ApiManager holds two clients.
        assertEquals(2, ApiManager.getInstance().getClients().size());

        // The history request for cam1 ends in a hide-spinner broadcast that carries the device
        // id.
        HttpRequestManager.getInstance().execute(new EventHistoryBuilder()
                .setHeaders(EventHistoryRequest.buildEventParams("cam1", 1L, -1L, 1000, false)).build());
        final HistoryEventAccess events = new HistoryEventAccess(context);
        StandIn.await(() -> received.size() > 1);
        assertEquals(HIDE_SPINNER, received.get(1).getAction());
        assertEquals("cam1", received.get(1).getStringExtra("deviceId"));
        assertEquals(3, events.loadAll().size());
        assertEquals("cam1", events.loadAll().get(0).getDeviceId());
        // The first stored interval starts at 1, the same start value that was passed to
        // buildEventParams.
        assertEquals(1L, new TimelineIntervalAccess(context).loadAll().get(0).getStartTs());

        server.expireSession();
        // Only the newest broadcast is checked, because polling broadcasts can keep arriving
        // before FINISH does.
        StandIn.await(() -> received.get(received.size() - 1).getAction().equals(FINISH));
        assertTrue(ApiManager.getInstance().getDevices().isEmpty());
    }
}
