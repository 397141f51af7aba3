package com.normetro.rtsp;

import android.util.Log;

import com.normetro.http.HttpFactory;
import com.normetro.http.header.Header;
import com.normetro.network.Socket;
import com.normetro.network.SocketListener;
import com.normetro.network.UDPSocket;
import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.message.Message;
import com.normetro.rtsp.message.MessageFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Properties;

/**
 * Base of the client and server RTSP sessions. It reads the RTSP connection (recvSocket) and
 * splits it into RTSP messages (handleMessage), HTTP responses (handleHttpResponse) and
 * interleaved media frames ('$', channel, 16-bit length, payload), which go to readEvent with
 * their 4-byte header. The RTSP connection must be connected before the session is created; the
 * session takes it over as its listener and owns it from then on.
 */
public abstract class Session implements SocketListener {

   private static final String LOG_TAG = "Session";

   /** Interleaved channel of the video RTP; its RTCP uses the next id. */
   public static final int VIDEO_CHANNEL_ID = 0;
   /** Interleaved channel of the audio RTP; its RTCP uses the next id. */
   public static final int AUDIO_CHANNEL_ID = 2;

   private static final com.normetro.http.message.MessageFactory HTTP_MESSAGE_FACTORY =
      HttpFactory.getInstance().createMessageFactory();

   protected boolean m_interleaved;
   protected HeaderFactory m_headerFactory = new HeaderFactory();
   protected MessageFactory m_messageFactory = new MessageFactory();
   /** CSeq of the next request. */
   protected int m_seq = 1;
   protected String m_sessionId;
   /** Session timeout in seconds; 60 is RTSP's default. */
   protected int m_sessionTimeout = 60;
   protected Properties m_properties;
   protected RTSPListener m_listener;
   /** [0] RTP, [1] RTCP. */
   protected Socket[] m_audioSocketPair;
   protected Socket[] m_videoSocketPair;
   protected Socket m_recvSocket;
   protected Socket m_sendSocket;
   protected ByteBuffer m_audioHeaderBuffer;
   protected ByteBuffer m_videoHeaderBuffer;

   private final com.normetro.core.Thread m_thread;
   private boolean m_ended;
   final Reader m_reader = new Reader();

   protected Session(com.normetro.core.Thread thread, Socket recvSocket, Socket sendSocket, RTSPListener listener) {
      m_thread = thread;
      m_recvSocket = recvSocket;
      m_sendSocket = sendSocket;
      m_listener = listener;
      if (recvSocket != null) {
         recvSocket.setListener(m_reader);
      }
   }

   public Properties getProperties() {
      return m_properties;
   }

   public void setProperties(Properties properties) {
      m_properties = properties;
   }

   /** Sends an RTSP message on the send socket. */
   public void send(Message message) throws IOException {
      if (m_sendSocket == null) {
         throw new IOException("Session.send: no send socket");
      }
      m_sendSocket.send(ByteBuffer.wrap(message.encode().getBytes(StandardCharsets.UTF_8)));
   }

   /**
    * Two UDP sockets on consecutive local ports, the first even, on the address of the RTSP
    * connection. With a remote RTP address, they send to its port and the port after it.
    */
   protected Socket[] createUDPSocketPair(InetSocketAddress remoteRtp) throws IOException {
      InetAddress local = m_recvSocket == null || m_recvSocket.getLocalAddress() == null
         ? InetAddress.getLoopbackAddress() : m_recvSocket.getLocalAddress().getAddress();
      for (int attempt = 0; attempt < 50; attempt++) {
         UDPSocket rtp = new UDPSocket(m_thread, this, new InetSocketAddress(local, 0), remoteRtp);
         int port = rtp.getLocalAddress().getPort();
         if (port % 2 == 0 && port < 65535) {
            try {
               UDPSocket rtcp = new UDPSocket(m_thread, this, new InetSocketAddress(local, port + 1),
                  remoteRtp == null ? null : new InetSocketAddress(remoteRtp.getAddress(), remoteRtp.getPort() + 1));
               return new Socket[] { rtp, rtcp };
            } catch (IOException e) {
               // port + 1 is taken: try another pair
            }
         }
         rtp.disconnect();
      }
      throw new IOException("Session.createUDPSocketPair: no free port pair");
   }

   /** Closes every socket of the session and tells the listener, once. */
   public void endSession() {
      if (m_ended) {
         return;
      }
      m_ended = true;
      for (Socket[] pair : new Socket[][] { { m_recvSocket, m_sendSocket }, m_audioSocketPair, m_videoSocketPair }) {
         if (pair != null) {
            for (Socket socket : pair) {
               if (socket != null) {
                  socket.disconnect();
               }
            }
         }
      }
      if (m_listener != null) {
         m_listener.rtspSessionEnded(this);
      }
   }

