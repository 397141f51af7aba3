/*
 * Checks that the video player relays a remote clip through its local stream proxy instead of
 * fetching it directly. A local server stands in for the remote host: it records the Cookie and
 * Range headers and answers with a 206 partial response. The test starts the proxy itself and
 * requests a range from it, then expects the status, Content-Range and body passed back unchanged,
 * with the cookie and range forwarded upstream.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.ui.view.VideoSurfaceContainer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IcVideoPlayerActivityTest {

    @Test
    public void playfileStreamsTheUrlThroughTheLocalProxyWithCookieAndRange() throws Exception {
        // Slot 0 receives the Cookie header and slot 1 the Range header seen by the remote server.
        final String[] seen = new String[2];
        HttpServer remote = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        remote.createContext("/clip.mp4", exchange -> {
            seen[0] = exchange.getRequestHeaders().getFirst("Cookie");
            seen[1] = exchange.getRequestHeaders().getFirst("Range");
            byte[] body = "456789".getBytes("UTF-8");
            // "456789" is bytes 4 to 9 of a 10-byte resource, matching the range the test later
            // asks for.
            exchange.getResponseHeaders().add("Content-Range", "bytes 4-9/10");
            exchange.sendResponseHeaders(206, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        remote.start();
        IcVideoPlayerActivity activity = null;
        try {
            String url = "http://127.0.0.1:" + remote.getAddress().getPort() + "/clip.mp4";
            CookieManager.getInstance().setCookie(url, "session=abc");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            IcVideoPlayerActivity.startVideoWithJson(caller, url, new WebView(caller), "javascript: ;", true, "");
            Intent started = shadowOf(caller).getNextStartedActivity();
            activity = Robolectric.buildActivity(IcVideoPlayerActivity.class, started).setup().get();
            assertTrue(activity.findViewById(ViewIds.video) instanceof VideoSurfaceContainer);

            // what the player does once its surface exists
            activity.streamProxy.start();
            HttpURLConnection connection = (HttpURLConnection)
                    new URL("http://127.0.0.1:" + activity.streamProxy.getPort()).openConnection();
            connection.setRequestProperty("Range", "bytes=4-");
            // A 206 here, along with the Content-Range check, shows that the proxy keeps the
            // partial response status rather than turning it into a full one.
            assertEquals(206, connection.getResponseCode());
            assertEquals("bytes 4-9/10", connection.getHeaderField("Content-Range"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(out);
            }
            assertEquals("456789", out.toString("UTF-8"));
            assertEquals("session=abc", seen[0]);
            assertEquals("bytes=4-", seen[1]);
        } finally {
            // The activity can still be null if setup throws first, and the proxy is stopped
            // before the remote server.
            if (activity != null) {
                activity.streamProxy.stop();
            }
            remote.stop(0);
        }
    }
}
