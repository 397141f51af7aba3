package com.normetro.http.parser;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Character-level reader over one string. Token types: a single character has its own code as
 * type, ID (4095) is a run of token characters, and keywords of the selected lexer have their
 * numbers above START.
 */
public class Lexer {

   public static final int START = 2048;
   public static final int END = START + 2048;
   public static final int ID = END - 1;
   public static final int HTTP = START + 3;
   public static final int HTTPS = START + 4;

   private static final HashMap<String, HashMap<String, Integer>> LEXERS =
      new HashMap<String, HashMap<String, Integer>>();

   static {
      HashMap<String, Integer> url = new HashMap<String, Integer>();
      url.put("http", HTTP);
      url.put("https", HTTPS);
      LEXERS.put("http_urlLexer", url);
   }

   private final String m_buffer;
   private int m_ptr;
   private HashMap<String, Integer> m_keywords;

   public Lexer(String lexerName, String buffer) {
      m_buffer = buffer;
      selectLexer(lexerName);
   }

   public void selectLexer(String lexerName) {
      m_keywords = LEXERS.get(lexerName);
      if (m_keywords == null) {
         m_keywords = new HashMap<String, Integer>();
      }
   }

   public String getBuffer() {
      return m_buffer;
   }

   public int getPtr() {
      return m_ptr;
   }

   /** The character k places ahead, or '\0' past the end. */
   public char lookAhead(int k) throws ParseException {
      return m_ptr + k < m_buffer.length() ? m_buffer.charAt(m_ptr + k) : '\0';
   }

   public void consume(int n) {
      m_ptr = Math.min(m_ptr + n, m_buffer.length());
   }

   /**
    * Consumes a token of that type: ID reads a run of token characters (possibly none), a
    * keyword type needs that keyword, any other type is the one character with that code.
    */
   public Token match(int tokenType) throws ParseException {
      if (tokenType == ID) {
         return new Token(ttoken(), ID);
      }
      if (tokenType > START && tokenType < END) {
         int start = m_ptr;
         String word = ttoken();
         Integer type = m_keywords.get(word.toLowerCase());
         if (type == null || type.intValue() != tokenType) {
            m_ptr = start;
            throw new ParseException("Lexer.match: keyword expected in: " + m_buffer, start);
         }
         return new Token(word, tokenType);
      }
      if (lookAhead(0) != (char) tokenType) {
         throw new ParseException("Lexer.match: expected '" + (char) tokenType + "' in: " + m_buffer, m_ptr);
      }
      consume(1);
      return new Token(charAsString((char) tokenType), tokenType);
   }

   /** The next n tokens, leaving the position where it was. */
   public ArrayList<Token> peekNextToken(int n) throws ParseException {
      int saved = m_ptr;
      ArrayList<Token> tokens = new ArrayList<Token>();
      for (int i = 0; i < n; i++) {
         if (isTokenChar(lookAhead(0))) {
            String word = ttoken();
            Integer type = m_keywords.get(word.toLowerCase());
            tokens.add(new Token(word, type == null ? ID : type.intValue()));
         } else {
            char c = lookAhead(0);
            consume(1);
            tokens.add(new Token(charAsString(c), c));
         }
      }
      m_ptr = saved;
      return tokens;
   }

   private String ttoken() {
      int start = m_ptr;
      while (m_ptr < m_buffer.length() && isTokenChar(m_buffer.charAt(m_ptr))) {
         m_ptr++;
      }
      return m_buffer.substring(start, m_ptr);
   }

   private static boolean isTokenChar(char c) {
      return isAlpha(c) || isDigit(c) || "-.!%*_+`'~".indexOf(c) >= 0;
   }

   public static boolean isHexDigit(char c) {
      return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
   }

   public static boolean isAlpha(char c) {
      return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
   }

   public static boolean isDigit(char c) {
      return c >= '0' && c <= '9';
   }

   public static String charAsString(char c) {
      return String.valueOf(c);
   }

   /** The next n characters (fewer at the end), not consumed. */
   public String charAsString(int n) {
      return m_buffer.substring(m_ptr, Math.min(m_ptr + n, m_buffer.length()));
   }
}
