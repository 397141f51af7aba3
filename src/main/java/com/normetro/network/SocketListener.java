package com.normetro.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * Socket events, delivered on the socket's com.normetro.core.Thread.
 */
public interface SocketListener {

   /** An asynchronous TCPSocket.connect has completed. */
   void connectEvent(Socket socket);

   /** The peer closed the connection (e is null) or it failed. Not sent after disconnect(). */
   void disconnectEvent(Socket socket, IOException e);

   /** Data arrived; the buffer is the listener's own, from position 0 to its limit. */
   void readEvent(Socket socket, ByteBuffer buffer, InetSocketAddress fromAddress);

   /**
    * A listening TCPSocket accepted a connection. The new socket starts reading once a listener
    * is set on it.
    */
   default void acceptEvent(Socket listeningSocket, TCPSocket socket) {
      socket.disconnect();
   }
}
