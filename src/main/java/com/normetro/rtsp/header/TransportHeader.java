/*
 * Models one RTSP transport spec. parse splits the text into protocol, profile, optional lower
 * transport, a cast and named parameters. getValue rebuilds the text in that order. The parameters
 * sit in a NameValueList joined by ";". setParameter and getParameter read and write that list,
 * and getClientPortLow reads the client_port range from it.
 */
package com.normetro.rtsp.header;

import com.normetro.http.header.Header;
import com.normetro.http.util.NameValueList;

/**
 * One transport spec: protocol/profile[/lower transport], then ";" parameters such as unicast,
 * client_port=a-b, server_port=c-d or interleaved=n-m. No lower transport means UDP.
 */
public class TransportHeader extends Header {

   public static final String NAME = "Transport";

   private String m_protocol;
   private String m_profile;
   private String m_lowerTransport;
   private String m_cast;
   private final NameValueList m_parameters = new NameValueList(NameValueList.HEADER_PARAMS, ";");

   public TransportHeader(String protocol, String profile, String lowerTransport, String cast) {
      super(NAME, null);
      m_protocol = protocol;
      m_profile = profile;
      m_lowerTransport = lowerTransport;
      m_cast = cast;
   }

   /** Parses one transport spec, e.g. "RTP/AVP/TCP;unicast;interleaved=0-1". */
   public static TransportHeader parse(String spec) {
      String[] parts = spec.trim().split(";");
      // "RTP/AVP/TCP" gives protocol RTP, profile AVP and lower transport TCP, while "RTP/AVP"
      // leaves the lower transport null.
      String[] proto = parts[0].trim().split("/");
      TransportHeader header = new TransportHeader(proto[0], proto.length > 1 ? proto[1] : null,
                                                   proto.length > 2 ? proto[2] : null, null);
      for (int i = 1; i < parts.length; i++) {
         String p = parts[i].trim();
         int eq = p.indexOf('=');
         // unicast and multicast go to the cast field, not the list. A segment without "=" is
         // stored with an empty value. Empty segments are dropped. Because eq must be above zero,
         // "=5" is kept whole as a name.
         if (p.equalsIgnoreCase("unicast") || p.equalsIgnoreCase("multicast")) {
            header.m_cast = p;
         } else if (eq > 0) {
            header.setParameter(p.substring(0, eq), p.substring(eq + 1));
         } else if (p.length() > 0) {
            header.setParameter(p, "");
         }
      }
      return header;
   }

   public void setParameter(String name, String value) {
      m_parameters.setValue(name, value);
   }

   public String getParameter(String name) {
      return m_parameters.getValueAsString(name);
   }

   public String getLowerTransport() {
      return m_lowerTransport;
   }

   /** The first port of client_port, or -1. */
   public int getClientPortLow() {
      String range = getParameter("client_port");
      if (range == null) {
         return -1;
      }
      // "8000-8001" gives 8000, and a single "8000" is taken whole. A non-numeric port throws
      // NumberFormatException.
      int dash = range.indexOf('-');
      return Integer.parseInt((dash < 0 ? range : range.substring(0, dash)).trim());
   }

   /**
    * The cast is written right after the protocol part, so "RTP/AVP;client_port=1-2;unicast" comes
    * back as "RTP/AVP;unicast;client_port=1-2".
    */
   public String getValue() {
      StringBuilder sb = new StringBuilder(m_protocol);
      if (m_profile != null) {
         sb.append('/').append(m_profile);
      }
      if (m_lowerTransport != null) {
         sb.append('/').append(m_lowerTransport);
      }
      if (m_cast != null) {
         sb.append(';').append(m_cast);
      }
      if (!m_parameters.isEmpty()) {
         sb.append(';').append(m_parameters.encode());
      }
      return sb.toString();
   }
}
