/*
 * Runs a blocking java.net.Socket or ServerSocket from helper threads. connect binds and connects
 * on a thread of its own, posts connectEvent and keeps reading on that thread. listen binds a
 * ServerSocket and lets the base class start readLoop, which then only accepts connections and
 * posts each one. A connection's readLoop posts a copy of each read chunk and ends with a
 * disconnect event. send writes on the caller's thread.
 */
package com.normetro.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A TCP connection, made by connect (asynchronous, ending in connectEvent) or accepted by a
 * socket that listens (acceptEvent on the listening socket's listener).
 */
public class TCPSocket extends Socket {

   /**
    * Limits connect() in milliseconds; a timeout surfaces as an IOException and so as a disconnect
    * event.
    */
   private static final int CONNECT_TIMEOUT_MS = 10000;

   private java.net.Socket m_socket;
   private ServerSocket m_serverSocket;
   private InetSocketAddress m_remoteAddress;
   private OutputStream m_out;

   public TCPSocket(com.normetro.core.Thread thread, SocketListener listener) {
      super(thread, listener);
   }

   /**
    * Used for sockets accepted by a listening socket; with no listener the base class does not
    * start reading until setListener is called, so no data is lost before the owner is ready.
    */
   private TCPSocket(com.normetro.core.Thread thread, java.net.Socket accepted) throws IOException {
      super(thread, null);
      m_socket = accepted;
      m_remoteAddress = (InetSocketAddress) accepted.getRemoteSocketAddress();
      m_out = accepted.getOutputStream();
   }

   /**
    * Connects to remote, from local when it is not null. Returns at once; connectEvent follows
    * on success, disconnectEvent on failure.
    */
   public void connect(final InetSocketAddress local, final InetSocketAddress remote) {
      m_remoteAddress = remote;
      m_socket = new java.net.Socket();
      // Set under the same lock startReading takes, so a setListener call made before the
      // connection completes does not start a second reader thread.
      synchronized (this) {
         m_reading = true; // the connecting thread goes on reading
      }
      java.lang.Thread connector = new java.lang.Thread(new Runnable() {
         public void run() {
            try {
               if (local != null) {
                  m_socket.bind(local);
               }
               m_socket.connect(remote, CONNECT_TIMEOUT_MS);
               m_socket.setTcpNoDelay(true);
               m_out = m_socket.getOutputStream();
            } catch (IOException e) {
               postDisconnect(e);
               return;
            }
            post(new Event() {
               public void deliver(SocketListener l) {
                  l.connectEvent(TCPSocket.this);
               }
            });
            // Reading starts only after connectEvent is posted, so connectEvent is queued ahead of
            // any read event.
            readLoop();
         }
      }, "SocketConnect");
      connector.setDaemon(true);
      connector.start();
   }

   /**
    * Listens on local (port 0 picks a free one); each accepted connection comes as acceptEvent.
    */
   public void listen(InetSocketAddress local) throws IOException {
      m_serverSocket = new ServerSocket();
      m_serverSocket.bind(local);
      startReading();
   }

   @Override
   protected void readLoop() {
      try {
         // For a listening socket this loop never ends normally; only an accept failure, such as
         // after close, leaves it through the catch.
         if (m_serverSocket != null) {
            while (true) {
               final TCPSocket accepted = new TCPSocket(m_thread, m_serverSocket.accept());
               post(new Event() {
                  public void deliver(SocketListener l) {
                     l.acceptEvent(TCPSocket.this, accepted);
                  }
               });
            }
         }
         InputStream in = m_socket.getInputStream();
         byte[] data = new byte[16384];
         int n;
         // Copies exactly n bytes so each read event owns its buffer while data is reused; read
         // returns -1 at end of stream, which ends the loop.
         while ((n = in.read(data)) > 0) {
            postRead(ByteBuffer.wrap(Arrays.copyOf(data, n)), m_remoteAddress);
         }
         postDisconnect(null);
      } catch (IOException e) {
         postDisconnect(e);
      }
   }

   @Override
   public void send(ByteBuffer buffer) throws IOException {
      OutputStream out = m_out;
      // m_out is read once because the connector thread sets it, so it is still null until the
      // connection completes.
      if (out == null || !isConnected()) {
         throw new IOException("TCPSocket.send: not connected");
      }
      // A duplicate is drained so the caller's position stays where it was, as the base contract
      // requires.
      ByteBuffer data = buffer.duplicate();
      byte[] bytes = new byte[data.remaining()];
      data.get(bytes);
      // Locking the stream keeps concurrent sends from mixing their bytes.
      synchronized (out) {
         out.write(bytes);
         out.flush();
      }
   }

   @Override
   public InetSocketAddress getLocalAddress() {
      if (m_serverSocket != null) {
         return (InetSocketAddress) m_serverSocket.getLocalSocketAddress();
      }
      return m_socket == null ? null : (InetSocketAddress) m_socket.getLocalSocketAddress();
   }

   @Override
   public InetSocketAddress getRemoteAddress() {
      return m_remoteAddress;
   }

   @Override
   public boolean isConnected() {
      return !m_closed && m_socket != null && m_socket.isConnected() && !m_socket.isClosed();
   }

   @Override
   protected void close() {
      try {
         if (m_socket != null) {
            m_socket.close();
         }
         if (m_serverSocket != null) {
            m_serverSocket.close();
         }
      } catch (IOException e) {
         // already closed
      }
   }
}
