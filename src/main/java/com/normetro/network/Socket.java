package com.normetro.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * Base of TCP and UDP sockets. Each socket reads on a helper thread of its own and hands its
 * events to the listener on the com.normetro.core.Thread given at creation (or on the helper
 * thread when none was given).
 */
public abstract class Socket {

   protected final com.normetro.core.Thread m_thread;
   protected volatile SocketListener m_listener;
   protected volatile boolean m_closed;
   protected boolean m_reading;

   protected Socket(com.normetro.core.Thread thread, SocketListener listener) {
      m_thread = thread;
      m_listener = listener;
   }

   /**
    * Sends the bytes between the buffer's position and limit. The buffer itself is left as it
    * was, so the same buffer may be sent again.
    */
   public abstract void send(ByteBuffer buffer) throws IOException;

   public abstract InetSocketAddress getLocalAddress();

   public abstract InetSocketAddress getRemoteAddress();

   public abstract boolean isConnected();

   /** Closes the socket; no event follows. */
   public void disconnect() {
      m_closed = true;
      close();
   }

   protected abstract void close();

   /** The blocking read loop, run on the helper thread. */
   protected abstract void readLoop();

   /** Sets the listener and starts reading if it has not started yet. */
   public void setListener(SocketListener listener) {
      m_listener = listener;
      startReading();
   }

   protected synchronized void startReading() {
      if (m_reading || m_listener == null || m_closed) {
         return;
      }
      m_reading = true;
      java.lang.Thread reader = new java.lang.Thread(new Runnable() {
         public void run() {
            readLoop();
         }
      }, "SocketReader");
      reader.setDaemon(true);
      reader.start();
   }

   /** Hands an event to the listener on the socket's thread, unless the socket was closed. */
   protected void post(final Event event) {
      Runnable task = new Runnable() {
         public void run() {
            SocketListener listener = m_listener;
            if (!m_closed && listener != null) {
               event.deliver(listener);
            }
         }
      };
      if (m_thread == null) {
         task.run();
      } else {
         m_thread.invokeLater(task);
      }
   }

   protected void postRead(final ByteBuffer buffer, final InetSocketAddress from) {
      post(new Event() {
         public void deliver(SocketListener l) {
            l.readEvent(Socket.this, buffer, from);
         }
      });
   }

   protected void postDisconnect(final IOException e) {
      post(new Event() {
         public void deliver(SocketListener l) {
            m_closed = true;
            close();
            l.disconnectEvent(Socket.this, e);
         }
      });
   }

   protected interface Event {
      void deliver(SocketListener listener);
   }
}
