/*
 * Holds the parts of an http or https URL, set one at a time and joined in encode.
 */
package com.normetro.http.address;

/**
 * An http or https URL: scheme, host with optional port, and path.
 */
public class HttpURLImpl extends URIImpl {

   private String m_scheme;
   private HostPort m_hostPort;
   private String m_path = "";

   public HttpURLImpl() {
   }

   public void setScheme(String scheme) {
      m_scheme = scheme;
   }

   public String getScheme() {
      return m_scheme;
   }

   public void setHostPort(HostPort hostPort) {
      m_hostPort = hostPort;
   }

   public HostPort getHostPort() {
      return m_hostPort;
   }

   public void setPath(String path) {
      m_path = path;
   }

   public String getPath() {
      return m_path;
   }

   public String encode() {
      return m_scheme + "://" + m_hostPort.encode() + m_path;
   }
}
