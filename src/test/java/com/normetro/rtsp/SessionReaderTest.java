/*
 * Feeds byte streams to Session.m_reader in pieces of varying size and records what comes out
 * through overridden Session callbacks. RTSP messages arrive through handleMessage, HTTP responses
 * through handleHttpResponse and interleaved frames through readEvent. The output must not depend
 * on where the pieces are cut. Incomplete bodies and frames must wait for the rest, and each
 * malformed unit must be dropped without affecting those after it.
 */
package com.normetro.rtsp;

import static org.junit.Assert.assertEquals;

import com.normetro.network.Socket;
import com.normetro.rtsp.message.Message;
import com.normetro.rtsp.message.Request;
import com.normetro.rtsp.message.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Session reader that splits the RTSP connection into messages, HTTP responses and
 * interleaved frames.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionReaderTest {

   /**
    * Collects what the reader hands on, in order; each test compares it with the expected list.
    */
   private final List<String> seen = new ArrayList<String>();

   /** Records what the reader hands on; frames on channels above 3 are refused. */
   private final Session session = new Session(null, null, null, null) {
      @Override
      public void handleMessage(Message message, InetSocketAddress peer) {
         // Requests are recorded by method, responses as "RTSP" plus status, and the body shows as
         // null when there is none.
         String start = message instanceof Request ? ((Request) message).getMethod()
                                                   : "RTSP " + ((Response) message).getStatusCode();
         seen.add(start + " cseq=" + message.getFirstHeader("CSeq").getValue() + " body=" + message.getContent());
      }

      @Override
      public void handleHttpResponse(int status, com.normetro.http.message.Message message) {
         seen.add("HTTP " + status + " body=" + message.getContent());
      }

      @Override
      public boolean ValidChannelID(byte channel) {
         // Channels 0 to 3 are accepted, so the frame on channel 9 below is refused.
         return channel < 4;
      }

      @Override
      public void readEvent(Socket socket, ByteBuffer buffer, InetSocketAddress from) {
         // The frame arrives with its 4-byte '$' header, as the expected strings show.
         byte[] frame = new byte[buffer.remaining()];
         buffer.get(frame);
         seen.add("FRAME " + Arrays.toString(frame));
      }
   };

   private static byte[] bytes(Object... parts) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (Object part : parts) {
         byte[] b = part instanceof String ? ((String) part).getBytes(StandardCharsets.UTF_8) : (byte[]) part;
         out.write(b, 0, b.length);
      }
      return out.toByteArray();
   }

   private void feed(byte[] data, int pieceSize) {
      for (int i = 0; i < data.length; i += pieceSize) {
         // slice gives each piece its own buffer starting at position 0, as a socket read would.
         // For example, a 7-byte stream in pieces of 3 arrives as 3, 3 and 1 bytes.
         session.m_reader.readEvent(null, ByteBuffer.wrap(data, i, Math.min(pieceSize, data.length - i)).slice(), null);
      }
   }

   /**
    * '$', channel 2, a two-byte length of 3, then the payload 7, 8, 9.
    */
   private static final byte[] FRAME = { '$', 2, 0, 3, 7, 8, 9 };
   /**
    * Content-Length 5 covers exactly "v=0\r\n".
    */
   private static final String SDP_REPLY = "RTSP/1.0 200 OK\r\nCSeq: 2\r\nContent-Type: application/sdp\r\n"
      + "Content-Length: 5\r\n\r\nv=0\r\n";

   @Test
   public void unitsSplitIntoAnyPiecesComeOutWhole() {
      byte[] stream = bytes(FRAME, SDP_REPLY, FRAME, "OPTIONS * RTSP/1.0\r\nCSeq: 3\r\n\r\n");
      List<String> expected = Arrays.asList("FRAME [36, 2, 0, 3, 7, 8, 9]", "RTSP 200 cseq=2 body=v=0\r\n",
         "FRAME [36, 2, 0, 3, 7, 8, 9]", "OPTIONS cseq=3 body=null");
      // Pieces of 1 cut every unit inside its header, while stream.length hands over the whole
      // stream at once.
      for (int piece : new int[] { 1, 3, 5, stream.length }) {
         seen.clear();
         feed(stream, piece);
         assertEquals("pieces of " + piece, expected, seen);
      }
   }

   @Test
   public void incompleteBodyAndFrameWait() {
      byte[] reply = bytes(SDP_REPLY);
      // Everything except the body's last '\n', so the reply must wait.
      feed(Arrays.copyOf(reply, reply.length - 1), reply.length);
      assertEquals(0, seen.size());
      // The '\n' completes the reply. The frame header then announces 2 bytes but brings only 1,
      // so the frame is held.
      feed(new byte[] { '\n', '$', 0, 0, 2, 1 }, 6);
      assertEquals(Arrays.asList("RTSP 200 cseq=2 body=v=0\r\n"), seen);
      feed(new byte[] { 2 }, 1);
      assertEquals(Arrays.asList("RTSP 200 cseq=2 body=v=0\r\n", "FRAME [36, 0, 0, 2, 1, 2]"), seen);
   }

   @Test
   public void tunnelReplyHasNoBodyAndOtherHttpBodiesAreRead() {
      // The tunnel reply's Content-Length of 32767 is not read as a body, so the next bytes parse
      // as an RTSP reply. The 404 with length 4 does get its body.
      feed(bytes("HTTP/1.0 200 OK\r\nContent-Type: application/x-rtsp-tunnelled\r\nContent-Length: 32767\r\n\r\n",
                 "RTSP/1.0 401 Unauthorized\r\nCSeq: 1\r\n\r\n",
                 "HTTP/1.0 404 Not Found\r\nContent-Length: 4\r\n\r\ngone"), 1000);
      assertEquals(Arrays.asList("HTTP 200 body=null", "RTSP 401 cseq=1 body=null", "HTTP 404 body=gone"), seen);
   }

   @Test
   public void malformedMessagesAndRefusedChannelsAreDroppedAlone() {
      // A bare CRLF, a line with no valid start, a frame on channel 9, and a header without a
      // colon are each dropped. Pieces of 7 cut across unit boundaries, yet only the PLAY comes
      // through.
      feed(bytes("\r\n", "garbage\r\n\r\n", new byte[] { '$', 9, 0, 1, 5 },
                 "SETUP rtsp://h/v RTSP/1.0\r\nno colon here\r\n\r\n", "PLAY rtsp://h/v RTSP/1.0\r\nCSeq: 4\r\n\r\n"), 7);
      assertEquals(Arrays.asList("PLAY cseq=4 body=null"), seen);
   }
}
