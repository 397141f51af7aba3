/*
 * Holds a Content-Type header as type, subtype and a parameter list, and rebuilds the header text
 * from them in getValue. The parsing constructor splits the value at ';', takes type and subtype
 * from the first part and stores each later part as a parameter. Quoted values keep their quoting
 * through QuotedObject, which getBoundary unwraps.
 */
package com.normetro.mimemessage.entityheaders;

import com.normetro.http.util.NameValueList;
import com.normetro.http.util.QuotedObject;

import java.text.ParseException;

/**
 * Content-Type: type "/" subtype, then ";" parameters such as boundary. A parameter value given
 * in quotes is kept as a QuotedObject, so it is written back in quotes.
 */
public class ContentTypeEntityHeader extends EntityHeader {

   public static final String NAME = "Content-Type";

   private String m_contentType;
   private String m_contentSubType;
   private NameValueList m_parameters = new NameValueList(NameValueList.HEADER_PARAMS, ";");

   public ContentTypeEntityHeader(String contentType, String contentSubType) {
      // The base value stays null because getValue is overridden to build the text from the
      // fields.
      super(NAME, null);
      m_contentType = contentType;
      m_contentSubType = contentSubType;
   }

   /** Parses a header value such as multipart/mixed; boundary="b1". */
   public ContentTypeEntityHeader(String value) throws ParseException {
      super(NAME, null);
      String[] parts = value.split(";");
      int slash = parts[0].indexOf('/');
      // Rejects a missing type ("/html", slash at 0), a missing slash and an empty subtype
      // ("text/", slash at 4 with trimmed length 5).
      if (slash <= 0 || slash == parts[0].trim().length() - 1) {
         throw new ParseException("ContentTypeEntityHeader: type/subtype expected: " + value, 0);
      }
      m_contentType = parts[0].substring(0, slash).trim();
      m_contentSubType = parts[0].substring(slash + 1).trim();
      for (int i = 1; i < parts.length; i++) {
         int eq = parts[i].indexOf('=');
         // A part without '=' becomes a parameter with an empty value, and blank parts such as a
         // trailing ';' are dropped.
         if (eq < 0) {
            if (parts[i].trim().length() > 0) {
               m_parameters.setValue(parts[i].trim(), "");
            }
            continue;
         }
         String v = parts[i].substring(eq + 1).trim();
         // The length check keeps a lone '"' from counting as both quotes; boundary="b1" is stored
         // as QuotedObject("b1").
         if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
            m_parameters.setValue(parts[i].substring(0, eq).trim(), new QuotedObject(v.substring(1, v.length() - 1)));
         } else {
            m_parameters.setValue(parts[i].substring(0, eq).trim(), v);
         }
      }
   }

   public String getContentType() {
      return m_contentType;
   }

   public String getContentSubType() {
      return m_contentSubType;
   }

   /** The boundary parameter without quotes, or null. */
   public String getBoundary() {
      Object boundary = m_parameters.getValue("boundary");
      if (boundary instanceof QuotedObject) {
         return ((QuotedObject) boundary).getValue().toString();
      }
      return boundary == null ? null : boundary.toString();
   }

   public String getValue() {
      String params = m_parameters.encode();
      // The ';' and parameters are added only when the list encodes to non-empty text, so a bare
      // type gives just "text/plain".
      return m_contentType + "/" + m_contentSubType + (params.length() == 0 ? "" : ";" + params);
   }
}
