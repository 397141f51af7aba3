/*
 * Holds a response's version, status code and reason phrase and joins them into the start line
 * that Message.encode writes first; MessageFactory fills all three from a received line.
 */
package com.normetro.http.message;

/**
 * HTTP response: "HTTP/x.y code reason".
 */
public class Response extends Message {

   private String m_version = "HTTP/1.0";
   private int m_statusCode;
   private String m_reasonPhrase = "";

   public void setVersion(String version) {
      m_version = version;
   }

   public int getStatusCode() {
      return m_statusCode;
   }

   public void setStatusCode(int statusCode) {
      m_statusCode = statusCode;
   }

   public String getReasonPhrase() {
      return m_reasonPhrase;
   }

   public void setReasonPhrase(String reasonPhrase) {
      m_reasonPhrase = reasonPhrase;
   }

   /**
    * An empty reason phrase still leaves the trailing blank, so code 200 gives "HTTP/1.0 200 ".
    */
   protected String getStartLine() {
      return m_version + " " + m_statusCode + " " + m_reasonPhrase;
   }
}
