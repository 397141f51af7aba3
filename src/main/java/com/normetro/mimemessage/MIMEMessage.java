package com.normetro.mimemessage;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the raw text. Instances made through parseMessage are already parsed when returned.
 */
public abstract class MIMEMessage {

   protected String m_message;
   protected static final String CRLF = "\r\n";
   
   /**
    * Chooses the subclass by content type. Only multipart needs a boundary. application/sdp
    * becomes an SDPMessage, and every other type is treated as text.
    */
   public static MIMEMessage parseMessage(String message, String contentType, String contentSubType, String boundary)
      throws ParseException {
          	
      if (message == null || contentType == null || contentSubType == null) {
         throw new IllegalArgumentException("MIMEMessage::parseMessage: null parameter");
      }
      MIMEMessage mimeMessage;
      
      if (contentType.equalsIgnoreCase("multipart")) {
         
         if (boundary == null) {
            throw new ParseException("MIMEMessage::parseMessage: Invalid boundary", 0);
         }

         // Boundaries of more than 70 characters are rejected, so the longest accepted boundary has
         // 70 characters.
         if (boundary.length() > 70) {
             throw new ParseException("MIMEMessage::parseMessage: boundaries can be maximum 70 character long: " + boundary.length(), 0);
         }
         
         mimeMessage = new MultipartMessage(message, boundary);
         
      } else if (contentType.equalsIgnoreCase("text")) {
         mimeMessage = new TextMessage(message);
         
      } else if (contentType.equalsIgnoreCase("application") &&
            contentSubType.equalsIgnoreCase("sdp")) {
         mimeMessage = new SDPMessage(message);
         
      } else {
         // other types are handled as plain text
         mimeMessage = new TextMessage(message);
      }
      mimeMessage.parse();
      return mimeMessage;
   }
   
   protected MIMEMessage() {
      m_message = null;
   }

   protected MIMEMessage(String message) {
      m_message = message;
   }

   public abstract String encode();
   protected abstract void parse() throws ParseException;

	/**
	 * Splits text into CRLF-terminated lines, skips blank lines, and joins folded lines onto the
	 * previous one with a space. For example, "A: 1\r\n b\r\n" gives the single item "A: 1 b\r\n".
	 * Every item keeps its trailing CRLF.
	 */
	protected List prepareHeaders(String headers) {
		StringBuilder s  = new StringBuilder(headers);
		
		// Remove all leading CRLF and whitespace
		while (s.charAt(0) == '\r' || 
		       s.charAt(0) == '\n' ||
		       s.charAt(0) == ' '  ||
		       s.charAt(0) == '\t') {
			// Stripping leading whitespace keeps the first real line from being taken as a folded
			// continuation.
			s.deleteCharAt(0);	
		}
		
		String tmp;
		LinkedList headerList = new LinkedList();
		
		int fop = 0;
		int lop;

		while (fop < s.length()) {
			lop = s.indexOf(CRLF, fop);
			if (lop == -1) {
				// the last line lacks its CRLF: add it, so every item ends in CRLF
				lop = s.length();
				s.append(CRLF);
			}
			tmp = s.substring(fop, lop + 2);
			// Advances past the CRLF to the start of the next line.
			fop += (lop - fop + 2);

			if (tmp.length() == 0) {
				// end of headers
				break;
			}

			if (tmp.equals(CRLF)) {
				// empty line - skip it
				continue;
			}

			if ((tmp.charAt(0) == ' ') || (tmp.charAt(0) == '\t')) {
				// remove leading space
				while ((tmp.charAt(0) == ' ') || (tmp.charAt(0) == '\t')) {
					tmp = tmp.substring(1, tmp.length());
				}
				
				// folded line: append it to the previous header
				if (headerList.size() != 0) {
					String t = (String) headerList.remove(headerList.size() - 1);
					tmp = t.substring(0, t.length() - 2) + ' ' + tmp;
				}
			}
			headerList.add(tmp);
		}
		return headerList;
	}
	
	public String toString() {
	   return encode();
	}
}
