/*
 * Stand-in for an RTSP network camera (a device), on loopback. DESCRIBE needs Basic auth (401
 * otherwise) and, when the URL carries an X-videoToken, a valid one (403 otherwise); it answers a
 * Content-Base and a one-track H.264 SDP. SETUP takes TCP-interleaved transport, PLAY starts RTP
 * packets on the SETUP's channel, 25 a second, each one a whole frame (marker set), with sequence
 * numbers counting up and SSRC 0x12345678. OPTIONS, PAUSE and TEARDOWN are answered too.
 * packetsPerConnection makes the camera drop each connection after that many packets.
 *
 * Start: mvn -q exec:java -Dexec.mainClass=camera.RtspCamera -Dexec.args="8554 user pass"
 * then play rtsps://127.0.0.1:8554/live?ch=1 (port 443 would mean TLS, so use another port).
 */
package camera;

import com.elnotra.module.vpm.VideoPlayerModuleProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspCamera {

	public static final int SSRC = 0x12345678;
	private static final Pattern INTERLEAVED = Pattern.compile("interleaved=(\\d+)");

	private final String user;
	private final String password;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private ServerSocket server;
	/** RTP packets sent, over all connections. */
	public final AtomicInteger packets = new AtomicInteger();
	/** The camera closes a connection after this many RTP packets on it. */
	public volatile int packetsPerConnection = Integer.MAX_VALUE;

	public RtspCamera(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		executor.execute(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					executor.execute(() -> serve(socket));
				}
			} catch (IOException e) {
				// stopped
			}
		});
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		executor.shutdownNow();
	}

	private void serve(Socket socket) {
		String session = Long.toHexString(System.nanoTime());
		int[] channel = {0};
		Thread[] streamer = {null};
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			Map<String, String> headers = new HashMap<String, String>();
			String requestLine;
			while ((requestLine = readHead(in, headers)) != null) {
				String[] parts = requestLine.split(" ");
				String method = parts[0];
				String uri = parts.length > 1 ? parts[1] : "";
				StringBuilder reply = new StringBuilder();
				String body = "";
				int status = 200;
				if (method.equals("OPTIONS")) {
					reply.append("Public: DESCRIBE, SETUP, PLAY, PAUSE, TEARDOWN\r\n");
				} else if (method.equals("DESCRIBE")) {
					String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
					Matcher token = Pattern.compile("X-videoToken=([^&]*)").matcher(uri);
					if (!expected.equals(headers.get("authorization"))) {
						status = 401;
						reply.append("WWW-Authenticate: Basic realm=\"camera\"\r\n");
					} else if (token.find() && !VideoPlayerModuleProxy.validateVideoTokenHeader("X-videoToken",
							URLDecoder.decode(token.group(1), "UTF-8"))) {
						status = 403;
					} else {
						String base = uri.replaceFirst("\\?.*", "") + "/";
						body = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=Camera\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n"
								+ "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
								+ "a=fmtp:96 packetization-mode=1;profile-level-id=42e01f\r\na=framerate:25\r\na=control:track1\r\n";
						reply.append("Content-Base: ").append(base).append("\r\nContent-Type: application/sdp\r\n");
					}
				} else if (method.equals("SETUP")) {
					Matcher interleaved = INTERLEAVED.matcher(String.valueOf(headers.get("transport")));
					channel[0] = interleaved.find() ? Integer.parseInt(interleaved.group(1)) : 0;
					reply.append("Transport: RTP/AVP/TCP;unicast;interleaved=").append(channel[0]).append('-')
							.append(channel[0] + 1).append("\r\nSession: ").append(session).append(";timeout=60\r\n");
				} else if (method.equals("PLAY")) {
					reply.append("Session: ").append(session).append("\r\nRange: npt=0.000-\r\n");
				} else if (method.equals("PAUSE") || method.equals("TEARDOWN")) {
					reply.append("Session: ").append(session).append("\r\n");
					if (streamer[0] != null) {
						streamer[0].interrupt();
					}
				} else {
					status = 405;
				}
				System.out.println("RTSP camera: " + method + " " + uri.replaceFirst("^rtsps?://[^/]*", "").replaceFirst("[?&].*", "") + " " + status);
				String head = "RTSP/1.0 " + status + (status == 200 ? " OK" : status == 401 ? " Unauthorized" : " Error")
						+ "\r\nCSeq: " + headers.get("cseq") + "\r\n" + reply + "Content-Length: " + body.length() + "\r\n\r\n" + body;
				synchronized (out) {
					out.write(head.getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
				if (method.equals("PLAY") && (streamer[0] == null || !streamer[0].isAlive())) {
					streamer[0] = new Thread(() -> stream(out, channel[0]), "RtspCameraRtp");
					streamer[0].setDaemon(true);
					streamer[0].start();
				}
				if (method.equals("TEARDOWN")) {
					break;
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (streamer[0] != null) {
				streamer[0].interrupt();
			}
		}
	}

	private void stream(OutputStream out, int channel) {
		byte[] packet = new byte[4 + 12 + 1000];
		packet[0] = '$';
		packet[1] = (byte) channel;
		packet[2] = (byte) ((packet.length - 4) >> 8);
		packet[3] = (byte) (packet.length - 4);
		packet[4] = (byte) 0x80;
		packet[5] = (byte) (0x80 | 96);
		for (int i = 0; i < 4; i++) {
			packet[12 + i] = (byte) (SSRC >> (24 - 8 * i));
		}
		try {
			for (int seq = 0; !Thread.currentThread().isInterrupted(); seq++) {
				if (seq == packetsPerConnection) {
					out.close();
					return;
				}
				int timestamp = seq * 3600;
				packet[6] = (byte) (seq >> 8);
				packet[7] = (byte) seq;
				for (int i = 0; i < 4; i++) {
					packet[8 + i] = (byte) (timestamp >> (24 - 8 * i));
				}
				synchronized (out) {
					out.write(packet);
					out.flush();
				}
				packets.incrementAndGet();
				Thread.sleep(40);
			}
		} catch (IOException | InterruptedException e) {
			// stopped or the client went away
		}
	}

	/** Reads one request head; returns its request line, with the headers (lower-case names) in map. */
	private static String readHead(InputStream in, Map<String, String> headers) throws IOException {
		headers.clear();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		String requestLine = null;
		int b;
		while ((b = in.read()) >= 0) {
			if (b != '\n') {
				if (b != '\r') {
					line.write(b);
				}
				continue;
			}
			String text = line.toString("UTF-8");
			line.reset();
			if (requestLine == null) {
				if (!text.isEmpty()) {
					requestLine = text;
				}
			} else if (text.isEmpty()) {
				return requestLine;
			} else if (text.indexOf(':') > 0) {
				headers.put(text.substring(0, text.indexOf(':')).trim().toLowerCase(), text.substring(text.indexOf(':') + 1).trim());
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		int port = new RtspCamera(args[1], args[2]).start(Integer.parseInt(args[0]));
		System.out.println("RTSP camera on rtsps://127.0.0.1:" + port + "/live?ch=1");
	}
}
