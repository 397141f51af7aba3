/*
 * Holds an RTSP Session header's id and optional timeout, reading them from text with parse and
 * writing them back with getValue.
 */
package com.normetro.rtsp.header;

import com.normetro.http.header.Header;

/**
 * Session: id[;timeout=seconds]. A timeout of -1 means none was given.
 */
public class SessionHeader extends Header {

   public static final String NAME = "Session";

   private final String m_sessionId;
   private final int m_timeout;

   public SessionHeader(String sessionId, int timeout) {
      super(NAME, null);
      m_sessionId = sessionId;
      m_timeout = timeout;
   }

   /** Parses a header value such as "4711;timeout=60". */
   public static SessionHeader parse(String value) {
      String[] parts = value.split(";");
      int timeout = -1;
      // Segments after the first are parameters, matched ignoring case, and a later timeout wins:
      // "4711; Timeout=60" gives 60, while "timeout=abc" throws NumberFormatException.
      for (int i = 1; i < parts.length; i++) {
         String p = parts[i].trim();
         if (p.toLowerCase().startsWith("timeout=")) {
            timeout = Integer.parseInt(p.substring(8).trim());
         }
      }
      return new SessionHeader(parts[0].trim(), timeout);
   }

   public String getSessionId() {
      return m_sessionId;
   }

   public int getTimeout() {
      return m_timeout;
   }

   /**
    * Without a timeout, only the id is written, so "4711;timeout=60" parses and encodes back to
    * the same text.
    */
   public String getValue() {
      return m_timeout < 0 ? m_sessionId : m_sessionId + ";timeout=" + m_timeout;
   }
}
