/*
 * Tests event history fetching against a local VideoServer while the update service runs. setUp
 * registers the provider, configures the server, inserts the cam1 device and makes it current,
 * then creates UpdateService. The tests cover four things: paging through an uncovered time
 * stretch, a stop request that ends a pending history stream, the async request callback, and the
 * device check in EventQueryOperation's completion test. tearDown destroys the service before it
 * stops the server.
 */
package com.elnotra.plugin.videoplayer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.elnotra.plugin.videoplayer.StandIn;
import com.elnotra.plugin.videoplayer.data.DeviceAccess;
import com.elnotra.plugin.videoplayer.data.HistoryEventAccess;
import com.elnotra.plugin.videoplayer.data.TimelineIntervalAccess;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.ApiResponse;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.UpdateService;
import com.elnotra.plugin.videoplayer.network.model.Command2;
import com.elnotra.plugin.videoplayer.network.model.OperationResult;
import com.elnotra.plugin.videoplayer.network.operation.EventQueryOperation;
import com.elnotra.plugin.videoplayer.network.request.EventHistoryBuilder;
import com.elnotra.plugin.videoplayer.network.request.EventHistoryRequest;
import com.elnotra.plugin.videoplayer.network.request.StopEventsBuilder;
import com.elnotra.plugin.videoplayer.network.request.StopEventsRequest;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.DeviceRef;
import com.elnotra.plugin.videoplayer.playback.RecordingSegment;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
public class EventsFetchTaskTest {

    /**
     * One minute in milliseconds; all ages and tolerances below are written in whole minutes.
     */
    private static final long MINUTE = 60000L;

    private VideoServer server;
    private Context context;
    private ServiceController<UpdateService> updates;
    private HistoryEventAccess events;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NgaProvider.class, NgaProvider.getAuthority(context));
        server = StandIn.start();
        StandIn.configure(context, server, false);
        // The last refresh time is static, so it is reset here for every test.
        UpdateService.setLastRefreshTime(0);
        new DeviceAccess(context).insertAll(Collections.singletonList(new DeviceRef("cam1")));
        ApiManager.getInstance().setDeviceId(context, "cam1");
        updates = Robolectric.buildService(UpdateService.class).create();
        events = new HistoryEventAccess(context);
    }

    @After
    public void tearDown() {
        updates.destroy();
        server.stop();
    }

    @Test
    public void requestsTheFirstUncoveredStretchAndPagesBackUntilCovered() throws Exception {
        long now = System.currentTimeMillis();
        // A cached interval covers the last 60 minutes, from now minus 60 minutes up to now, for
        // cam1.
        new TimelineIntervalAccess(context).insert2(new RecordingSegment(now - 60 * MINUTE, now, now, "cam1"));
        final List<Intent> received = StandIn.record(context, "com.elnotra.plugin.videoplayer.ACTION_EVENTS_REQUEST_EXECUTED",
                "com.elnotra.plugin.videoplayer.ACTION_HIDE_LOADING_SPINNER");

        // The requested range runs from 3 days ago (3 × 1440 minutes) to 30 minutes ago. It
        // overlaps the cached interval, so only the part older than 60 minutes is still open.
        new EventsFetchTask(context).start(true, EventsFetchTask.buildArgs("cam1", now - 3 * 1440 * MINUTE, now - 30 * MINUTE, 1, true));

        // Two broadcasts are expected: the one for the executed request and the one that hides the
        // spinner.
        StandIn.await(() -> received.size() == 2);
        // the events 90, 1500 and 3000 minutes old lie in the stretch, over two pages; the one of
        // 20 minutes lies in the cached interval and is not asked for; the second page is asked
        // because the first came back cut
        List<CameraEvent> stored = events.loadAll();
        assertEquals(3, stored.size());
        // Events load oldest first, so index 0 is 3000 minutes old and index 2 is 90 minutes old.
        // The one-minute delta absorbs the gap between this test's now and the time the event
        // times were computed.
        assertEquals(now - 3000 * MINUTE, stored.get(0).getTs(), MINUTE);
        assertEquals(now - 90 * MINUTE, stored.get(2).getTs(), MINUTE);
    }

    @Test
    public void stopRequestEndsThePendingHistoryStream() throws Exception {
        HttpRequestManager requests = HttpRequestManager.getInstance();
        // execute returns a tag, and submit(tag).get() blocks until that request has finished.
        String tag = requests.execute(new EventHistoryBuilder()
                .setHeaders(EventHistoryRequest.buildEventParams("cam1", 1L, -1L, 1000, false)).build());
        requests.submit(tag).get();
        // The stop command's HTTP method comes from the API bundle that ApiManager holds.
        Command2 stop = ApiManager.getInstance().getBundleValue(ApiManager.STOP_HISTORY_EVENTS);
        // The stop request names the query that is current for the context, which is the one just
        // opened.
        tag = requests.execute(new StopEventsBuilder(stop.getMethod())
                .setHeaders(StopEventsRequest.buildStopParams(ApiManager.getInstance().getQueryId(context))).build());
        requests.submit(tag).get();

        // The two-second wait gives any late history data a chance to arrive before the test
        // checks that none was stored.
        Thread.sleep(2000);
        assertEquals(0, events.loadAll().size());
    }

    @Test
    public void asyncRequestHandsItsResponseToTheCallback() throws Exception {
        final List<Object> answers = new CopyOnWriteArrayList<>();
        // The callback receives the ApiResponse; a copy-on-write list is used because the callback
        // runs on another thread than the assertions.
        HttpRequestManager.getInstance().executeAsync(new EventHistoryBuilder()
                .setHeaders(EventHistoryRequest.buildEventParams("cam1", 1L, -1L, 1000, false)).build(), answers::add);
        StandIn.await(() -> answers.size() == 1);
        assertEquals(200, ((ApiResponse) answers.get(0)).getStatus());
    }

    @Test
    public void historyForAnotherDeviceDoesNotCompleteTheQuery() {
        // The query is for cam2 at 100L, so data for cam1 with the same 100L must not complete it,
        // while the same data for cam2 does.
        EventQueryOperation query = new EventQueryOperation(new OperationResult(), 100L, "cam2", 1000L);
        assertFalse(query.meetsCompletionCriteria(EventQueryOperation.generateDataToCheck(100L, "cam1", 3)));
        assertTrue(query.meetsCompletionCriteria(EventQueryOperation.generateDataToCheck(100L, "cam2", 3)));
    }
}
