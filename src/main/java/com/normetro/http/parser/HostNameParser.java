/*
 * Reads a host and optional port starting at the lexer's current position, leaving the pointer
 * just after what it took. A bracketed host keeps both brackets; otherwise only letters, digits,
 * '-' and '.' are taken.
 */
package com.normetro.http.parser;

import com.normetro.http.address.HostPort;

import java.text.ParseException;

/**
 * Reads host [":" port]: a host name or IPv4 address, or an IPv6 address in brackets.
 */
public class HostNameParser extends Parser {

   public HostNameParser(Lexer lexer) {
      m_lexer = lexer;
   }

   public HostPort parseHostPort() throws ParseException {
      StringBuilder host = new StringBuilder();
      // The loop appends the '[' itself, since it copies everything up to the ']'.
      if (m_lexer.lookAhead(0) == '[') {
         while (m_lexer.lookAhead(0) != ']') {
            if (m_lexer.lookAhead(0) == '\0') {
               throw createParseException("HostNameParser: missing ']'");
            }
            host.append(m_lexer.lookAhead(0));
            m_lexer.consume(1);
         }
         host.append(']');
         m_lexer.consume(1);
      } else {
         char c;
         while (Lexer.isAlpha(c = m_lexer.lookAhead(0)) || Lexer.isDigit(c) || c == '-' || c == '.') {
            host.append(c);
            m_lexer.consume(1);
         }
      }
      // Reached when, for example, the input begins with ':' or any character not allowed in a
      // host.
      if (host.length() == 0) {
         throw createParseException("HostNameParser: host expected");
      }
      // -1 stands for "no port given".
      int port = -1;
      if (m_lexer.lookAhead(0) == ':') {
         m_lexer.consume(1);
         int start = m_lexer.getPtr();
         while (Lexer.isDigit(m_lexer.lookAhead(0))) {
            m_lexer.consume(1);
         }
         String digits = m_lexer.getBuffer().substring(start, m_lexer.getPtr());
         // At most five digits, so parseInt cannot overflow; ":8554" gives 8554, while a bare ":"
         // throws.
         if (digits.length() == 0 || digits.length() > 5) {
            throw createParseException("HostNameParser: port expected");
         }
         port = Integer.parseInt(digits);
      }
      return new HostPort(host.toString(), port);
   }
}
