/*
 * Wraps a DatagramSocket bound at construction; the base class starts readLoop on a helper thread
 * right away when a listener is given. Each received datagram is copied and posted with its
 * sender's address, while send always targets the fixed remote address. A receive error ends the
 * loop with a disconnect event, which post drops once disconnect() has run.
 */
package com.normetro.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A UDP socket bound to a local address; it sends to a fixed remote address and reads from any.
 */
public class UDPSocket extends Socket {

   private final DatagramSocket m_socket;
   private final InetSocketAddress m_remoteAddress;

   /**
    * Binds to local and starts reading. remote may be null for a socket that only receives.
    */
   public UDPSocket(com.normetro.core.Thread thread, SocketListener listener,
                    InetSocketAddress local, InetSocketAddress remote) throws IOException {
      super(thread, listener);
      m_socket = new DatagramSocket(local);
      m_remoteAddress = remote;
      startReading();
   }

   @Override
   protected void readLoop() {
      // 65536 bytes is enough for the largest possible UDP payload.
      byte[] data = new byte[65536];
      DatagramPacket packet = new DatagramPacket(data, data.length);
      try {
         while (true) {
            m_socket.receive(packet);
            postRead(ByteBuffer.wrap(Arrays.copyOf(data, packet.getLength())),
                     (InetSocketAddress) packet.getSocketAddress());
            // receive shrinks the packet length to the datagram just read, so it is reset here;
            // without this, later datagrams would be cut to that size.
            packet.setLength(data.length);
         }
      } catch (IOException e) {
         postDisconnect(e);
      }
   }

   @Override
   public void send(ByteBuffer buffer) throws IOException {
      if (m_remoteAddress == null) {
         throw new IOException("UDPSocket.send: no remote address");
      }
      ByteBuffer data = buffer.duplicate();
      byte[] bytes = new byte[data.remaining()];
      data.get(bytes);
      m_socket.send(new DatagramPacket(bytes, bytes.length, m_remoteAddress));
   }

   @Override
   public InetSocketAddress getLocalAddress() {
      return (InetSocketAddress) m_socket.getLocalSocketAddress();
   }

   @Override
   public InetSocketAddress getRemoteAddress() {
      return m_remoteAddress;
   }

   @Override
   public boolean isConnected() {
      return !m_closed && !m_socket.isClosed();
   }

   @Override
   protected void close() {
      m_socket.close();
   }
}
