/*
 * Stand-in for an MJPEG network camera (a device), on loopback. GET with Basic auth and an
 * X-videoToken query parameter answers multipart/x-mixed-replace JPEG frames, 5 a second. A wrong
 * password answers 401, a bad token 403. After maxFrames frames in all, the connection that sent
 * the last one stays open and silent, and later connections end before their first frame.
 *
 * Start: mvn -q exec:java -Dexec.mainClass=camera.MjpegCamera -Dexec.args="8081 user pass"
 * then play http://127.0.0.1:8081/cam/image.mjpeg?ch=1
 */
package camera;

import com.elnotra.module.vpm.VideoPlayerModuleProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MjpegCamera {

	private static final String BOUNDARY = "frame";
	private final String user;
	private final String password;
	private final AtomicInteger framesLeft;
	/** Requests seen, answered or not. */
	public final AtomicInteger requests = new AtomicInteger();
	private final byte[][] jpegs = new byte[2][];
	private HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public MjpegCamera(String user, String password, int maxFrames) throws IOException {
		this.user = user;
		this.password = password;
		this.framesLeft = new AtomicInteger(maxFrames);
		Color[] colors = {Color.RED, Color.BLUE};
		for (int i = 0; i < jpegs.length; i++) {
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(colors[i]);
			g.fillRect(0, 0, 64, 48);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", out);
			jpegs[i] = out.toByteArray();
		}
	}

	/** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
	public int start(int port) throws IOException {
		return start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
	}

	/**
	 * Like start, over TLS with the key in stubs/camera/camera.p12 (password changeit), whose
	 * certificate for 127.0.0.1 is the one res/raw/cacerts trusts.
	 */
	public int startTls(int port) throws Exception {
		KeyStore key = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/camera/camera.p12")) {
			key.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(key, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		return start(https);
	}

	private int start(HttpServer httpServer) {
		server = httpServer;
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		String query = exchange.getRequestURI().getRawQuery();
		String token = null;
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("X-videoToken=")) {
				token = URLDecoder.decode(pair.substring(13), "UTF-8");
			}
		}
		boolean authorized = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
		boolean tokenValid = authorized && VideoPlayerModuleProxy.validateVideoTokenHeader("X-videoToken", token);
		System.out.println("MJPEG camera: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
				+ (!authorized ? 401 : !tokenValid ? 403 : 200));
		if (!authorized) {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"camera\"");
			exchange.sendResponseHeaders(401, -1);
		} else if (!tokenValid) {
			exchange.sendResponseHeaders(403, -1);
		} else {
			exchange.getResponseHeaders().add("Content-Type", "multipart/x-mixed-replace;boundary=" + BOUNDARY);
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				int sent = 0;
				for (; framesLeft.getAndDecrement() > 0; sent++) {
					byte[] jpeg = jpegs[sent % jpegs.length];
					out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
							.getBytes(StandardCharsets.US_ASCII));
					out.write(jpeg);
					out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					Thread.sleep(200);
				}
				if (sent > 0) {
					Thread.sleep(Long.MAX_VALUE);
				}
			} catch (InterruptedException | IOException e) {
				// the player went away or the camera stopped
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		int port = new MjpegCamera(args[1], args[2], Integer.MAX_VALUE).start(Integer.parseInt(args[0]));
		System.out.println("MJPEG camera on http://127.0.0.1:" + port + "/cam/image.mjpeg?ch=1");
	}
}
