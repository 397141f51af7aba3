package com.normetro.http.parser;

/**
 * Pairs the matched text with an integer type. Single-character tokens use the character's code as
 * their type, as URLParser compares a type with ':'.
 */
public class Token {
   
   //
   // Member variables
   //
   protected String m_tokenValue;
   protected int    m_tokenType;

   
   //
   // Constructors
   //
   public Token() {}

   
   public Token(String tokenValue, int tokenType) {
      m_tokenValue = tokenValue;
      m_tokenType  = tokenType;
   }


   //
   // Public methods
   //
   public int getTokenType() {
      return m_tokenType;
   }


   public String getTokenValue() {
      return m_tokenValue;
   }

   
   /**
    * Converts the Token to a string for easy printing
    */
   public String toString() {
      return "tokenValue = " + m_tokenValue + "/tokenType = " + m_tokenType;
   }
}
