/*
 * Drives VideoPlayerModule inside a Robolectric activity against local camera servers and records
 * the statuses and errors it reports. Each test starts a camera (MjpegCamera over HTTP or HTTPS,
 * or RtspCamera for rtsps), calls playLiveVideo, hands the player a fake surface, and then polls
 * the main looper until a status or error appears. Expected sequences are compared as whole lists,
 * so an extra or missing status fails a test. The player lives in a fragment found by the module's
 * view id, and tests reach into that fragment to shift its last pause time or to report a video
 * size. tearDown stops playback and any camera still held in the field.
 */
package com.elnotra.module.vpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.elnotra.module.vpm.utils.DummyZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusListener;

import camera.MjpegCamera;
import camera.RtspCamera;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerModuleTest {

	private FragmentActivity activity;
	private VideoPlayerModule module;
	private MjpegCamera camera;
	/**
	 * Copy-on-write lists let the polling loop read while listener callbacks append, whichever
	 * thread those run on.
	 */
	private final List<StatusCode> statuses = new CopyOnWriteArrayList<StatusCode>();
	private final List<ErrorCode> errors = new CopyOnWriteArrayList<ErrorCode>();
	private final StatusListener statusListener = statuses::add;
	private final ErrorListener errorListener = errors::add;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The module is the activity's content view, so its player fragment is found through this
		// activity's fragment manager by the module's id.
		module = new VideoPlayerModule(activity);
		activity.setContentView(module);
	}

	@After
	public void tearDown() {
		module.stopLiveVideo();
		if (camera != null) {
			camera.stop();
		}
	}

	/** Runs the main looper until the condition holds, for at most timeoutMs. */
	private void await(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is checked before each idle, so one that already holds returns at once. A
		// timeout raises nothing: the caller's assertion reports the failure. The final idle
		// flushes callbacks posted after the last check.
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Robolectric creates no window surfaces: hand the player's surface view a fake one. */
	private SurfaceView createSurface() throws Exception {
		// The surface view is the first child of the module's first child, which exists only once
		// the looper has run; the wait gives up after five seconds.
		await(() -> module.getChildCount() > 0 && ((ViewGroup) module.getChildAt(0)).getChildCount() > 0, 5000);
		SurfaceView surface = (SurfaceView) ((ViewGroup) module.getChildAt(0)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// Callbacks are invoked by hand in the order a real surface would use, created and
			// then changed to 640 by 480. That size is where the aspect test's 1.3333334 comes
			// from.
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 640, 480);
		}
		return surface;
	}

	private String startCamera(int frames) throws Exception {
		camera = new MjpegCamera("cam", "secret", frames);
		// Port 0 picks a free port. The frame count is Integer.MAX_VALUE for an endless stream and
		// small for a stream that goes silent.
		return "http://127.0.0.1:" + camera.start(0) + "/cam/image.mjpeg?ch=1";
	}

	@Test
	public void mjpegStreamPlays() throws Exception {
		String url = startCamera(Integer.MAX_VALUE);
		module.playLiveVideo("key", url, "alice", "cam", "secret", errorListener, statusListener);
		createSurface();
		await(() -> statuses.contains(StatusCode.PLAYING), 15000);

		// PREPARED comes first and PLAYING last, with no other status in between beyond the three
		// shown.
		assertEquals(List.of(StatusCode.PREPARED, StatusCode.CONNECTING, StatusCode.CONNECTED, StatusCode.BUFFERING,
				StatusCode.PLAYING), statuses);
		assertTrue(errors.isEmpty());
	}

	/** Within 15 minutes of the last pause a 401 is retried like any failed request. */
	@Test
	public void mjpegWrongPasswordFailsAfterThreeTries() throws Exception {
		String url = startCamera(Integer.MAX_VALUE);
		module.playLiveVideo("key", url, "alice", "cam", "wrong", errorListener, statusListener);
		createSurface();
		await(() -> !errors.isEmpty(), 15000);

		assertEquals(List.of(ErrorCode.CONNECTION_FAIL), errors);
		// Three requests reached the camera before the single CONNECTION_FAIL was reported.
		assertEquals(3, camera.requests.get());
	}

	/** The Application's start (AppInitializer) sets res/raw/cacerts as the trusted keystore. */
	@Test
	public void httpsCameraIsTrustedThroughTheCertificateKeystore() throws Exception {
		camera = new MjpegCamera("cam", "secret", Integer.MAX_VALUE);
		String url = "https://127.0.0.1:" + camera.startTls(0) + "/cam/image.mjpeg?ch=1";
		try {
			module.playLiveVideo("key", url, "alice", "cam", "secret", errorListener, statusListener);
			createSurface();
			await(() -> statuses.contains(StatusCode.PLAYING) || !errors.isEmpty(), 15000);
			assertEquals(StatusCode.PLAYING, statuses.get(statuses.size() - 1));
		} finally {
			// Clears the certificate setting with -1 and null so it does not carry into later
			// tests.
			VideoPlayerModule.setCertificate(-1, null);
		}
	}

	/** More than 15 minutes after the last pause, a 401 ends the session as UNAUTHORIZED. */
	@Test
	public void mjpegWrongPasswordAfterLongPauseIsUnauthorized() throws Exception {
		String url = startCamera(Integer.MAX_VALUE);
		module.playLiveVideo("key", url, "alice", "cam", "wrong", errorListener, statusListener);
		shadowOf(Looper.getMainLooper()).idle();
		// lastPauseTime on the player fragment is moved 16 minutes back, past the 15-minute
		// window. This happens before the surface exists and so before the first request.
		ReflectionHelpers.setField(activity.getSupportFragmentManager().findFragmentById(module.getId()), "lastPauseTime",
				System.currentTimeMillis() - 16 * 60 * 1000);
		createSurface();
		await(() -> !errors.isEmpty(), 15000);

		assertEquals(List.of(ErrorCode.UNAUTHORIZED), errors);
		// A single request shows that the 401 was not retried.
		assertEquals(1, camera.requests.get());
	}

	@Test
	public void mjpegDeadCameraFails() throws Exception {
		String url = startCamera(0);
		// Stopping the camera before play leaves the URL pointing at a closed port.
		camera.stop();
		camera = null;
		module.playLiveVideo("key", url, "alice", "cam", "secret", errorListener, statusListener);
		createSurface();
		await(() -> !errors.isEmpty(), 15000);

		assertEquals(List.of(ErrorCode.CONNECTION_FAIL), errors);
	}

	/** A silent stream is reconnected once; a reconnect that shows no frame is reported. */
	@Test
	public void mjpegIdleStreamReportsErrorPlaying() throws Exception {
		String url = startCamera(3);
		module.playLiveVideo("key", url, "alice", "cam", "secret", errorListener, statusListener);
		createSurface();
		await(() -> !errors.isEmpty(), 20000);

		assertEquals(List.of(ErrorCode.ERROR_PLAYING), errors);
		// At least two requests show that the reconnect happened before ERROR_PLAYING was
		// reported.
		assertTrue(camera.requests.get() >= 2);
	}

	@Test
	public void otherUrlsAreInvalidAndStopRemovesThePlayer() throws Exception {
		// Plain rtsp is rejected at once with INVALID_URL. The same module then plays an MJPEG
		// URL, so a rejected URL does not block a later session.
		module.playLiveVideo("key", "rtsp://127.0.0.1:1/live?ch=1", "alice", "cam", "secret", errorListener, statusListener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(ErrorCode.INVALID_URL), errors);

		module.playLiveVideo("key", startCamera(Integer.MAX_VALUE), "alice", "cam", "secret", errorListener, statusListener);
		createSurface();
		await(() -> statuses.contains(StatusCode.PLAYING), 15000);
		module.stopLiveVideo();
		// After stopLiveVideo the fragment is gone and the module holds no child views.
		assertEquals(null, activity.getSupportFragmentManager().findFragmentById(module.getId()));
		assertEquals(0, module.getChildCount());
	}

	@Test
	public void mjpegSessionUrlCarriesSignedToken() throws Exception {
		// The token follows the existing query as the URL-encoded X-videoToken parameter. Its app
		// and login carry a -m suffix, and it still validates with the proxy.
		String url = VideoPlayerModule.getMjpegSessionUrl("key", "http://cam/image.mjpeg?ch=1", "alice");
		String prefix = "http://cam/image.mjpeg?ch=1&X-videoToken=";
		assertTrue(url.startsWith(prefix));
		String token = URLDecoder.decode(url.substring(prefix.length()), "utf-8");
		assertTrue(token.startsWith("app=key-m;login=alice-m;ts="));
		assertTrue(VideoPlayerModuleProxy.validateVideoTokenHeader("X-videoToken", token));
	}

	@Test
	public void injectedZoomTouchAndAspectTakeEffect() throws Exception {
		final List<String> seen = new CopyOnWriteArrayList<String>();
		final DummyZoomMath zoom = new DummyZoomMath() {
			@Override
			public float setScale(float scale) {
				// Records the zoom's inverseX field at the moment the module sets a scale.
				seen.add("scale " + inverseX);
				return super.setScale(scale);
			}
		};
		StatusListener injector = status -> {
			statuses.add(status);
			// Injected at PREPARED, before any frame, so the zoom, touch and aspect handlers are
			// in place when the first image arrives. The expected order is scale, then aspect
			// 640/480 = 1.3333334 against 1.0, then the touch from the dispatched event.
			if (status == StatusCode.PREPARED) {
				module.setZoomMath(zoom);
				module.setSurfaceTouchListener(event -> seen.add("touch"));
				module.setAspectRatioListener((w, h) -> seen.add("aspect " + w + " " + h));
			}
		};
		module.playLiveVideo("key", startCamera(Integer.MAX_VALUE), "alice", "cam", "secret", errorListener, injector);
		createSurface();
		await(() -> statuses.contains(StatusCode.PLAYING), 15000);
		// A touch at (1,1) on the player view must reach the injected surface touch listener.
		module.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

		assertEquals(List.of("scale true", "aspect 1.3333334 1.0", "touch"), seen);
	}

	/** Sends one RTSP request and returns the reply, head and body. */
	private static String rtsp(Socket socket, String request) throws Exception {
		// A blank line ends the request's header lines. The reply head is then read byte by byte,
		// each byte as one ASCII char, up to its own blank line.
		socket.getOutputStream().write((request + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		InputStream in = socket.getInputStream();
		StringBuilder reply = new StringBuilder();
		while (!reply.toString().endsWith("\r\n\r\n")) {
			reply.append((char) in.read());
		}
		Matcher length = Pattern.compile("Content-Length: (\\d+)").matcher(reply);
		// Content-Length, when present, gives how many more bytes form the body, such as the
		// session description in a DESCRIBE reply.
		for (int n = length.find() ? Integer.parseInt(length.group(1)) : 0; n > 0; n--) {
			reply.append((char) in.read());
		}
		return reply.toString();
	}

	@Test
	public void rtspsStreamIsRelayedToMediaPlayer() throws Exception {
		RtspCamera rtspCamera = new RtspCamera("cam", "secret");
		int port = rtspCamera.start(0);
		final String[] source = {null};
		final MediaPlayer[] player = {null};
		// The create listener captures the MediaPlayer the module makes. The media info provider
		// captures the data source URL it is given and reports 1000 ms of media with no
		// preparation delay.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			source[0] = ReflectionHelpers.getField(dataSource, "dataSource");
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		try {
			module.playLiveVideo("key", "rtsps://127.0.0.1:" + port + "/live?ch=1", "alice", "cam", "secret", errorListener, statusListener);
			createSurface();
			await(() -> source[0] != null, 20000);
			// The module hands MediaPlayer a plain rtsp URL on the loopback host instead of the
			// rtsps camera URL, so it relays the secure stream.
			assertTrue(source[0], source[0].startsWith("rtsp://127.0.0.1:"));

			// MediaPlayer's part, played against the local URL it was given
			URI local = URI.create(source[0]);
			try (Socket socket = new Socket(local.getHost(), local.getPort())) {
				// The test plays MediaPlayer's part against the relay. DESCRIBE must announce H264
				// on payload type 96, SETUP asks for RTP interleaved over this TCP connection and
				// yields a session id, and PLAY must answer 200.
				assertTrue(rtsp(socket, "DESCRIBE " + source[0] + " RTSP/1.0\r\nCSeq: 1").contains("a=rtpmap:96 H264/90000"));
				String setup = rtsp(socket, "SETUP " + source[0] + "/video0 RTSP/1.0\r\nCSeq: 2\r\nTransport: RTP/AVP/TCP;unicast;interleaved=0-1");
				Matcher session = Pattern.compile("Session: ([^;\\r]+)").matcher(setup);
				assertTrue(setup, session.find());
				assertTrue(rtsp(socket, "PLAY " + source[0] + " RTSP/1.0\r\nCSeq: 3\r\nSession: " + session.group(1)).startsWith("RTSP/1.0 200"));
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// An interleaved frame starts with '$', a channel byte and a 16-bit length. The
				// RTP header's SSRC sits at bytes 8 to 11 and must equal the camera's, showing
				// that the relayed packet came from the camera.
				assertEquals('$', in.readByte());
				in.readByte();
				byte[] rtp = new byte[in.readUnsignedShort()];
				in.readFully(rtp);
				assertEquals(RtspCamera.SSRC, ByteBuffer.wrap(rtp, 8, 4).getInt());
			}
			shadowOf(Looper.getMainLooper()).idle();
			((MediaPlayer.OnVideoSizeChangedListener) activity.getSupportFragmentManager().findFragmentById(module.getId()))
					.onVideoSizeChanged(player[0], 640, 480);
			assertEquals(List.of(StatusCode.PREPARED, StatusCode.CONNECTING, StatusCode.CONNECTED, StatusCode.BUFFERING,
					StatusCode.PLAYING), statuses);
			assertTrue(errors.isEmpty());
		} finally {
			rtspCamera.stop();
		}
	}

	@Test
	public void rtspsBridgeReconnectsWhenTheCameraDrops() throws Exception {
		RtspCamera rtspCamera = new RtspCamera("cam", "secret");
		// The camera drops each connection after 10 packets, forcing the relay to reconnect.
		rtspCamera.packetsPerConnection = 10;
		int port = rtspCamera.start(0);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		try {
			module.playLiveVideo("key", "rtsps://127.0.0.1:" + port + "/live?ch=1", "alice", "cam", "secret", errorListener, statusListener);
			createSurface();
			// Waits until RECONNECTING has been seen and the latest status is BUFFERING again.
			// Only the first seven statuses are compared, since later drops may append more.
			await(() -> statuses.contains(StatusCode.RECONNECTING) && statuses.get(statuses.size() - 1) == StatusCode.BUFFERING, 20000);
			assertEquals(List.of(StatusCode.PREPARED, StatusCode.CONNECTING, StatusCode.CONNECTED, StatusCode.BUFFERING,
					StatusCode.RECONNECTING, StatusCode.CONNECTED, StatusCode.BUFFERING), statuses.subList(0, 7));
		} finally {
			rtspCamera.stop();
		}
	}

	@Test
	public void rtspsWrongPasswordIsUnauthorized() throws Exception {
		RtspCamera rtspCamera = new RtspCamera("cam", "secret");
		int port = rtspCamera.start(0);
		try {
			module.playLiveVideo("key", "rtsps://127.0.0.1:" + port + "/live?ch=1", "alice", "cam", "wrong", errorListener, statusListener);
			createSurface();
			// With rtsps a wrong password ends as UNAUTHORIZED without any shift of the pause
			// time, unlike the MJPEG case.
			await(() -> !errors.isEmpty(), 20000);
			assertEquals(List.of(ErrorCode.UNAUTHORIZED), errors);
		} finally {
			rtspCamera.stop();
		}
	}
}
