/*
 * Parses URL text from a lexer into URI objects. parse() looks at the next two tokens to choose a
 * form: a plain URI is built character by character through uricString, uric and isEscaped, while
 * a scheme token followed by ':' goes to httpURL. httpURL reads the scheme, "//", host and port
 * through a HostNameParser that shares this parser's lexer, then any slash-separated path. The
 * lookahead helpers turn exceptions into false or null, so a generic URI simply ends at the first
 * character they cannot classify.
 */
package com.normetro.http.parser;

import com.normetro.http.address.HttpURLImpl;
import com.normetro.http.address.URIImpl;

import java.text.ParseException;
import java.util.ArrayList;

public class URLParser extends Parser {

   /**
    * The HTTP scheme
    */
   public static final String SCHEME_HTTP = "http";


   /**
    * The HTTPS scheme.
    * RFC 2818 - "HTTP over TLS"
    */
   public static final String SCHEME_HTTPS = "https";

   
   /**
    * The lexer is shared with the caller, so whatever this parser consumes is gone for any other
    * reader of it.
    */
   public URLParser(Lexer lexer) {
      m_lexer = lexer;
      m_lexer.selectLexer("http_urlLexer");
   }
   
   
   /**
    * Constructor
    * @param buffer
    * the buffer to parse
    */
   public URLParser(String buffer) {
      m_lexer = new Lexer("http_urlLexer", buffer);
   }
   
   /**
    * Detect an escaped character (a '%' followed by 2 hex digits)
    * This method does NOT consume the token 
    */
   private boolean isEscaped() {
      // Reads three characters ahead without consuming any; an exception from the lookahead counts
      // as "not escaped" instead of propagating.
      boolean b = true;
      try {
         char c1 = m_lexer.lookAhead(0);
         char c2 = m_lexer.lookAhead(1);
         char c3 = m_lexer.lookAhead(2);
         
         if (c1 != '%' || !m_lexer.isHexDigit(c2) || ! m_lexer.isHexDigit(c3)) {
            b = false;
         }
      } catch (Exception e) {
         b = false;
      }
      return b;
   }

   //
   // Static methods
   //
   private static boolean isMark(char c) {
      boolean b = false;
      
      if (c == '-' ||
          c == '_' ||
          c == '.' ||
          c == '!' ||
          c == '~' ||
          c == '*' ||
          c == '\'' ||
          c == '(' ||
          c == ')') {
         b = true;
      }
      return b;
   }

   private static boolean isReserved(char c) {
       boolean b = false;
       
       if (c == ';' ||
           c == '/' ||
           c == '?' ||
           c == ':' ||
           c == '=' ||
           c == '@' ||
           c == '&' ||
           c == '+' ||
           c == '$' ||
           c == ',') {
          b = true;
       }
       return b;
    }

   
   private static boolean isUnreserved(char c) {
      return Lexer.isAlpha(c) || Lexer.isDigit(c) || isMark(c);
   }

   
   /**
    * Tries unreserved, then reserved, then escaped; '%' is in neither set, so for "%2F" the first
    * two tests fail and isEscaped decides, yielding the three characters as one string. Returns
    * null when nothing matches, for example on a space, or when the lexer throws.
    */
   private String uric() {
      String s = null;
      try {
         char c = m_lexer.lookAhead(0);
         
         if (isUnreserved(c)) {
            m_lexer.consume(1);
            s = Lexer.charAsString(c);
         } else if (isReserved(c)) {
            m_lexer.consume(1);
            s = Lexer.charAsString(c);
         } else if (isEscaped()) {
            // The three characters are taken before consume(3) moves the position past them.
            s = m_lexer.charAsString(3);
            m_lexer.consume(3);
         }

      } catch (Exception e) {
         s = null;
      }
      return s;
   }

   
   /**
    * Collects characters until uric returns null, so input starting with a character outside the
    * URI sets gives "".
    */
   private String uricString() {
      StringBuilder sb = new StringBuilder();
      String s;

      while ((s = uric()) != null) {
         sb.append(s);
      }
      return sb.toString();
   }   
   
   
   /**
    * Unlike isEscaped, a mismatch throws ParseException and nothing is consumed; on success it
    * returns, for example, "%41".
    */
   protected String escaped()
      throws ParseException {
      
      StringBuilder sb = new StringBuilder();
      char c1 = m_lexer.lookAhead(0);
      char c2 = m_lexer.lookAhead(1);
      char c3 = m_lexer.lookAhead(2);
      
      if (c1 != '%' || !m_lexer.isHexDigit(c2) || !m_lexer.isHexDigit(c3)) {
         throw createParseException("URLParser::escaped: ");
      }
      
      m_lexer.consume(3);
      sb.append(c1).append(c2).append(c3);
      return sb.toString();
   }

   
   
   /**
    * Parses an HTTP URL of the form:
    *  http_URL  = ("http:" | "https:") "//" host [":" port] [ abs_path ]
    *  abs_path  = "/"  path_segments
    *  path_segments = segment *( "/" segment )
    */
   public HttpURLImpl httpURL(int tokenType) throws ParseException {
         
         Token  tm;
         // The path starts empty, so a URL with no '/' after the host gets path "".
         String path = "";
         
         HttpURLImpl httpURL = new HttpURLImpl();
         
         // tokenType is the scheme token that parse() already saw; its text becomes the scheme and
         // must be followed by ':' and two '/'.
         tm = m_lexer.match(tokenType);
         m_lexer.match(':');
         httpURL.setScheme(tm.getTokenValue());

         m_lexer.match('/');
         m_lexer.match('/');

         // The host parser reads from the same lexer, so it starts right after "//" and the path
         // loop resumes where host and port end.
         HostNameParser hostParser = new HostNameParser(m_lexer);
         
         httpURL.setHostPort(hostParser.parseHostPort());
         
         // Collect the path segments
         while (m_lexer.lookAhead(0) == '/') {
            m_lexer.consume(1);
            // Each segment is one token appended after a slash; segments "a" and "b" build "/a/b".
            tm = m_lexer.match(4095);
            path += "/" + tm.getTokenValue();
         }
         
         httpURL.setPath(path);
         return httpURL;
   }


   public URIImpl parse()
      throws ParseException {
      
      Token t1;
      Token t2;
      URIImpl uri;
      String  s;

      ArrayList<Token> arrayList = m_lexer.peekNextToken(2);
      t1 = arrayList.get(0);
      t2 = arrayList.get(1);

      // 2051 and 2052 are the http / https scheme tokens
      if (t1.getTokenType() != 2051 && 
          t1.getTokenType() != 2052) {
         // Any other first token means a generic URI; URIImpl's ParseException is rethrown with
         // this parser's prefix.
         s  = uricString();
         try {
            uri = new URIImpl(s);
            
         } catch (ParseException e) {
            
            throw createParseException("URLParser::parse: " + e.getMessage());
         }

      } else if (t2.getTokenType() == ':') {
        // A scheme token must be followed by ':'; without it the input is rejected below.
        uri = httpURL(t1.getTokenType());
         
      } else {
         throw createParseException("URLParser::parse: Expecting ':'");
      }
      
      return uri;
   }
}
