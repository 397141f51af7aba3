package com.normetro.core;

/**
 * Receives the life cycle of a {@link Thread}: threadBegin first, on the new thread; threadQuit
 * when quit has been asked, whose true lets the thread go on to threadEnd and finish.
 */
public interface ThreadListener {

   void threadBegin(Thread thread);

   boolean threadQuit(Thread thread);

   void threadEnd(Thread thread);
}
