package com.normetro.http.message;

import com.normetro.http.header.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A start line, headers in the order they were added, a blank line, then the body text, if any.
 * RTSP messages share this layout and extend it.
 */
public abstract class Message {

   protected static final String CRLF = "\r\n";

   protected List<Header> m_headers = new ArrayList<Header>();
   protected String m_content;

   protected abstract String getStartLine();

   public void addHeader(Header header) {
      m_headers.add(header);
   }

   public void addHeader(String name, String value) {
      addHeader(new Header(name, value));
   }

   /** The first header of that name, compared ignoring case, or null. */
   public Header getFirstHeader(String name) {
      for (Header h : m_headers) {
         if (h.getName().equalsIgnoreCase(name)) {
            return h;
         }
      }
      return null;
   }

   /** The Content-Length header's value, 0 when there is none. */
   public int getContentLength() {
      Header h = getFirstHeader("Content-Length");
      return h == null ? 0 : Integer.parseInt(h.getValue().trim());
   }

   public String getContent() {
      return m_content;
   }

   public void setContentText(String content) {
      m_content = content;
   }

   public String encode() {
      StringBuilder sb = new StringBuilder(getStartLine()).append(CRLF);
      for (Header h : m_headers) {
         sb.append(h.encode());
      }
      sb.append(CRLF);
      if (m_content != null) {
         sb.append(m_content);
      }
      return sb.toString();
   }

   public String toString() {
      return encode();
   }
}
