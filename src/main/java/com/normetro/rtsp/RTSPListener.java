package com.normetro.rtsp;

import com.normetro.rtsp.message.Request;

import java.nio.ByteBuffer;

/**
 * Receives what a Session does; every call comes on the session's com.normetro.core.Thread.
 */
public interface RTSPListener {

   /** The track a media buffer belongs to; INTERLEAVED buffers keep their 4-byte '$' header. */
   enum RTPChannel { AUDIO, VIDEO, INTERLEAVED }

   enum ProtocolChannel { RTP, RTCP }

   /** Media from the peer; protocol is null for interleaved buffers. */
   void rtspData(Session session, RTPChannel channel, ProtocolChannel protocol, ByteBuffer buffer);

   /** A client session has read the session description; getProperties holds it. */
   void rtspSessionDescriptionAvailable(Session session);

   /** A server session got DESCRIBE before setProperties; it answers once they are set. */
   void rtspSessionDescriptionNeeded(Session session);

   void rtspSessionSetupCompleted(Session session);

   void rtspSessionStarted(Session session);

   void rtspSessionCommandReceived(Session session, Request request);

   /** The session has ended and closed its sockets (for a client, see GetErrorCode). */
   void rtspSessionEnded(Session session);
}
