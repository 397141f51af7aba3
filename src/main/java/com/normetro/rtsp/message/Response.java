/*
 * Holds a response's status code and reason phrase.
 */
package com.normetro.rtsp.message;

/**
 * An RTSP response: "RTSP/1.0 code reason".
 */
public class Response extends Message {

   private int m_statusCode;
   private String m_reasonPhrase;

   public Response(int statusCode, String reasonPhrase) {
      m_statusCode = statusCode;
      m_reasonPhrase = reasonPhrase;
   }

   public int getStatusCode() {
      return m_statusCode;
   }

   public String getReasonPhrase() {
      return m_reasonPhrase;
   }

   /**
    * Always writes version RTSP/1.0: 454 with its phrase gives "RTSP/1.0 454 Session Not Found".
    */
   protected String getStartLine() {
      return "RTSP/1.0 " + m_statusCode + " " + m_reasonPhrase;
   }
}
