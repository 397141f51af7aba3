/*
 * Starts KeepAliveService and measures how long it takes until the first keep-alive broadcast
 * arrives. The test expects about five seconds.
 */
package com.elnotra.plugin.videoplayer.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.elnotra.plugin.videoplayer.StandIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    @Test
    public void broadcastsAKeepAliveEveryFiveSecondsWhileRunning() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandIn.freshBroadcasts();
        // Recording starts before the service does, so the first tick is caught.
        final List<Intent> ticks = StandIn.record(context, "com.elnotra.plugin.keepalive.broadcast");
        // The service's broadcast starts only after startCommand, not after create alone.
        ServiceController<KeepAliveService> service = Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 1);
        long started = System.currentTimeMillis();

        StandIn.await(() -> ticks.size() == 1);
        long elapsed = System.currentTimeMillis() - started;
        service.destroy();
        // The tolerance of 1000 ms accepts any first tick that comes between 4000 and 6000 ms.
        assertEquals(5000, elapsed, 1000);
    }
}
