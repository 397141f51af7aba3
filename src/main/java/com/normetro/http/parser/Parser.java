package com.normetro.http.parser;

import java.text.ParseException;

/**
 * Base of the parsers that read through a Lexer.
 */
public abstract class Parser {

   protected Lexer m_lexer;

   protected ParseException createParseException(String message) {
      return new ParseException(message + " in: " + m_lexer.getBuffer(), m_lexer.getPtr());
   }
}
