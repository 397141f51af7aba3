/*
 * Runs ClientSession and ServerSession against each other over loopback. All socket callbacks and
 * session calls run on one com.normetro.core.Thread, while the JUnit thread only drives and
 * observes. Recorder turns every RTSPListener callback into a string on the events queue; await
 * consumes that queue in order, so each await only sees what comes after the previous one.
 * onThread posts work to the session thread and blocks until it has run, so counters read
 * afterwards reflect it. Two tests play a stream over interleaved TCP and over UDP; the other two
 * use a raw ServerSocket as the camera and inspect the first request the client sends, directly
 * and through an HTTP GET/POST tunnel.
 */
package com.normetro.rtsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.normetro.core.Thread;
import com.normetro.core.ThreadListener;
import com.normetro.network.Socket;
import com.normetro.network.SocketListener;
import com.normetro.network.TCPSocket;
import com.normetro.rtsp.RTSPListener.ProtocolChannel;
import com.normetro.rtsp.RTSPListener.RTPChannel;
import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.message.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * ClientSession against ServerSession (and against small raw servers) over loopback, both on
 * one com.normetro.core.Thread, as the RTSP bridge runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class RtspSessionTest {

   private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

   /**
    * Filled on the session thread and drained on the test thread, so a blocking queue does the
    * handoff between them.
    */
   private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
   /**
    * Holds a copy of each payload given to rtspData, in arrival order.
    */
   private final LinkedBlockingQueue<byte[]> media = new LinkedBlockingQueue<byte[]>();
   /**
    * Runs the raw-socket cameras, which block in accept and read, without stalling either the test
    * thread or the session thread.
    */
   private final ExecutorService executor = Executors.newSingleThreadExecutor();
   private Thread thread;
   private TCPSocket listening;
   /**
    * Read by the server-side Recorder, so each test must set it before the server is asked for a
    * description.
    */
   private Properties streamProperties;
   private ServerSession server;
   private ClientSession client;

   /** Records every callback as "<side> <event>"; the server side hands out the properties. */
   private class Recorder implements RTSPListener {
      private final String side;

      Recorder(String side) {
         this.side = side;
      }

      public void rtspData(Session s, RTPChannel channel, ProtocolChannel protocol, ByteBuffer buffer) {
         // Copies through a duplicate so the caller's buffer position is left as it was.
         byte[] bytes = new byte[buffer.remaining()];
         buffer.duplicate().get(bytes);
         media.add(bytes);
         // The channel and protocol go through string concatenation, so interleaved data is
         // recorded as "INTERLEAVED null".
         events.add(side + " data " + channel + " " + protocol);
      }

      public void rtspSessionDescriptionAvailable(Session s) {
         events.add(side + " described");
      }

      public void rtspSessionDescriptionNeeded(Session s) {
         events.add(side + " needed");
         // Only the server side is asked for a description; it answers with the properties of the
         // running test.
         s.setProperties(streamProperties);
      }

      public void rtspSessionSetupCompleted(Session s) {
         events.add(side + " setup");
      }

      public void rtspSessionStarted(Session s) {
         events.add(side + " started");
      }

      public void rtspSessionCommandReceived(Session s, Request request) {
         events.add(side + " " + request.getMethod());
      }

      public void rtspSessionEnded(Session s) {
         events.add(side + " ended");
      }
   }

   private abstract static class Connected implements SocketListener {
      public void disconnectEvent(Socket socket, IOException e) {
      }

      public void readEvent(Socket socket, ByteBuffer buffer, InetSocketAddress from) {
      }
   }

   @Before
   public void startThread() {
      thread = Thread.create(new ThreadListener() {
         public void threadBegin(Thread t) {
         }

         public boolean threadQuit(Thread t) {
            return true;
         }

         public void threadEnd(Thread t) {
         }
      }, "rtsp-test");
   }

   @After
   public void stopThread() {
      // shutdownNow interrupts any camera task still blocked, and the listening socket is closed
      // last.
      thread.quit();
      executor.shutdownNow();
      if (listening != null) {
         listening.disconnect();
      }
   }

   /** Waits for the event, skipping others; fails after 10 s. */
   private void await(String event) throws InterruptedException {
      // One 10 s deadline covers every poll made while looking for this event, not each poll.
      long end = System.currentTimeMillis() + 10000;
      String e;
      do {
         // Math.max keeps the timeout at least 1 ms once the deadline has passed. poll then
         // returns null, and the assert fails with the event's name.
         e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
         assertNotNull("timed out waiting for: " + event, e);
      } while (!e.equals(event));
   }

   /** A ServerSession for each connection accepted on a loopback port; returns the port. */
   private int startServer() throws IOException {
      listening = new TCPSocket(thread, new Connected() {
         public void connectEvent(Socket socket) {
         }

         @Override
         public void acceptEvent(Socket l, TCPSocket socket) {
            // Each accepted connection replaces the field. Every test opens one control
            // connection, so this is the session it checks.
            server = new ServerSession(thread, socket, socket, new Recorder("server"), false);
         }
      });
      // Port 0 makes the system pick a free port, which is read back on the next line.
      listening.listen(new InetSocketAddress(LOOPBACK, 0));
      return listening.getLocalAddress().getPort();
   }

   /** Connects, then starts a ClientSession on the connection and asks it to play. */
   private void startClient(final int port, final boolean interleaved, final boolean tunnel) {
      TCPSocket control = new TCPSocket(thread, new Connected() {
         public void connectEvent(Socket socket) {
            // The session is created only once the connection is up. The socket serves as both of
            // its first two socket arguments, and the flags choose interleaved transport and the
            // HTTP tunnel.
            client = new ClientSession(thread, socket, socket, new Recorder("client"), interleaved,
                                       tunnel, "127.0.0.1", port);
            // The user and password show up later as a Basic Authorization header on the DESCRIBE.
            // Play is requested at once, before any reply has arrived.
            client.startClientSession("rtsp://127.0.0.1:" + port + "/live", "user", "pwd", null);
            client.startPlay();
         }
      });
      control.connect(null, new InetSocketAddress(LOOPBACK, port));
   }

   private void onThread(Runnable task) throws Exception {
      final LinkedBlockingQueue<Boolean> done = new LinkedBlockingQueue<Boolean>();
      // The queue marks when the task has finished, so assertions after onThread see its effects;
      // the wait gives up after 10 s.
      thread.invokeLater(() -> {
         task.run();
         done.add(true);
      });
      assertNotNull(done.poll(10, TimeUnit.SECONDS));
   }

   private static Request request(String method, int port) {
      Request request = new Request();
      request.setMethod(method);
      try {
         request.setRequestURI(new URIImpl("rtsp://127.0.0.1:" + port + "/live"));
      } catch (java.text.ParseException e) {
         throw new AssertionError(e);
      }
      request.addHeader("CSeq", "99");
      return request;
   }

   private static Properties properties(boolean audio) {
      Properties p = new Properties();
      // The server hands these out as the stream description, and the client must end up with the
      // same values under the same keys. Audio keys are added only when asked for.
      p.put("video_format", "96 H264/90000");
      p.put("video_fmtp", "96 packetization-mode=1;profile-level-id=42e01f");
      p.put("video_framerate", "25");
      if (audio) {
         p.put("audio_format", "0 PCMU/8000");
         p.put("audio_ptime", "20");
      }
      return p;
   }

   @Test
   public void clientPlaysFromServerOverInterleavedTcp() throws Exception {
      streamProperties = properties(true);
      int port = startServer();
      startClient(port, true, false);

      // The awaits follow the exchange: the server is asked for a description, the client receives
      // it, setup completes, and PLAY starts on both ends.
      await("server needed");
      await("client described");
      await("client setup");
      await("server started");
      await("client started");
      assertEquals("rtsp://127.0.0.1:" + port + "/live", server.GetRequestURI());
      assertEquals("96 H264/90000", client.getProperties().get("video_format"));
      assertEquals("96 packetization-mode=1;profile-level-id=42e01f", client.getProperties().get("video_fmtp"));
      assertEquals("0 PCMU/8000", client.getProperties().get("audio_format"));
      assertNotNull(server.m_sessionId);
      // Both ends must share one session id, and the client takes a 60 s timeout from the
      // exchange.
      assertEquals(server.m_sessionId, client.m_sessionId);
      assertEquals(60, client.m_sessionTimeout);

      // an RTP packet on the video channel, relayed with its interleaved header
      final byte[] frame = { '$', 0, 0, 12, (byte) 0x80, (byte) 0xE0, 0x12, 0x34, 0, 0, 0, 1, 0, 0, 0, 2 };
      onThread(() -> server.sourceData(RTPChannel.INTERLEAVED, null, ByteBuffer.wrap(frame)));
      await("client data INTERLEAVED null");
      assertArrayEquals(frame, media.poll());
      // m_nTxPkts counts packets the server has relayed: 1 after the first frame.
      assertEquals(1, server.m_nTxPkts);

      onThread(() -> client.sendCommand(request("OPTIONS", port)));
      await("server OPTIONS");
      onThread(() -> client.sendCommand(request("PAUSE", port)));
      await("server PAUSE");
      // paused: nothing more is relayed, until PLAY again
      onThread(() -> server.sourceData(RTPChannel.INTERLEAVED, null, ByteBuffer.wrap(frame)));
      assertEquals(1, server.m_nTxPkts);
      onThread(() -> client.sendCommand(request("PLAY", port)));
      await("server started");
      onThread(() -> server.sourceData(RTPChannel.INTERLEAVED, null, ByteBuffer.wrap(frame)));
      assertEquals(2, server.m_nTxPkts);

      // TEARDOWN (no reply) stops the relay; the OPTIONS after it shows it was handled
      onThread(() -> {
         try {
            // Both requests go out in one task, so the TEARDOWN is on the connection before the
            // OPTIONS that confirms it.
            client.send(request("TEARDOWN", port));
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
         client.sendCommand(request("OPTIONS", port));
      });
      await("server OPTIONS");
      onThread(() -> server.sourceData(RTPChannel.INTERLEAVED, null, ByteBuffer.wrap(frame)));
      assertEquals(2, server.m_nTxPkts);
      // TEARDOWN stops the relay, but no "server ended" has been queued yet; that only follows
      // endSession.
      assertFalse(events.contains("server ended"));

      onThread(() -> client.endSession());
      await("client ended");
      await("server ended");
   }

   @Test
   public void videoOnlyStreamIsRelayedOverUdp() throws Exception {
      streamProperties = properties(false);
      int port = startServer();
      startClient(port, false, false);
      await("server started");
      await("client started");
      // Without interleaving, the server sends each channel separately, and the frame below
      // arrives with no '$' header.
      assertFalse(server.m_interleaved);

      // A bare 12-byte RTP header (version 2, payload type 96) plus one payload byte.
      final byte[] rtp = { (byte) 0x80, 96, 0, 7, 0, 0, 0, 9, 0, 0, 0, 3, 0x65 };
      onThread(() -> server.sourceData(RTPChannel.VIDEO, ProtocolChannel.RTP, ByteBuffer.wrap(rtp)));
      await("client data VIDEO RTP");
      assertArrayEquals(rtp, media.poll());
      onThread(() -> client.endSession());
      await("server ended");
   }

   /** Reads one request head (up to the blank line) from the stream. */
   private static String readHead(InputStream in) throws IOException {
      ByteArrayOutputStream head = new ByteArrayOutputStream();
      // Reads one byte at a time so nothing past the blank line is consumed. ISO-8859-1 maps every
      // byte to one char.
      while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
         int b = in.read();
         if (b < 0) {
            throw new IOException("closed after: " + head);
         }
         head.write(b);
      }
      return head.toString("ISO-8859-1");
   }

   @Test
   public void unauthorizedDescribeBecomesTheClientErrorCode() throws Exception {
      // Backlog 1: the client opens a single connection here.
      final ServerSocket camera = new ServerSocket(0, 1, LOOPBACK);
      Future<String> describe = executor.submit(new Callable<String>() {
         public String call() throws IOException {
            try (java.net.Socket s = camera.accept()) {
               String head = readHead(s.getInputStream());
               // Answers the first request (CSeq 1) with 401. The read then holds the socket open
               // until the client closes it or sends more.
               s.getOutputStream().write("RTSP/1.0 401 Unauthorized\r\nCSeq: 1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
               s.getInputStream().read();
               return head;
            }
         }
      });
      startClient(camera.getLocalPort(), true, false);
      await("client ended");
      // The status code and reason phrase from the reply become the client's error code, and the
      // session ends.
      assertEquals("401 Unauthorized", client.GetErrorCode());

      String head = describe.get(10, TimeUnit.SECONDS);
      // The first request is a DESCRIBE with CSeq 1, asking for SDP and carrying Basic credentials
      // built from "user:pwd".
      assertTrue(head, head.startsWith("DESCRIBE rtsp://127.0.0.1:" + camera.getLocalPort() + "/live RTSP/1.0\r\n"));
      assertTrue(head, head.contains("CSeq: 1\r\n"));
      assertTrue(head, head.contains("Accept: application/sdp\r\n"));
      assertTrue(head, head.contains("Authorization: Basic "
         + Base64.getEncoder().encodeToString("user:pwd".getBytes(StandardCharsets.UTF_8)) + "\r\n"));
      camera.close();
   }

   @Test
   public void tunnelSendsGetThenPostsBase64RequestsAndReadsRepliesOnGet() throws Exception {
      // Backlog 2: the tunnel opens a GET connection and then a POST connection.
      final ServerSocket camera = new ServerSocket(0, 2, LOOPBACK);
      Future<String[]> tunnel = executor.submit(new Callable<String[]>() {
         public String[] call() throws IOException {
            try (java.net.Socket get = camera.accept()) {
               String getHead = readHead(get.getInputStream());
               OutputStream replies = get.getOutputStream();
               // After this reply header, the GET connection carries the RTSP replies back to the
               // client.
               replies.write("HTTP/1.0 200 OK\r\nContent-Type: application/x-rtsp-tunnelled\r\n\r\n".getBytes(StandardCharsets.UTF_8));
               try (java.net.Socket post = camera.accept()) {
                  InputStream in = post.getInputStream();
                  String postHead = readHead(in);
                  StringBuilder body = new StringBuilder();
                  String decoded = "";
                  // The POST body is base64, and it is decoded only at multiples of 4 chars, where
                  // whole groups decode; 8 chars give 6 bytes. Reading stops once the decoded text
                  // holds a full request head.
                  while (!decoded.endsWith("\r\n\r\n")) {
                     body.append((char) in.read());
                     if (body.length() % 4 == 0) {
                        decoded = new String(Base64.getDecoder().decode(body.toString()), StandardCharsets.UTF_8);
                     }
                  }
                  // The RTSP reply goes back on the GET connection, not on the POST.
                  replies.write("RTSP/1.0 401 Unauthorized\r\nCSeq: 1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                  get.getInputStream().read();
                  return new String[] { getHead, postHead, body.toString(), decoded };
               }
            }
         }
      });
      startClient(camera.getLocalPort(), true, true);
      await("client ended");
      assertEquals("401 Unauthorized", client.GetErrorCode());

      String[] seen = tunnel.get(10, TimeUnit.SECONDS);
      assertTrue(seen[0], seen[0].startsWith("GET /live HTTP/1.0\r\n"));
      assertTrue(seen[0], seen[0].contains("Accept: application/x-rtsp-tunnelled\r\n"));
      // Pulls the cookie out of the GET head; the POST must carry the same value.
      String cookie = seen[0].replaceAll("(?s).*x-sessioncookie: ([^\r]*)\r\n.*", "$1");
      assertTrue(seen[1], seen[1].startsWith("POST /live HTTP/1.0\r\n"));
      assertTrue(seen[1], seen[1].contains("x-sessioncookie: " + cookie + "\r\n"));
      assertTrue(seen[1], seen[1].contains("Content-Type: application/x-rtsp-tunnelled\r\n"));
      // The POST announces a fixed Content-Length of 32767 rather than the size of what it sends.
      assertTrue(seen[1], seen[1].contains("Content-Length: 32767\r\n"));
      assertTrue(seen[2], seen[2].matches("[A-Za-z0-9+/=]+"));
      assertTrue(seen[3], seen[3].startsWith("DESCRIBE rtsp://127.0.0.1:" + camera.getLocalPort() + "/live RTSP/1.0\r\n"));
      camera.close();
   }
}
