/*
 * Tests the live camera screen: it pages through the cameras in the shared ResourceList, sends
 * button actions to the shared WebView, falls back to a local MJPEG stream when a camera's first
 * URL fails, passes a drag to the pager once a zoomed view hits its edge, and finishes when there
 * are no cameras. Each test resets ResourceList first, because it is a process-wide singleton.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.plugin.videoplayer.StandIn;
import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.ui.player.LiveVideoFragment;
import com.elnotra.plugin.videoplayer.ui.view.CustomPager;
import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;

import camera.MjpegCamera;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IcVideoPlayerActivityLiveTest {

    static CameraUrl camera(String id, String name) {
        return new CameraUrl("http://127.0.0.1:9/" + id + ".mjpg", "", "viewer", "secret",
                "javascript:cordovaMaster.captureClip('" + id + "')", "javascript:cordovaMaster.takePicture('" + id + "')",
                name, id, "", 1, "", "login-1");
    }

    @Test
    public void pagesThroughTheCamerasCapturesAndReturnsOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // After reset, the list holds only the two cameras added here, which the pager count of 2
        // confirms.
        ResourceList.getInstance().reset(0);
        ResourceList.getInstance().addResource(camera("cam1", "Front door"));
        ResourceList.getInstance().addResource(camera("cam2", "Garage"));
        WebView webView = new WebView(app);
        // JavaScript calls from the screen go to this WebView, which is set statically before the
        // activity is built.
        BaseKeepAliveActivity.setWebView(webView);
        Intent intent = new Intent(app, IcVideoPlayerActivityLive.class)
                .putExtra("keep_alive_js_call", BaseKeepAliveActivity.KEEP_ALIVE_JS)
                .putExtra("jsonStrings", URLEncoder.encode("{\"strButtonDone\":\"Fertig\"}", "UTF-8"));
        IcVideoPlayerActivityLive activity = Robolectric.buildActivity(IcVideoPlayerActivityLive.class, intent).setup().get();

        CustomPager pager = (CustomPager) activity.findViewById(ViewIds.pager);
        TextView name = (TextView) activity.findViewById(ViewIds.textViewCameraName);
        Button done = (Button) activity.findViewById(ViewIds.buttonBack);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Front door", name.getText().toString());
        assertEquals("Fertig", done.getText().toString());

        activity.findViewById(ViewIds.buttonTakePicture).performClick();
        // The take-picture button loads the current camera's picture URL, which is cam1's on the
        // first page.
        assertEquals("javascript:cordovaMaster.takePicture('cam1')", shadowOf(webView).getLastLoadedUrl());

        pager.setCurrentItem(1);
        // The page change is handled through the main looper, so it must be idled before the index
        // and the name are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ResourceList.getInstance().getCurrentIndex());
        assertEquals("Garage", name.getText().toString());

        // Done finishes the screen with RESULT_OK.
        done.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Robolectric creates no window surfaces: hand the module's newest surface view a fake one. */
    private static SurfaceView fakeSurface(final VideoPlayerModule module, final SurfaceView previous) throws Exception {
        // Waits until the module's first child holds a first child that is not the previous
        // surface, that is, until a new surface view exists.
        StandIn.await(() -> module.getChildCount() > 0 && ((ViewGroup) module.getChildAt(0)).getChildCount() > 0
                && ((ViewGroup) module.getChildAt(0)).getChildAt(0) != previous);
        SurfaceView surface = (SurfaceView) ((ViewGroup) module.getChildAt(0)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback sees surfaceCreated and then surfaceChanged at 640x480, in the order a
        // real surface reports them.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 480);
        }
        return surface;
    }

    @Test
    public void aCameraThatFailsFallsBackToItsMjpegChannelAndPlays() throws Exception {
        MjpegCamera stream = new MjpegCamera("cam", "secret", Integer.MAX_VALUE);
        // The port returned by start is put into the fallback URL below.
        int port = stream.start(0);
        ActivityController<IcVideoPlayerActivityLive> controller = null;
        try {
            ResourceList.getInstance().reset(0);
            // The first URL points at port 9. The ninth argument points at the running stream on
            // channel 2, and only that stream counts requests.
            ResourceList.getInstance().addResource(new CameraUrl("http://127.0.0.1:9/cam/image.mjpeg?ch=1", "", "cam",
                    "secret", "", "", "Front door", "cam1", "http://127.0.0.1:" + port + "/cam/image.mjpeg?ch=2", 1, "",
                    "login-1"));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IcVideoPlayerActivityLive.class)
                    .putExtra("jsonStrings", "");
            controller = Robolectric.buildActivity(IcVideoPlayerActivityLive.class, intent).setup();
            IcVideoPlayerActivityLive activity = controller.get();
            final View page = ((CustomPager) activity.findViewById(ViewIds.pager)).getChildAt(0);
            VideoPlayerModule module = (VideoPlayerModule) ((ViewGroup) page).getChildAt(0);

            // Two surfaces are faked: the module creates a second surface view after the first
            // one, and both need the callbacks before playback goes on.
            SurfaceView first = fakeSurface(module, null);
            fakeSurface(module, first);
            // The progress indicator going GONE marks playback as started; the stream's request
            // count then proves where that playback came from.
            StandIn.await(() -> page.findViewById(ViewIds.ctlProgressIndicator).getVisibility() == View.GONE);
            assertTrue(stream.requests.get() > 0);
        } finally {
            // the screen goes, or its player's late redraws reach the next test's frames
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            stream.stop();
        }
    }

    @Test
    public void aDragAtTheZoomEdgeMovesThePagerByEachMove() {
        ResourceList.getInstance().reset(0);
        ResourceList.getInstance().addResource(camera("cam1", "Front door"));
        ResourceList.getInstance().addResource(camera("cam2", "Garage"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IcVideoPlayerActivityLive.class).putExtra("jsonStrings", "");
        IcVideoPlayerActivityLive activity = Robolectric.buildActivity(IcVideoPlayerActivityLive.class, intent).setup().get();
        CustomPager pager = (CustomPager) activity.findViewById(ViewIds.pager);
        // The adapter hands back the fragment it already holds for page 0; the null container is
        // not used here.
        LiveVideoFragment page = (LiveVideoFragment) activity.pagerAdapter.instantiateItem(null, 0);
        // zoomMath is private, so reflection is used to force it to the boundary state.
        AnimatedZoomMath zoom = ReflectionHelpers.getField(page, "zoomMath");

        long now = SystemClock.uptimeMillis();
        page.onSurfaceTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // the pan has just reached the edge of the zoomed picture
        zoom.setAtBoundaryX(true);
        // The first move is at the down point and moves 0 px. The next two each move 10 px left,
        // so the pager's scrollX adds up to 20.
        page.onSurfaceTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 50, 0));
        page.onSurfaceTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 90, 50, 0));
        page.onSurfaceTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 50, 0));
        assertEquals(20, pager.getScrollX());
    }

    @Test
    public void withoutCamerasTheScreenFinishesQuietly() {
        ResourceList.getInstance().reset(0);
        // Built with no extras and an empty camera list, the activity finishes during setup.
        IcVideoPlayerActivityLive activity = Robolectric.buildActivity(IcVideoPlayerActivityLive.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
