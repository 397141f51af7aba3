package com.normetro.http.header;

/**
 * One "Name: value" header line. Subclasses that keep their value in parts override getValue.
 */
public class Header {

   protected static final String CRLF = "\r\n";

   protected String m_name;
   protected String m_value;

   public Header(String name, String value) {
      m_name = name;
      m_value = value;
   }

   public String getName() {
      return m_name;
   }

   public String getValue() {
      return m_value;
   }

   public String encode() {
      return m_name + ": " + getValue() + CRLF;
   }

   public String toString() {
      return encode();
   }
}