   /** An RTSP message from the peer at peerAddress; by default handed to handleMessage(message). */
   public void handleMessage(Message message, InetSocketAddress peerAddress) {
      handleMessage(message);
   }

   public void handleMessage(Message message) {
   }

   public void handleHttpResponse(int statusCode, com.normetro.http.message.Message message) {
   }

   public boolean waiting4HTTPresponse() {
      return false;
   }

   /** Whether interleaved frames on this channel are passed on; others are dropped. */
   public boolean ValidChannelID(byte channelID) {
      return true;
   }

   // Socket events of the media sockets; the RTSP connection's come through the reader.

   public void connectEvent(Socket socket) {
   }

   public void disconnectEvent(Socket socket, IOException e) {
      endSession();
   }

   /** Media from the peer; not used unless a subclass takes it. */
   public void readEvent(Socket socket, ByteBuffer buffer, InetSocketAddress fromAddress) {
   }

   /**
    * Splits the bytes of the RTSP connection into messages and interleaved frames. Data may come
    * in pieces of any size; an incomplete unit waits for more.
    */
   final class Reader implements SocketListener {

      private byte[] m_data = new byte[8192];
      private int m_length;

      public void connectEvent(Socket socket) {
      }

      public void disconnectEvent(Socket socket, IOException e) {
         Session.this.disconnectEvent(socket, e);
      }

      public void readEvent(Socket socket, ByteBuffer buffer, InetSocketAddress fromAddress) {
         ByteBuffer data = buffer.duplicate();
         if (m_length + data.remaining() > m_data.length) {
            m_data = Arrays.copyOf(m_data, Math.max(m_data.length * 2, m_length + data.remaining()));
         }
         int n = data.remaining();
         data.get(m_data, m_length, n);
         m_length += n;

         int size;
         while (m_length > 0 && !m_ended && (size = unitSize()) > 0) {
            byte[] unit = Arrays.copyOf(m_data, size);
            System.arraycopy(m_data, size, m_data, 0, m_length - size);
            m_length -= size;
            dispatch(socket, unit, fromAddress);
         }
      }

      /** The length of the first complete unit in the data, 0 while it is incomplete. */
      private int unitSize() {
         if (m_data[0] == '\r' || m_data[0] == '\n') {
            return 1; // line ends between messages
         }
         if (m_data[0] == '$') {
            if (m_length < 4) {
               return 0;
            }
            int size = 4 + (((m_data[2] & 0xFF) << 8) | (m_data[3] & 0xFF));
            return m_length < size ? 0 : size;
         }
         int end = headEnd(m_data, m_length);
         if (end < 0) {
            return 0;
         }
         int size = end + 4 + bodyLength(parseHead(m_data, end));
         return m_length < size ? 0 : size;
      }

      private void dispatch(Socket socket, byte[] unit, InetSocketAddress fromAddress) {
         if (unit[0] == '$') {
            if (ValidChannelID(unit[1])) {
               Session.this.readEvent(socket, ByteBuffer.wrap(unit), fromAddress);
            }
            return;
         }
         int end = headEnd(unit, unit.length);
         com.normetro.http.message.Message message = end < 0 ? null : parseHead(unit, end);
         if (message == null) {
            return;
         }
         if (unit.length > end + 4) {
            message.setContentText(new String(unit, end + 4, unit.length - end - 4, StandardCharsets.UTF_8));
         }
         if (message instanceof Message) {
            handleMessage((Message) message, fromAddress);
         } else if (message instanceof com.normetro.http.message.Response) {
            handleHttpResponse(((com.normetro.http.message.Response) message).getStatusCode(), message);
         }
      }

      /** The message of the start line and headers before the blank line, or null if malformed. */
      private com.normetro.http.message.Message parseHead(byte[] data, int end) {
         String head = new String(data, 0, end, StandardCharsets.ISO_8859_1);
         try {
            return head.startsWith("HTTP/") ? HTTP_MESSAGE_FACTORY.createMessage(head)
                                            : m_messageFactory.createMessage(head);
         } catch (ParseException e) {
            Log.d(LOG_TAG, "Session: dropped malformed message: " + e.getMessage());
            return null;
         }
      }

      /** Content-Length, except for a tunnel's HTTP reply, whose body is the RTSP stream. */
      private int bodyLength(com.normetro.http.message.Message message) {
         if (message == null) {
            return 0;
         }
         Header type = message.getFirstHeader("Content-Type");
         if (type != null && type.getValue().contains("x-rtsp-tunnelled")) {
            return 0;
         }
         try {
            return Math.max(0, message.getContentLength());
         } catch (NumberFormatException e) {
            return 0;
         }
      }

      /** Where the blank line ("\r\n\r\n") ending the head starts, or -1. */
      private int headEnd(byte[] data, int length) {
         for (int i = 0; i + 3 < length; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n' && data[i + 2] == '\r' && data[i + 3] == '\n') {
               return i;
            }
         }
         return -1;
      }
   }
}
