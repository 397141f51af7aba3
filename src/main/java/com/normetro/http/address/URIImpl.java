package com.normetro.http.address;

import java.text.ParseException;

/**
 * A URI kept as its text. Empty text or text with blanks or control characters is refused.
 */
public class URIImpl implements URI {

   protected String m_uri;

   protected URIImpl() {
   }

   public URIImpl(String uri) throws ParseException {
      if (uri == null || uri.length() == 0) {
         throw new ParseException("URIImpl: empty URI", 0);
      }
      for (int i = 0; i < uri.length(); i++) {
         if (uri.charAt(i) <= ' ') {
            throw new ParseException("URIImpl: invalid character in URI: " + uri, i);
         }
      }
      m_uri = uri;
   }

   public String encode() {
      return m_uri;
   }

   public String toString() {
      return encode();
   }
}
