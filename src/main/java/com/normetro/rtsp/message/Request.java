/*
 * An RTSP request whose method and URI are kept in one RequestLine. The setters write through to
 * it, and getStartLine encodes it.
 */
package com.normetro.rtsp.message;

import com.normetro.http.address.URI;

/**
 * An RTSP request.
 */
public class Request extends Message {

   private final RequestLine m_requestLine = new RequestLine();

   public void setMethod(String method) {
      m_requestLine.setMethod(method);
   }

   public String getMethod() {
      return m_requestLine.getMethod();
   }

   public void setRequestURI(URI uri) {
      m_requestLine.setURI(uri);
   }

   public URI getRequestURI() {
      return m_requestLine.getURI();
   }

   public RequestLine getRequestLine() {
      return m_requestLine;
   }

   protected String getStartLine() {
      return m_requestLine.encode();
   }
}
