package com.normetro.mimemessage.entityheaders;

import com.normetro.http.header.Header;

/**
 * A header of a MIME body part, such as Content-Type or Content-Length.
 */
public class EntityHeader extends Header {

   public EntityHeader(String name, String value) {
      super(name, value);
   }
}
