/*
 * Wraps one value and converts it on request, accepting either the matching boxed type or a String
 * to parse. A value of any other type gives -1, false or null instead of an error, while a String
 * that does not parse makes the standard parse methods throw NumberFormatException. toString wraps
 * the value's text in double quotes.
 */
package com.normetro.http.util;

import com.normetro.http.address.URI;
import com.normetro.http.address.URIImpl;

import java.text.ParseException;

public class QuotedObject {
   private Object m_value;   
   
   
   public QuotedObject(Object obj) {
      m_value = obj;
   }


   public boolean equals(Object obj) {
      boolean b = false;
      if (obj.getClass().equals(this.getClass())) {
         b = ((QuotedObject)obj).m_value.equals(m_value);
      }
      return b;
   }

   /**
    * A String counts as true only if it equals "true" ignoring case; anything else is false.
    */
   public boolean getAsBoolean() {
       boolean b = false;
       
       if (m_value instanceof Boolean) {
           b = ((Boolean)m_value).booleanValue();
           
       } else if (m_value instanceof String) {
           b = ((String)m_value).equalsIgnoreCase("true");
       }
       return b;
   }
   
   
   /**
    * The -1 default cannot be told apart from a stored -1.
    */
   public float getAsFloat() {
       float f = -1;

       if (m_value instanceof Float) {
           f = ((Float)m_value).floatValue();
           
       } else if (m_value instanceof String) {
           f = Float.parseFloat((String)m_value);
       }
       return f;
   }

   
   /**
    * A String is read as base 16, so "1F" gives 31; an Integer is returned as it is, not
    * reinterpreted.
    */
   public int getAsHexInt() {
      int i = -1;
      if (m_value instanceof Integer) {
          i = ((Integer)m_value).intValue();

      } else if (m_value instanceof String) {
         i = Integer.parseInt((String)m_value, 16);
      } 
      return i;
    }
   

   public int getAsInt() {
       int i = -1;
       if (m_value instanceof Integer) {
           i = ((Integer)m_value).intValue();
           
       } else if (m_value instanceof String) {
           i = Integer.parseInt((String)m_value);
       } 
       return i;
   }

   
   /**
    * Only a Long or a String qualifies; an Integer value gives -1.
    */
   public long getAsLong() {
       long l = -1;
       if (m_value instanceof Long) {
           l = ((Long)m_value).longValue();

       } else if (m_value instanceof String) {
           l = Long.parseLong((String)m_value);
       } 
       return l;
   }
   
   
   /**
    * Non-String values give null rather than their toString text.
    */
   public String getAsString() {
     return (m_value instanceof String) ? (String)m_value : null;
   }

   
   /**
    * A ParseException from URIImpl for a malformed String reaches the caller.
    */
   public URI getAsURI() throws ParseException {
     URI u;
     
     if (m_value instanceof URI) {
        u = (URI)m_value;
       
     } else if (m_value instanceof String) {
        u = new URIImpl((String)m_value);
        
     } else {
        u = null;
     }
     return u;
  }
   
  public Object getValue() {
      return m_value;
  }

  /**
   * The value "abc" gives "\"abc\""; quotes inside the value are not escaped.
   */
  public String toString() {
      StringBuilder sb = new StringBuilder();
      
      sb.append("\"");
      sb.append(m_value.toString());
      sb.append("\"");
      
      return sb.toString();
  }

}
