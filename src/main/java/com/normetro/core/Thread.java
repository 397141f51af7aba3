package com.normetro.core;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * An event loop on its own thread. Socket events and tasks handed to invokeLater run on it one
 * at a time, in the order they were posted, so sessions attached to one Thread need no locking.
 */
public class Thread implements Runnable {

   private static final Runnable QUIT = new Runnable() {
      public void run() {}
   };

   private final ThreadListener m_listener;
   private final java.lang.Thread m_thread;
   private final LinkedBlockingQueue<Runnable> m_queue = new LinkedBlockingQueue<Runnable>();

   private Thread(ThreadListener listener, String name) {
      m_listener = listener;
      m_thread = new java.lang.Thread(this, name);
      m_thread.setDaemon(true);
   }

   /**
    * Starts a thread that calls l.threadBegin(thread) and then runs its events.
    */
   public static Thread create(ThreadListener l, String name) {
      Thread thread = new Thread(l, name);
      thread.m_thread.start();
      return thread;
   }

   /**
    * Runs the task on this thread after the events posted before it. Any thread may call it.
    */
   public void invokeLater(Runnable task) {
      m_queue.add(task);
   }

   /**
    * Asks the thread to end; it calls threadQuit, and when that returns true, threadEnd, then
    * stops. Returns at once.
    */
   public void quit() {
      m_queue.add(QUIT);
   }

   public boolean isCurrent() {
      return java.lang.Thread.currentThread() == m_thread;
   }

   public void run() {
      try {
         m_listener.threadBegin(this);
      } catch (RuntimeException e) {
         e.printStackTrace();
      }
      while (true) {
         Runnable task;
         try {
            task = m_queue.take();
         } catch (InterruptedException e) {
            break;
         }
         if (task == QUIT) {
            if (m_listener.threadQuit(this)) {
               break;
            }
            continue;
         }
         try {
            task.run();
         } catch (RuntimeException e) {
            // one failed event does not stop the loop
            e.printStackTrace();
         }
      }
      m_listener.threadEnd(this);
   }
}
