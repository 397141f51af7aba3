/*
 * Parses one body part: the header lines before the first blank line become EntityHeader objects
 * through EntityHeaderParser, and the body after it goes to MIMEMessage.parseMessage with the
 * type, subtype and boundary taken from a Content-Type header. That call can build another
 * MultipartMessage, so nesting recurses. encode writes the headers, a blank line, then the
 * content's own encoding.
 */
package com.normetro.mimemessage;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheadersparser.EntityHeaderParser;

import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PartMessage extends MIMEMessage {
   private MIMEMessage m_content;
   private List   m_headers;

   public PartMessage(String message) {
      super(message);
   }

   public String encode() {
      StringBuilder sb = new StringBuilder(); 

      if (m_headers != null) {
         Iterator i = m_headers.iterator();
         while (i.hasNext()) {
            EntityHeader h = (EntityHeader)i.next();
            sb.append(h.encode());
         }
         // m_content must be set by parse or setMessage before encode.
         sb.append(CRLF);
      }
      sb.append(m_content.encode());
      return sb.toString();
   }

   public List getEntityHeaders() {
      return m_headers;
   }

   public MIMEMessage getMessage() {
      return m_content;
   }

   public void parse() throws ParseException {
      // 4 characters: the CRLF CRLF that separates headers from body and is skipped before the
      // body.
      int len = CRLF.length() * 2;

      int    index = m_message.indexOf(CRLF + CRLF);
      String ctype = null;
      String csubtype = null;
      String boundary = null;

      // A part without a blank line is rejected, even one that has no headers at all.
      if (index == -1) {
         throw new ParseException("PartMessage::parse: ", 0);
      }

      // The first CRLF is kept so the last header line ends in CRLF; for "\r\nH\r\n\r\nx\r\n",
      // index is 3 and the headers are "\r\nH\r\n", whose leading CRLF prepareHeaders strips.
      List list = prepareHeaders(m_message.substring(0, index + CRLF.length()));

      if (list.size() != 0) {
         m_headers = new LinkedList();
         Iterator i = list.iterator();
         ContentTypeEntityHeader contentTypeHeader = null;
         
         while (i.hasNext()) {
            String         s = (String)i.next();
            EntityHeader h = EntityHeaderParser.parseEntityHeader(s);
            m_headers.add(h);
            // With several Content-Type headers, the last one wins.
            contentTypeHeader = (h instanceof ContentTypeEntityHeader) ? (ContentTypeEntityHeader)h : contentTypeHeader;
         }

         if (contentTypeHeader != null) {
            ctype = contentTypeHeader.getContentType();
            csubtype = contentTypeHeader.getContentSubType();
            boundary = contentTypeHeader.getBoundary();
         }
      }
      
      // If either type or subtype is missing the part is read as text/plain and any boundary is
      // dropped.
      if (ctype == null || csubtype == null) {
         ctype = "text";
         csubtype = "plain";
         boundary = null;
      }

      // For the example above the body is the text from index 7, "x\r\n".
      m_content = MIMEMessage.parseMessage(m_message
            .substring(index + len, m_message.length()),
            ctype,
            csubtype,
            boundary);
   }

   public void setEntityHeaders(List entityHeaders) {
      m_headers = entityHeaders;
   }

   public void setMessage(MIMEMessage message) {
      m_content = message;
   }

}
