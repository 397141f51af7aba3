package com.normetro.http.address;

/**
 * A host name or address and an optional port (-1 when absent).
 */
public class HostPort {

   private final String m_host;
   private final int m_port;

   public HostPort(String host, int port) {
      m_host = host;
      m_port = port;
   }

   public String getHost() {
      return m_host;
   }

   public int getPort() {
      return m_port;
   }

   public String encode() {
      return m_port < 0 ? m_host : m_host + ":" + m_port;
   }
}
