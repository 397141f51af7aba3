/*
 * Writes an HTTP request start line from method, request URI and version; the version starts as
 * HTTP/1.1, and Message.encode adds headers and body after this line.
 */
package com.normetro.http.message;

import com.normetro.http.address.URI;

/**
 * HTTP request: "METHOD uri HTTP/x.y".
 */
public class Request extends Message {

   private String m_method;
   private URI m_requestURI;
   private String m_version = "HTTP/1.1";

   public void setMethod(String method) {
      m_method = method;
   }

   public void setRequestURI(URI uri) {
      m_requestURI = uri;
   }

   public void setHTTPVersion(String version) {
      m_version = version;
   }

   /**
    * Method and URI must be set before encode, since the URI's encode is called on the stored
    * field.
    */
   protected String getStartLine() {
      return m_method + " " + m_requestURI.encode() + " " + m_version;
   }
}
