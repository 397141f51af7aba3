/*
 * Exercises the picture viewer from launch through download, touch handling and recreation, using
 * a local HTTP server on a free port that serves a generated 64x48 PNG and records the Cookie
 * header it receives. The caller activity launches the viewer, and the recorded Intent is used to
 * build the real activity, so what the activity shows and sends all flows from the launch
 * arguments. A second test feeds encoded captions through the same path to pin down how often they
 * are decoded.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnotra.plugin.videoplayer.StandIn;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.ui.view.controls.VideoSurfaceView;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IcPictureViewActivityTest {

    @Test
    public void showpicDownloadsThePictureWithTheCookieAndShowsItWithItsCaption() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        // A one-element array so the server's handler lambda, which runs on the server's own
        // thread, can hand the header back to the test.
        final String[] cookie = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic1.jpg", exchange -> {
            cookie[0] = exchange.getRequestHeaders().getFirst("Cookie");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic1.jpg";
            // The cookie is stored for this exact URL, so the later check proves that the download
            // read it from CookieManager.
            CookieManager.getInstance().setCookie(url, "session=abc");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            WebView webView = new WebView(caller);
            IcPictureViewActivity.launch(caller, "Front door", url, "Snapshot%20at%20noon", "",
                    webView, "javascript: ;");
            Intent started = shadowOf(caller).getNextStartedActivity();
            // The whole flag word is compared, so adding or dropping any single launch flag fails
            // this check.
            assertEquals(0x24020000, started.getFlags());

            ActivityController<IcPictureViewActivity> controller =
                    Robolectric.buildActivity(IcPictureViewActivity.class, started).setup();
            final IcPictureViewActivity activity = controller.get();
            assertEquals("Front door", ((TextView) activity.findViewById(ViewIds.textViewCameraName)).getText().toString());
            assertEquals("Snapshot at noon", ((TextView) activity.findViewById(ViewIds.textViewPictureCaption)).getText().toString());
            // The layout is reached through child indexes: the fragment container's first child,
            // then its first child's first child must be the video surface, so reordering those
            // views breaks this test.
            ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(ViewIds.fragment_container)).getChildAt(0);
            assertTrue(((ViewGroup) root.getChildAt(0)).getChildAt(0) instanceof VideoSurfaceView);

            // The progress indicator reaching GONE is the signal used here that loading has ended,
            // so the cookie and toast checks are run only after it.
            StandIn.await(() -> activity.progressIndicator.getVisibility() == View.GONE);
            assertEquals("session=abc", cookie[0]);
            // No toast means no error message was shown during the download.
            assertNull(ShadowToast.getLatestToast());

            // a touch on the picture keeps the web app alive
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Idling the main looper runs any work posted to it by the touch before the web view
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:scheduler.resetUserInactivityTimer()", shadowOf(webView).getLastLoadedUrl());

            // the bar still toggles after the screen is recreated
            controller.recreate();
            IcPictureViewActivity recreated = controller.get();
            // Two calls in a row must hide and then show the caption again, which shows the toggle
            // still works on the new instance after recreate.
            recreated.toggleControls(false);
            assertEquals(View.GONE, recreated.findViewById(ViewIds.textViewPictureCaption).getVisibility());
            recreated.toggleControls(false);
            assertEquals(View.VISIBLE, recreated.findViewById(ViewIds.textViewPictureCaption).getVisibility());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCaptionWithPercentAndPlusIsDecodedOnlyOnce() {
        // Each caption pair is its raw launch value and the text expected on screen:
        // "50%25%20C%2B%2B" decoded once gives "50% C++", while a second decode would trip over
        // the bare "%" or turn the "+" signs into spaces.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] caption : new String[][] {{"50%25%20C%2B%2B", "50% C++"}, {"C%2B%2B", "C++"}}) {
            // The port is never contacted for this check, since only the caption is read.
            IcPictureViewActivity.launch(caller, "Front door", "http://127.0.0.1:1/pic1.jpg", caption[0], "",
                    new WebView(caller), "javascript: ;");
            IcPictureViewActivity activity = Robolectric.buildActivity(IcPictureViewActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            assertEquals(caption[1], ((TextView) activity.findViewById(ViewIds.textViewPictureCaption)).getText().toString());
        }
    }
}
