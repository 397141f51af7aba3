/*
 * Splits one body-part header line at its first colon, trims name and value, and returns a
 * ContentTypeEntityHeader when the name is Content-Type in any letter case, else a plain
 * EntityHeader.
 */
package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;

import java.text.ParseException;

/**
 * Parses one header line of a body part ("Name: value", CRLF optional).
 */
public class EntityHeaderParser {

   public static EntityHeader parseEntityHeader(String line) throws ParseException {
      int colon = line.indexOf(':');
      // A colon at index 0 means an empty name and is refused like a missing colon.
      if (colon <= 0) {
         throw new ParseException("EntityHeaderParser: header name expected: " + line, 0);
      }
      String name = line.substring(0, colon).trim();
      String value = line.substring(colon + 1).trim();
      if (name.equalsIgnoreCase(ContentTypeEntityHeader.NAME)) {
         return new ContentTypeEntityHeader(value);
      }
      return new EntityHeader(name, value);
   }
}
