/*
 * Splits a multipart body at lines made of "--" plus the boundary, parses each piece as a
 * PartMessage (which may nest further multiparts) and re-encodes the parts between the same
 * delimiters. parse fills the part list, so encode returns null until parse has run.
 */
package com.normetro.mimemessage;

import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * MIME multipart message implementation
 */
public class MultipartMessage extends MIMEMessage{

   private List m_messageList;
   private String m_boundary;
   
   protected MultipartMessage(String message, String boundary) {
      super(message);
      // The "--" prefix is stored so parse can search for, and encode can emit, the delimiter text
      // directly.
      m_boundary = "--" + boundary;
   }

   public String encode() {
      String s;
      
      if (m_messageList == null) {
         s = null;
         
      } else {
         // Output is a leading CRLF, then each part after delimiter+CRLF, closed by delimiter "--"
         // CRLF.
         StringBuilder sb = new StringBuilder(CRLF);
         Iterator i = m_messageList.iterator();
         while (i.hasNext()) {
            PartMessage partMessage = (PartMessage)i.next();
            
            sb.append(m_boundary + CRLF);
            sb.append(partMessage.encode());
         }
         sb.append(m_boundary).append("--").append(CRLF);
         s = sb.toString();
      }
      return s;
   }
   
   
   public List getPartMessages() {
      return m_messageList;
   }
   
   protected void parse() throws ParseException {
      // Text before the first delimiter is skipped and not kept, so encode does not reproduce it.
      int bp1 = m_message.indexOf(m_boundary);
      if (-1 == bp1) {
         throw new ParseException("MultipartMessage::parse: Boundary not found", 0);
      }

      int blen = m_boundary.length();
      int bp2  = bp1 + blen; // position just after the boundary

      m_messageList = new LinkedList();

      PartMessage p;
      while (bp2 < m_message.length()) {
         bp1 = m_message.indexOf(m_boundary, bp2);
         if (-1 == bp1) {
            throw new ParseException("MultipartMessage::parse: " +
                  "Cannot find boundary ",
                  0);
         }
         // With boundary "b" and message "--b\r\nH\r\n\r\nx\r\n--b--", bp2 is 3, the next
         // delimiter is at 13, and the part is "\r\nH\r\n\r\nx\r\n", including the CRLFs around
         // it.
         p = new PartMessage(m_message.substring(bp2, bp1));
         p.parse();
         
         m_messageList.add(p);

         bp2 = bp1 + blen;
         // At least two characters must follow each delimiter: either "--" (a trailing CRLF is
         // optional), or a CRLF plus the next part.
         if (bp2 + 2 > m_message.length()) {
            throw new ParseException("MultipartMessage::parse: " +
                  "Incorrect termination",
                  bp2); 
         }
         
         // In that example bp2 becomes 16 and characters 16 and 17 are "--", so parsing stops
         // after one part.
         if (m_message.charAt(bp2) == '-' && m_message.charAt(bp2 + 1) == '-') {
            break;
         }
      }
   }
}
