/*
 * Runs the client side of an RTSP session as a state machine held in m_rtspState, either directly
 * or tunnelled over HTTP. startClientSession either sends DESCRIBE, or sends an HTTP GET carrying
 * a session cookie. A 200 reply to that GET (handleHttpResponse) opens a second TCP connection,
 * and its connectEvent sends the POST header followed by a base64-encoded DESCRIBE. handleMessage
 * advances on each 200 RTSP reply: it parses the SDP into control URLs and stream properties, sets
 * up audio and then video, reports setup to the listener and sends PLAY when startPlay asked for
 * it earlier. Every failure, non-200 status or unexpected connect calls release, which returns to
 * IDLE, closes the POST connection and ends the base session. readEvent hands incoming media bytes
 * to the listener, tagged by the socket they came from.
 */
package com.normetro.rtsp;

import android.util.Log;

import com.normetro.http.HttpFactory;
import com.normetro.http.header.HeaderFactory;
import com.normetro.http.message.Message;
import com.normetro.http.message.MessageFactory;
import com.normetro.http.message.Response;
import com.normetro.http.util.Base64;
import com.normetro.network.Socket;
import com.normetro.network.TCPSocket;
import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.ExtensionHeader;
import com.normetro.rtsp.header.SessionHeader;
import com.normetro.rtsp.header.TransportHeader;
import com.normetro.rtsp.header.impl.ExtensionHeaderList;
import com.normetro.rtsp.message.Request;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class ClientSession extends Session {

   public static final String LOG_TAG = "ClientSession";
   /**
    * Gates only the extra messages in endSession and startPlay; every other Log.d in the class is
    * written unconditionally.
    */
   private boolean doLog = false; 

   // <-- Private Enumeration: RtspState -->
   private enum RtspState {
      /**
       * Each sendX method sets the matching _PENDING value only after its request has been handed
       * to the socket, and handleMessage and handleHttpResponse decide what a 200 reply means by
       * reading this value.
       */
      IDLE,                // Rtsp Session is idle (not attached to a socket and not ready for I/O to start)
      GET_PENDING,         // HTTP GET request has been transmitted.
      POST_PENDING,        // HTTP POST request has been transmitted.
      DESCRIBE_PENDING,    // DESCRIBE request has been transmitted.
      AUDIO_SETUP_PENDING, // SETUP request has been transmitted for the audio stream.
      VIDEO_SETUP_PENDING, // SETUP request has been transmitted for the video stream
      SETUP_COMPLETE,      // Rtsp Session is ready to begin I/O
      PLAY_PENDING,        // PLAY command has been transmitted
      PLAYING,             // PLAY response has been received
      TEARDOWN_PENDING     // TEARDOWN command has been transmitted
   }

   /**
    * Single-entry list filled by the static block and passed to createUserAgentHeader on every
    * RTSP request; the HTTP GET and POST write the same text as a literal header string instead.
    */
   private static final List USER_AGENT = new ArrayList();
   /**
    * Compared against the media type of SDP m= fields to decide which stream an attribute belongs
    * to.
    */
   private static final String VIDEO = "video";
   private static final String AUDIO = "audio";

   /**
    * Content-Base of the DESCRIBE reply with one trailing slash removed; it is the request URI of
    * OPTIONS, PLAY, PAUSE and TEARDOWN and the prefix of each track URL.
    */
   private String m_baseURL;
   /**
    * Stays null until an SDP control attribute of a video media description sets it; whether it is
    * null decides whether a video SETUP is sent.
    */
   private String m_videoURL;

   /**
    * Set from the audio control attribute; when non-null the audio SETUP is sent first and video
    * follows from its reply.
    */
   private String m_audioURL;
   private String m_videoToken;

   /**
    * Target of the second TCP connection that carries the POST side of the tunnel.
    */
   private String m_serverHost;
   private int    m_serverPort;


   /**
    * Handed to the TCPSocket created for the POST connection.
    */
   private com.normetro.core.Thread m_thread;

   // additional members needed for tunnelling
   private Socket m_sendSocket;
   /**
    * True selects tunnelling: the GET goes on m_sendSocket and every RTSP request is written
    * base64-encoded on m_socketPOST; false sends RTSP through Session.send.
    */
   private boolean m_httpPOSTmode;
   /**
    * Null until createPOSTconnection; release disconnects it and sets it back to null.
    */
   private TCPSocket m_socketPOST; // socket used for http POST requests (in tunnelling mode)
  
   /**
    * Generated fresh by startClientSession and written as x-sessioncookie on both the GET and the
    * POST, so both tunnel connections carry the same value.
    */
   private String m_sessionCookie;
   /**
    * The credentials and URL are kept because in tunnel mode the POST and DESCRIBE are only sent
    * later, from connectEvent, after the GET reply and the connect have both arrived.
    */
   private String m_username;
   private String m_password;
   private String m_url;
   /**
    * Cleared by startClientSession and set to "<status> <reason>" on a non-200 reply, for example
    * "404 Not Found"; GetErrorCode returns it.
    */
   private String m_errorCodeStr;

   /**
    * Set when startPlay arrives before setup has finished; the handler of the final SETUP reply
    * sends PLAY and clears it.
    */
   private boolean m_pendingStartPlay;
 
   /**
    * Static, so all sessions share one pair of HTTP factories, created by init the first time they
    * are null.
    */
   private static HeaderFactory m_httpHeaderFactory;
   private static MessageFactory m_httpMessageFactory;
  
   private RtspState m_rtspState;
   /**
    * When true, the send methods other than sendTeardown return without sending, and the reply
    * handlers release or send TEARDOWN instead of moving on to the next step.
    */
   private boolean m_terminating;

   static {
      USER_AGENT.add("iControl Applet 1.0");
   }

   // <--- ClientSession Class Methods --->
   public ClientSession(com.normetro.core.Thread thread, Socket recvSocket, Socket sendSocket,
                        RTSPListener listener, boolean interleaved,
                        boolean httpPOSTmode, String serverHost, int serverPort) {
      // init runs on every construction but only creates the HTTP factories while they are still
      // null.
      super(thread, recvSocket, sendSocket, listener);
      init();

      m_thread = thread;
      m_sendSocket = sendSocket;
      // Nothing is sent until startClientSession is called.
      m_rtspState = RtspState.IDLE;
      m_interleaved = interleaved;
      m_httpPOSTmode = httpPOSTmode;
      m_socketPOST = null;
      m_sessionCookie = null;
      m_url = null;
      m_serverHost = serverHost;
      m_serverPort = serverPort;
      m_pendingStartPlay = false;
      m_errorCodeStr = null;   
   }

   // Creates a POST connection to the server  
   private void createPOSTconnection(String serverHost, int serverPort) {

      // The socket is given this object as its listener, so connect, read and disconnect events
      // for it come back to connectEvent, readEvent and disconnectEvent here; connectEvent goes on
      // only if the state set below is POST_PENDING.
      if (m_terminating) {
         return;
      }

      // Without a host there is nothing to connect to, so the whole session is released rather
      // than left waiting for the tunnel.
      if (serverHost == null) {
         Log.d(LOG_TAG, "ClientSession.createPOSTconnection: null server host");
         release();
         return;
      }

      try {
        m_socketPOST = new TCPSocket( m_thread, this);
        m_socketPOST.connect( null, new InetSocketAddress(serverHost, serverPort));

        Log.d(LOG_TAG, "ClientSession.createPOSTconnection connecting to: " + m_socketPOST.getRemoteAddress());
        m_rtspState = RtspState.POST_PENDING;
      }
      catch (Exception ex) {
        Log.d(LOG_TAG, "ClientSession.createPOSTconnection: caught exception: ", ex);
        release();
      }
   }

   /**
    * Joins the current time in milliseconds (decimal) with a non-negative random int in hex; for
    * 1234 ms and a random 255 the cookie is "1234ff".
    */
   private String generateCookie() {
      return(Long.toString(System.currentTimeMillis()) + Integer.toHexString(new SecureRandom().nextInt(Integer.MAX_VALUE))); 
   }

   /**
    * Each factory is created only while its field is null, so later calls from further
    * constructors reuse the first instances.
    */
   protected static void init() {
    
      if (m_httpHeaderFactory == null) {
         m_httpHeaderFactory = HttpFactory.getInstance().createHeaderFactory();
      }

      if (m_httpMessageFactory == null) {
         m_httpMessageFactory = HttpFactory.getInstance().createMessageFactory();
      }
   }

   /**
    * Common exit for every failure path: the state goes back to IDLE first, then the POST
    * connection is closed, then the base session is ended.
    */
   private void release() { 
      m_rtspState = RtspState.IDLE; 

      if ( m_socketPOST != null) {
         try {
            if (m_socketPOST.isConnected()) {
               Log.d(LOG_TAG, "ClientSession.release: disconnecting POST socket. local: "+m_socketPOST.getLocalAddress() +
                                " remote: "+m_socketPOST.getRemoteAddress());
            }
            else {
              Log.d(LOG_TAG, "ClientSession.release: disconnecting POST socket");
            }
         }
         catch (Exception ex) {}

         // Reached even when reading the addresses for the log throws, because the catch above
         // swallows that exception.
         m_socketPOST.disconnect();
         m_socketPOST = null;
      }
      // Calls the base version directly because this class overrides endSession, and that override
      // itself calls release.
      super.endSession();
   }

   /**
    * Sends SETUP for the audio track at m_audioURL, asking for interleaved TCP or a fresh UDP port
    * pair; the state becomes AUDIO_SETUP_PENDING only if sending did not throw, otherwise the
    * session is released.
    */
   private void sendAudioSetup() {
      if (m_terminating) {
         return;
      }

      try {
         Request audioSpecRequest = new Request();

         audioSpecRequest.setMethod("SETUP");
         audioSpecRequest.setRequestURI(new URIImpl(m_audioURL));
         audioSpecRequest.addHeader(m_headerFactory.createAcceptLanguageHeader(Locale.ENGLISH));
         // m_seq++ uses the current sequence number and then increments it, so each request
         // carries its own CSeq.
         audioSpecRequest.addHeader(m_headerFactory.createCSeqHeader(m_seq++));

         if (m_interleaved) {
            TransportHeader header = m_headerFactory.createTransportHeader("RTP", "AVP",
                                                                           "TCP", "unicast",
                                                                           -1, -1, -1, -1);

            // Asks for RTP on the audio channel id and RTCP on the next id; for an id of 2 the
            // parameter reads "2-3", the same pair ValidChannelID accepts.
            header.setParameter("interleaved", (AUDIO_CHANNEL_ID) + "-" + (AUDIO_CHANNEL_ID+1));
            audioSpecRequest.addHeader(header);
         }
         else {
            // The header advertises the first socket's local port and the port after it; with a
            // first port of 5000 the requested client ports are 5000 and 5001.
            m_audioSocketPair = createUDPSocketPair(null);
            int firstPort = m_audioSocketPair[0].getLocalAddress().getPort();
            audioSpecRequest.addHeader(m_headerFactory.createTransportHeader("RTP", "AVP",
                                                                             null, "unicast",
                                                                             firstPort, firstPort+1, -1, -1));
         }

         audioSpecRequest.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));

         sendmessage(audioSpecRequest, true);
         m_rtspState = RtspState.AUDIO_SETUP_PENDING;
      }
      catch (Exception ex) {
        ex.printStackTrace();
        Log.d(LOG_TAG, "ClientSession.sendAudioSetup: ",ex);
        release();
      }

   }

   /**
    * The Authorization header is added only in direct mode; in tunnel mode credentials travel in
    * the HTTP Basic header of the GET and POST, and connectEvent passes null here.
    */
   private void sendDescribe(String contentBase, String username, String password, String videoToken) {
      if (m_terminating) {
         return;
      }
      try {
         Request describeRequest = new Request();
         describeRequest.setMethod("DESCRIBE");
         describeRequest.setRequestURI(new URIImpl(contentBase));
         describeRequest.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
         // Requests an SDP body, which handleMessage casts to an SDPMessage when the DESCRIBE
         // reply arrives.
         describeRequest.addHeader(m_headerFactory.createAcceptHeader("application", "sdp"));
         if (!m_httpPOSTmode) {
            describeRequest.addHeader(m_headerFactory.createAuthorizationHeader(username, password));
         }
         describeRequest.addHeader(m_headerFactory.createAcceptLanguageHeader(Locale.ENGLISH));
         describeRequest.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));

         sendmessage(describeRequest, true);
         m_rtspState = RtspState.DESCRIBE_PENDING;
      }
      catch (Exception ex) {
         ex.printStackTrace();
         Log.d(LOG_TAG, "ClientSession.sendDescribe: " + ex);
         release(); 
      }
   }

   private void sendGET(String uri, String username, String password, String cookie, String videoToken) {
      if (m_terminating) {
         return;
      }
      try {
         // cut out host name in uri
         String mUri = uri;
         int s;
         s = mUri.indexOf("://");
         if (s != -1) {
            mUri = mUri.substring(s+3);
            s = mUri.indexOf("/");
            if (s != -1) {
               mUri = mUri.substring(s);
            }
         }

         com.normetro.http.message.Request getRequest = new com.normetro.http.message.Request();
         getRequest.setMethod("GET");
         getRequest.setRequestURI(new com.normetro.http.address.URIImpl(mUri));
         getRequest.setHTTPVersion("HTTP/1.0");
         getRequest.addHeader(m_httpHeaderFactory.createHeader(new String("User-Agent"), new String("iControl Applet 1.0")));
         getRequest.addHeader(m_httpHeaderFactory.createHeader("x-sessioncookie", cookie));
         getRequest.addHeader(m_httpHeaderFactory.createAcceptHeader("application","x-rtsp-tunnelled"));
         getRequest.addHeader(m_httpHeaderFactory.createHeader("Pragma", "no-cache"));
         getRequest.addHeader(m_httpHeaderFactory.createHeader("Cache-Control", "no-cache"));

         // Basic auth is added only when both values are non-null and the username is non-empty;
         // both are trimmed, so "user" and " pass " encode "user:pass" as "Basic dXNlcjpwYXNz".
         if (username != null && password != null) {
            if (username.length() > 0) {
              String authStr = username.trim() + ":" + password.trim();
              getRequest.addHeader(m_httpHeaderFactory.createHeader("Authorization", "Basic "+ Base64.encodeBytes(authStr.getBytes())));
            }
         }

         // The GET goes on the socket passed to the constructor; GET_PENDING is what
         // handleHttpResponse and waiting4HTTPresponse test for.
         sendHTTP(m_sendSocket, getRequest);
         m_rtspState = RtspState.GET_PENDING;
      }
      catch (Exception ex) {
         ex.printStackTrace();
         Log.d(LOG_TAG, "ClientSession.sendGET: " + ex);
         release();
      }
   }

   /**
    * Writes an encoded HTTP message as UTF-8 bytes, but only on a TCPSocket that is connected; a
    * null socket throws, and any other socket type releases the session.
    */
   private void sendHTTP(Socket socket, Message httpMessage) throws IOException {
      if (socket == null) {
         throw new IOException("ClientSession.sendHTTP: null socket ");
      }
      if (socket instanceof TCPSocket) {
         TCPSocket tcpSocket = ((TCPSocket)socket);
         if (tcpSocket.isConnected()) {
            // Send the HTTP message
            String rtspMessageStr = httpMessage.encode();
            // the message itself is not logged, it may carry credentials
            StringBuilder dmpOutStr = new StringBuilder();
            dmpOutStr.append("\n------------ TCP Send to: "); 
            dmpOutStr.append(tcpSocket.getRemoteAddress().getAddress().getHostAddress()).append(":");
            dmpOutStr.append(tcpSocket.getRemoteAddress().getPort()).append(" ------------------\n");
            Log.d(LOG_TAG, "Session.sendHTTP:" + dmpOutStr.toString()); 

            socket.send(ByteBuffer.wrap(rtspMessageStr.getBytes("UTF-8")));
         }
      }
      else {
         Log.d(LOG_TAG, "ClientSession.sendHTTP: TLS socket not yet supported");
         release();
      }
   }

   /**
    * Leaves m_rtspState unchanged, so its reply usually arrives in SETUP_COMPLETE or PLAYING,
    * where handleMessage ignores a 200.
    */
   private void sendOptions() {
      if (m_terminating) {
         return;
      }
      try {
         Request optionRequest = new Request();

         optionRequest.setMethod("OPTIONS");
         optionRequest.setRequestURI(new URIImpl(m_baseURL));
         optionRequest.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
         optionRequest.addHeader(m_headerFactory.createSessionHeader(m_sessionId,-1));
         optionRequest.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));

         sendmessage(optionRequest, true); 
      }
      catch (Exception ex) {
         ex.printStackTrace();
         Log.d(LOG_TAG, "ClientSession.sendOptions: ",ex);
         release();
      }
   }

   /**
    * Opens the client-to-server half of the tunnel; the host is cut from the URI exactly as in
    * sendGET, and the RTSP requests that follow are written on this same connection by
    * sendmessage.
    */
   private void sendPOST(String uri, String username, String password, String cookie, String videoToken) {
      if (m_terminating) {
         return;
      }
      try {
         // cut out host name in uri
         String pUri = uri;
         int s;
         s = pUri.indexOf("://");
         if (s != -1) {
            pUri = pUri.substring(s+3);
            s = pUri.indexOf("/");
            if (s != -1) {
               pUri = pUri.substring(s);
            }
         }

         com.normetro.http.message.Request postRequest = new com.normetro.http.message.Request();
         postRequest.setMethod("POST");
         postRequest.setRequestURI(new com.normetro.http.address.URIImpl(pUri));
         postRequest.setHTTPVersion("HTTP/1.0");

         postRequest.addHeader(m_httpHeaderFactory.createHeader("User-Agent", "iControl Applet 1.0"));
         postRequest.addHeader(m_httpHeaderFactory.createHeader("x-sessioncookie", cookie));
         postRequest.addHeader(m_httpHeaderFactory.createHeader("Content-Type", "application/x-rtsp-tunnelled"));
         postRequest.addHeader(m_httpHeaderFactory.createHeader("Pragma", "no-cache"));
         postRequest.addHeader(m_httpHeaderFactory.createHeader("Cache-Control", "no-cache"));
         postRequest.addHeader(m_httpHeaderFactory.createHeader("Expires", "Mon, 06 Jan 1990 00:00:02 GMT"));

         if (username != null && password != null) {
            if (username.length() > 0) {
              String authStr = username.trim() + ":" + password.trim();
              postRequest.addHeader(m_httpHeaderFactory.createHeader("Authorization", "Basic " + Base64.encodeBytes(authStr.getBytes())));
            }
         }

         // The POST itself carries no body; the base64 RTSP text sent afterwards on this
         // connection follows these headers.
         postRequest.addHeader(m_httpHeaderFactory.createHeader("Content-Length","32767"));

         sendHTTP(m_socketPOST, postRequest);
         // connectEvent calls sendDescribe right after this, which replaces POST_PENDING with
         // DESCRIBE_PENDING.
         m_rtspState = RtspState.POST_PENDING;
      }
      catch (Exception ex) {
         ex.printStackTrace();
         Log.d(LOG_TAG, "ClientSession.sendPOST: "+ex);
         release();
      }
   }

   /**
    * Uses the session id taken from the last SETUP reply; the Range "npt=0.000000-" asks for
    * playback from the start to the end.
    */
   private void sendPlay() {
      if (m_terminating) {
         return;
      }
      try {
         Request playRequest = new Request();

         playRequest.setMethod("PLAY");
         playRequest.setRequestURI(new URIImpl(m_baseURL));
         playRequest.addHeader(m_headerFactory.createAcceptLanguageHeader(Locale.ENGLISH));
         playRequest.addHeader(m_headerFactory.createCSeqHeader(m_seq++));

         playRequest.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));

         playRequest.addHeader(m_headerFactory.createSessionHeader(m_sessionId,-1));
         // Range is added by name as a raw header rather than through the header factory.
         playRequest.addHeader("Range","npt=0.000000-");

         sendmessage(playRequest, true);
         m_rtspState = RtspState.PLAY_PENDING;
      }
      catch (Exception ex) {
        ex.printStackTrace();
        Log.d(LOG_TAG, "ClientSession.sendPlay: "+ex);
        release();
      }
   }

   /**
    * Has no m_terminating check because the reply handlers call it while terminating; its 200
    * reply in TEARDOWN_PENDING leads to release.
    */
   private void sendTeardown() {
      try {
         Request teardownRequest = new Request();

         teardownRequest.setMethod("TEARDOWN");
         teardownRequest.setRequestURI(new URIImpl(m_baseURL));
         teardownRequest.addHeader(m_headerFactory.createAcceptLanguageHeader(Locale.ENGLISH));
         teardownRequest.addHeader(m_headerFactory.createCSeqHeader(m_seq++));

         teardownRequest.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));

         teardownRequest.addHeader(m_headerFactory.createSessionHeader(m_sessionId,-1));

         sendmessage(teardownRequest, true);
         m_rtspState = RtspState.TEARDOWN_PENDING;
      }
      catch(Exception ex) {
        Log.d(LOG_TAG, "ClientSession.sendTeardown caught: ",  ex);
        release();
      }
   }

   /**
    * Sends SETUP for the video track, asking for interleaved TCP or a fresh UDP port pair like
    * sendAudioSetup.
    */
   private void sendVideoSetup() {
      if (m_terminating) {
         return;
      }
      try {
         Request videoSpecRequest = new Request();

         videoSpecRequest.setMethod("SETUP");
         videoSpecRequest.setRequestURI(new URIImpl(m_videoURL));
         videoSpecRequest.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
         // The state is still AUDIO_SETUP_PENDING only when this SETUP follows the audio one, and
         // then the session id from the audio reply is sent so both tracks share one session; a
         // video-only setup sends no Session header.
         if (m_rtspState == RtspState.AUDIO_SETUP_PENDING) {
            videoSpecRequest.addHeader(m_headerFactory.createSessionHeader(m_sessionId,-1));
         }

         if (m_interleaved) {
            
            TransportHeader header = m_headerFactory.createTransportHeader("RTP", "AVP", "TCP", "unicast",
                                                                           -1, -1, -1, -1);

            header.setParameter("interleaved", (VIDEO_CHANNEL_ID) + "-" + (VIDEO_CHANNEL_ID+1));
            videoSpecRequest.addHeader(header);
         }
         else {
            m_videoSocketPair = createUDPSocketPair(null);
            int firstPort = m_videoSocketPair[0].getLocalAddress().getPort();
            videoSpecRequest.addHeader(m_headerFactory.createTransportHeader("RTP", "AVP",
                                                                             null, "unicast",
                                                                             firstPort, firstPort+1, -1, -1));
         }

         videoSpecRequest.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));

         sendmessage(videoSpecRequest, true);
         m_rtspState = RtspState.VIDEO_SETUP_PENDING;
      }
      catch (Exception ex) {
         ex.printStackTrace();
         Log.d(LOG_TAG, "ClientSession.sendVideoSetup: " + ex);
         release();
      }
   }

   /**
    * In direct mode the message goes through Session.send and base64Encode plays no part here; in
    * tunnel mode it is written on the POST connection, base64-encoded when the flag is true, as
    * every call in this class passes.
    */
   private void sendmessage(com.normetro.rtsp.message.Message rtspMessage, boolean base64Encode) throws IOException {

      if (!m_httpPOSTmode) {
          super.send(rtspMessage);
      }
      else if (m_socketPOST == null) {
          throw new IOException("ClientSession.send: null POST send Socket");
      }
      else if ( m_socketPOST instanceof TCPSocket) {

         TCPSocket tcpSocket = (TCPSocket) m_socketPOST;
         // As in sendHTTP, nothing is written and no exception is raised when the POST socket is
         // not connected.
         if (tcpSocket.isConnected()) {
            // Send the RTSP message
            String rtspMessageStr = new String(rtspMessage.encode());

            StringBuilder tcpOut = new StringBuilder();
            tcpOut.append("\n------------ TCP Send to: ");
            tcpOut.append(tcpSocket.getRemoteAddress().getAddress().getHostAddress()).append(":");
            tcpOut.append(tcpSocket.getRemoteAddress().getPort()).append(" ------------------\n");
            tcpOut.append(rtspMessageStr);

            Log.d(LOG_TAG, "Session.Tx: len=" + rtspMessageStr.length() + " " + tcpOut.toString());

            if (base64Encode) {
               ByteBuffer buffer = ByteBuffer.wrap(Base64.encodeBytes(rtspMessageStr.getBytes(), 8).getBytes("UTF-8"));
               m_socketPOST.send(buffer);
            }
            else {
               ByteBuffer buffer = ByteBuffer.wrap(rtspMessageStr.getBytes("UTF-8"));
               m_socketPOST.send(buffer);
            }
         }
      }
      else {
         Log.d(LOG_TAG, "ClientSession.send: TLS socket not yet supported");
         release();
      }
   }

   /**
    * Returns null when no error reply has arrived since the last startClientSession.
    */
   public String GetErrorCode() {
      return (m_errorCodeStr);
   }

   /**
    * True for exactly four ids: RTP and RTCP of video, and RTP and RTCP of audio, matching the
    * interleaved pairs requested in the SETUP methods.
    */
   public boolean ValidChannelID(byte channelID) {
      return ( channelID == VIDEO_CHANNEL_ID  || channelID == (VIDEO_CHANNEL_ID + 1) ||
               channelID == AUDIO_CHANNEL_ID  || channelID == (AUDIO_CHANNEL_ID + 1) );
   }

  // socket event handlers
  @Override
  public void connectEvent(Socket socket) {

    // The only expected connect is the POST connection opened by createPOSTconnection; a connect
    // in any other state ends the session.
    if (m_rtspState != RtspState.POST_PENDING) {
      Log.d(LOG_TAG, "ClientSession.connectEvent: wrong rtspState: "+ m_rtspState);
      release();
      return;
    }

    Log.d(LOG_TAG, "ClientSession.connectEvent: POST connected, sending POST message");
    // The POST header must go out before the DESCRIBE, because the tunnelled RTSP text is written
    // after it on the same connection; DESCRIBE gets null credentials because authentication
    // already rode on the HTTP headers.
    sendPOST(m_url, m_username, m_password, m_sessionCookie, m_videoToken); 

    // send DESCRIBE message (which will be POSTed in base64-encoded form)
    sendDescribe(m_url, null, null, m_videoToken);

  }  

  @Override
  public void disconnectEvent( Socket socket, IOException e) {
    // Any disconnect delivered to this listener releases the whole session, not only the POST
    // half.
    Log.d(LOG_TAG, "ClientSession.disconnectEvent: POST connection terminated");
    release();
  }

   @Override
   public void endSession() {

      if (doLog) {
         Log.d(LOG_TAG, "ClientSession.endSession. state=" + m_rtspState);
      }

      // special cases: m_rtspState== {GET_PENDING, DESCRIBE_PENDING, AUDIO_SETUP_PENDING, VIDEO_SETUP_PENDING, PLAY_PENDING):
      // in this case, just release the connections
      if (m_rtspState == RtspState.GET_PENDING || m_rtspState ==  RtspState.DESCRIBE_PENDING ||
          m_rtspState == RtspState.AUDIO_SETUP_PENDING || m_rtspState == RtspState.VIDEO_SETUP_PENDING ||
          m_rtspState ==  RtspState.PLAY_PENDING) {
         release();
         return;
      }

      // no teardown message is sent
      if (m_rtspState == RtspState.SETUP_COMPLETE || m_rtspState == RtspState.PLAYING) {
         try {
            release();
         } 
         catch (Exception ex) {
           if ( m_socketPOST != null) {
             Log.d(LOG_TAG, "ClientSession.release: disconnecting POST socket");
             m_socketPOST.disconnect();
             m_socketPOST = null;
           }
           super.endSession();
         } 
      }
      else {
         release();
      }
   }

   public void handleHttpResponse( int statusCode, Message msg) {

      // The only HTTP reply expected is the one to the tunnel GET; a 200 then opens the POST
      // connection, a 200 in any other state ends the session, and any other status records the
      // error and releases.
      if ( statusCode == 200) {

         if ( m_rtspState == RtspState.GET_PENDING ) {

            Log.d(LOG_TAG, "ClientSession.handleHttpResponse [GET_PENDING]");
                
            if (m_terminating) {
               release();
               return;
            }

            // at this point we can start the POST connection 
            createPOSTconnection(m_serverHost, m_serverPort);
         }
         else {  
            Log.d(LOG_TAG, "ClientSession.handleHttpResponse in invalid rtspState: "+ m_rtspState);
            endSession();
         }

      }  
      else {
         // The non-200 message is cast to a Response so its reason phrase can be kept, for example
         // "401 Unauthorized".
         Response resp =  (Response) msg;
         m_errorCodeStr = Integer.valueOf(statusCode).toString() + " "+ resp.getReasonPhrase();
         Log.d(LOG_TAG, "ClientSession.handleHttpResponse. release() due to "+ m_errorCodeStr);
         release();
      }
   }

   public void handleMessage(com.normetro.rtsp.message.Message rtspMessage) {

      try {
         // Requests from the server are ignored; only responses move the state machine, and any
         // exception while handling one, such as a missing header, releases the session.
         if ( !(rtspMessage instanceof Request) ) {
            com.normetro.rtsp.message.Response resp = (com.normetro.rtsp.message.Response) rtspMessage;

            if ( resp.getStatusCode() == 200 ) {
               if ( m_rtspState == RtspState.DESCRIBE_PENDING ) {

                  if (m_terminating) {
                     release();
                     return;
                  }

                  m_baseURL  =  ((ExtensionHeader) ((ExtensionHeaderList) resp.getHeader("Content-Base")).getFirst()).getValue().trim();
                  if (m_baseURL.endsWith("/")) {
                       m_baseURL = m_baseURL.substring(0, m_baseURL.length()-1);
                  }

                  com.normetro.mimemessage.SDPMessage sdp = (com.normetro.mimemessage.SDPMessage) resp.getMIMEContent();

                  // Replaced on each DESCRIBE, so properties from an earlier description are not
                  // carried over.
                  m_properties = new Properties();

                  List medias = sdp.getMediaDescriptions();
                  Iterator it = medias.iterator();

                  String  mediaTypeLast;

                  while(it.hasNext()) {
                     com.normetro.mimemessage.SDPMessage.MediaDescription media = 
                        (com.normetro.mimemessage.SDPMessage.MediaDescription) it.next();
                     // Reset for each media description, then set from its m= fields; the loop
                     // stops at the first video or audio type, otherwise it keeps the type of the
                     // last field seen.
                     mediaTypeLast = null;

                     List mdescs = media.getFields("m");
                     Iterator mdit = mdescs.iterator();

                     while(mdit.hasNext()) {
                        com.normetro.mimemessage.sdp.fields.MediaDescriptionField mdesc = 
                           (com.normetro.mimemessage.sdp.fields.MediaDescriptionField) mdit.next();
 
                        mediaTypeLast = mdesc.getMedia();
                        if (mediaTypeLast.equals(VIDEO) || mediaTypeLast.equals(AUDIO)) {
                           break; 
                        } 
                     }

                     List attrs = media.getFields("a");
                     Iterator ait = attrs.iterator();

                     while(ait.hasNext()) {
                        com.normetro.mimemessage.sdp.fields.AttributeField af = (com.normetro.mimemessage.sdp.fields.AttributeField) ait.next();

                        String attrField = af.getAttributeField(); 

                        // look for a=control: value
                        if ( attrField.equals("control")) {
                           if (mediaTypeLast.equals(VIDEO)) {
                              m_videoURL = m_baseURL + "/" + af.getParsedAttributeValue().encode();
                           }
                           else if (mediaTypeLast.equals(AUDIO)) {
                              m_audioURL = m_baseURL + "/" + af.getParsedAttributeValue().encode(); 
                           }
                           continue;
                        }

                        // look for a=fmtp: value
                        if ( attrField.equals("fmtp")) {
                           if (mediaTypeLast.equals(VIDEO)) {
                              m_properties.put("video_fmtp",af.getParsedAttributeValue().encode());
                           }
                           else if (mediaTypeLast.equals(AUDIO)) {
                              m_properties.put("audio_fmtp",af.getParsedAttributeValue().encode()); 
                           }
                           continue;
                        }

                        // look for a=ptime: value
                        if ( attrField.equals("ptime")) {
                           if (mediaTypeLast.equals(AUDIO)) {
                              m_properties.put("audio_ptime",af.getParsedAttributeValue().encode()); 
                           }
                           continue;
                        }

                        // look for a=framerate:
                        if ( attrField.equals("framerate")) {
                           if (mediaTypeLast.equals(VIDEO)) {
                              m_properties.put("video_framerate",af.getParsedAttributeValue().encode());
                           }
                           continue;
                        }

                        // look for a=rtpmap: value
                        if ( attrField.equals("rtpmap")) {
                           if (mediaTypeLast.equals(VIDEO)) {
                              m_properties.put("video_format",af.getParsedAttributeValue().encode());
                           }
                           else if (mediaTypeLast.equals(AUDIO)) {
                              m_properties.put("audio_format",af.getParsedAttributeValue().encode()); 
                           }
                           continue;
                        }

                     } 
                  }

                  // Audio is set up first when present and video follows from the audio reply; a
                  // description with only video goes straight to the video SETUP.
                  if (m_audioURL != null) {
                     sendAudioSetup();
                  }
                  else if (m_videoURL != null) {
                     sendVideoSetup();
                  }
                  else {
                     Log.d(LOG_TAG, "ClientSession.handleMessage [DESCRIBE]: No media descriptions in SDP");
                     release();
                  }

                  // Called after the first SETUP has been sent, when m_properties and the track
                  // URLs are already filled from the SDP.
                  if (m_listener != null) {
                    m_listener.rtspSessionDescriptionAvailable(this);
                  }

               }
               else if ( m_rtspState == RtspState.AUDIO_SETUP_PENDING ) {

                  // Once terminating, TEARDOWN replaces the next SETUP or PLAY so the server-side
                  // session is closed.
                  if (m_terminating) {
                     sendTeardown();
                     return;
                  }

                  // At this point we have a rtsp session with the
                  // server, but the session has not started playing 
                  // at this point, send a setup for the video stream 
                  // next check if we have video
                  if (m_videoURL != null) {
                     // The session id must be stored before sendVideoSetup, which still sees
                     // AUDIO_SETUP_PENDING and so adds it as the Session header.
                     SessionHeader audioSessionHeader = (SessionHeader)resp.getHeader("Session");
                     m_sessionId = audioSessionHeader.getSessionId();
                     m_sessionTimeout = audioSessionHeader.getTimeout();
                     sendVideoSetup();
                  }
                  else {
                     
                     SessionHeader sessionHeader = (SessionHeader)resp.getHeader("Session");
                     m_sessionId = sessionHeader.getSessionId();
                     m_sessionTimeout = sessionHeader.getTimeout();
                     m_rtspState = RtspState.SETUP_COMPLETE;
                     // Audio-only setup finishes here; the listener is told before any deferred
                     // PLAY is sent.
                     m_listener.rtspSessionSetupCompleted(this);

                     // send PLAY (if pending) 
                     if (m_pendingStartPlay) {
                        sendPlay();
                        // sendPlay has already set PLAY_PENDING, so clearing the flag afterwards
                        // leaves no second PLAY queued.
                        m_pendingStartPlay = false;
                     }
                                        
                  }

               }
               else if ( m_rtspState == RtspState.VIDEO_SETUP_PENDING ) {
                              
                  if (m_terminating) {
                     sendTeardown();
                     return;
                  }

                  // The video SETUP reply is always the last SETUP, so its session id is the one
                  // PLAY, PAUSE, OPTIONS and TEARDOWN use.
                  SessionHeader sessionHeader = (SessionHeader)resp.getHeader("Session");
                  m_sessionId = sessionHeader.getSessionId();
                  m_sessionTimeout = sessionHeader.getTimeout();
                  m_rtspState = RtspState.SETUP_COMPLETE;
                  m_listener.rtspSessionSetupCompleted(this);

                  // send PLAY (if pending) 
                  if (m_pendingStartPlay) {
                     sendPlay();
                     m_pendingStartPlay = false;
                  }

               }
               else if (m_rtspState == RtspState.PLAY_PENDING) {
                
                  if (m_terminating) {
                     sendTeardown();
                     return;
                  }

                  SessionHeader sessionHeader; 
                  sessionHeader = (SessionHeader)resp.getHeader("Session");
                  // A 200 without a Session header is logged and ignored, and the state stays
                  // PLAY_PENDING until a reply that carries one arrives.
                  if (sessionHeader == null) {
                     Log.d(LOG_TAG, "ClientSession.handleMessage: Warning! ignored 200 OK msg. Not a response to PLAY");
                  }
                  else {
                      m_sessionId = sessionHeader.getSessionId();
                      m_sessionTimeout = sessionHeader.getTimeout();
                      m_rtspState= RtspState.PLAYING ;
                      m_listener.rtspSessionStarted(this);
                  }
               }
               else if (m_rtspState == RtspState.TEARDOWN_PENDING) {
                  release();
               }
               else if (m_rtspState == RtspState.PLAYING || m_rtspState == RtspState.SETUP_COMPLETE) {
                  // ignore message
               }
               else {
                  Log.d(LOG_TAG, "ClientSession.handleMessage: rx message in invalid state: "+ m_rtspState);
               }
            } else {
               Log.d(LOG_TAG, "ClientSession.handleMessage: RTSP error: [" + 
                    resp.getStatusCode() + ", " + resp.getReasonPhrase() + "]");

               // The error is kept for GetErrorCode before release, for example "454 Session Not
               // Found".
               m_errorCodeStr = Integer.valueOf(resp.getStatusCode()).toString() + " "+ resp.getReasonPhrase(); 
               release();
            }
         }
      } 
      catch(Exception ex) {
         Log.d(LOG_TAG, "ClientSession.handleMessage: ",ex);
         release();
      }
   }

   // Socket listener implementation
   @Override
   public void readEvent(Socket socket, ByteBuffer buffer, InetSocketAddress fromAddress) {

      // Bytes on the POST connection are dropped; in interleaved mode every other read is passed
      // on as INTERLEAVED, otherwise the socket is matched by identity against the audio pair and
      // then the video pair.
      if (m_socketPOST == socket) {
         Log.d(LOG_TAG, "ClientSession.readEvent: rx data in POST connection. Data Ignored");
      }
      else if (m_listener != null) {
         if (m_interleaved) {
            m_listener.rtspData(this, RTSPListener.RTPChannel.INTERLEAVED, null, buffer);
         }
         else if (m_audioSocketPair != null && socket == m_audioSocketPair[0]) {
            m_listener.rtspData(this, RTSPListener.RTPChannel.AUDIO, RTSPListener.ProtocolChannel.RTP, buffer);
         }
         else if (m_audioSocketPair != null && socket == m_audioSocketPair[1]) {
            m_listener.rtspData(this, RTSPListener.RTPChannel.AUDIO, RTSPListener.ProtocolChannel.RTCP, buffer);
         }
         else if (socket == m_videoSocketPair[0]) {
            m_listener.rtspData(this, RTSPListener.RTPChannel.VIDEO, RTSPListener.ProtocolChannel.RTP, buffer);
         }
         else if (socket == m_videoSocketPair[1]) {
            m_listener.rtspData(this, RTSPListener.RTPChannel.VIDEO, RTSPListener.ProtocolChannel.RTCP, buffer);
         }
      }
   }

   /**
    * Only OPTIONS, PAUSE and PLAY are acted on; any other method in the request is ignored, and
    * only the method name of the given request is used.
    */
   public void sendCommand(Request rtspRequest) {

     if  (m_terminating) {
       return;
     }
        
     try {
        String rtspMethod;
        rtspMethod = rtspRequest.getMethod();

        if (rtspMethod.equals("OPTIONS")) {
           sendOptions();
        }
        else if (rtspMethod.equals("PAUSE")) {
           Request pauseRequest = new Request();

           pauseRequest.setMethod("PAUSE");
           pauseRequest.setRequestURI(new URIImpl(m_baseURL));
           pauseRequest.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
           pauseRequest.addHeader(m_headerFactory.createSessionHeader(m_sessionId,-1));
           pauseRequest.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));

           sendmessage(pauseRequest, true);
           // The state moves to SETUP_COMPLETE as soon as PAUSE is sent, without waiting for its
           // reply, so a following startPlay sends PLAY at once.
           m_rtspState = RtspState.SETUP_COMPLETE;
        }
        else if (rtspMethod.equals("PLAY")) {
           startPlay();
        }
     }
     catch(Exception ex) {
        ex.printStackTrace();
        Log.d(LOG_TAG, "ClientSession.sendCommand: ",ex);
        release();
     }
   }

   public void startClientSession(String uri, String username, String password, String videoToken) {

      // Cleared first so GetErrorCode reports only errors of this attempt.
      m_errorCodeStr = null;

      // if tunneling HTTP then send the HTTP GET request to set up
      // the tunnel. After the server's 200 OK HTTP reply is rx, then
      // the POST connection is set up
      if (m_httpPOSTmode) {
         // A new cookie per attempt; the values saved here are used again by connectEvent once the
         // POST connection is up.
         m_sessionCookie = generateCookie();
         m_url = uri;
         m_username = username;
         m_password = password;
         m_videoToken = videoToken;
        
         sendGET(uri, username, password, m_sessionCookie, m_videoToken);
      }
      else {

         m_videoToken = videoToken; 
         // send the RTSP DESCRIBE message to obtain the SDP session description
         sendDescribe(uri, username, password, m_videoToken);
      }
   }

   /**
    * Sends nothing while PLAY or TEARDOWN is outstanding and ignores the call when already
    * playing; in SETUP_COMPLETE it sends PLAY now, and in any earlier state, including IDLE, it
    * sets m_pendingStartPlay so the final SETUP reply sends PLAY.
    */
   public void startPlay() {

      // check that we can start playing at the present rtsp session state
      if (m_rtspState == RtspState.PLAY_PENDING || m_rtspState  == RtspState.TEARDOWN_PENDING) {
         // Clearing the flag here also cancels a PLAY queued by an earlier call.
         m_pendingStartPlay = false;
         if (doLog) {
            Log.d(LOG_TAG, "ClientSession.startPlay() error. state=" + m_rtspState);
         }
      }
      else if (m_rtspState == RtspState.PLAYING) {
         // already playing, ignore this request
      }
      else if (m_rtspState == RtspState.SETUP_COMPLETE) {
         if (doLog) {
            Log.d(LOG_TAG, "ClientSession.startPlay()");
         }
         sendPlay();
      }
      else {
         m_pendingStartPlay = true;
         if (doLog) {
            Log.d(LOG_TAG, "ClientSession.startPlay() waiting for setup complete. state=" + m_rtspState);
         }
      }  
   }

   /**
    * True only in tunnel mode between sending the GET and handling its reply.
    */
   public boolean waiting4HTTPresponse() {
      return (m_httpPOSTmode && m_rtspState == RtspState.GET_PENDING);
   }

} // <-- END: ClientSession Class -->
