package com.normetro.rtsp;

import com.normetro.rtsp.RTSPListener.ProtocolChannel;
import com.normetro.rtsp.RTSPListener.RTPChannel;

import java.nio.ByteBuffer;

/**
 * A media packet held back in a ServerSession's jitter queue until its delay has run out. It
 * keeps a copy, so the caller may reuse its buffer.
 */
class DelayedBuffer {

   private final RTPChannel m_channel;
   private final ProtocolChannel m_protocol;
   private final ByteBuffer m_buffer;
   private final long m_expiryMillis;

   DelayedBuffer(ServerSession session, RTPChannel channel, ProtocolChannel protocol,
                 ByteBuffer buffer, long delayMillis) {
      m_channel = channel;
      m_protocol = protocol;
      ByteBuffer source = buffer.duplicate();
      m_buffer = ByteBuffer.allocate(source.remaining());
      m_buffer.put(source).flip();
      m_expiryMillis = System.currentTimeMillis() + delayMillis;
   }

   boolean isDelayExpir(long nowMillis) {
      return nowMillis >= m_expiryMillis;
   }

   RTPChannel getChannel() {
      return m_channel;
   }

   ProtocolChannel getProtocol() {
      return m_protocol;
   }

   ByteBuffer getBuffer() {
      return m_buffer;
   }
}
