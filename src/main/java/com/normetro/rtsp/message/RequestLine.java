/*
 * Holds a request's method and URI, with the version fixed at RTSP/1.0.
 */
package com.normetro.rtsp.message;

import com.normetro.http.address.URI;

/**
 * "METHOD uri RTSP/1.0".
 */
public class RequestLine {

   private String m_method;
   private URI m_uri;
   private String m_version = "RTSP/1.0";

   public String getMethod() {
      return m_method;
   }

   public void setMethod(String method) {
      m_method = method;
   }

   public URI getURI() {
      return m_uri;
   }

   public void setURI(URI uri) {
      m_uri = uri;
   }

   public String encode() {
      return m_method + " " + m_uri.encode() + " " + m_version;
   }
}
