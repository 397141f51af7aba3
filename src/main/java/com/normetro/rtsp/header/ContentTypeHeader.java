/*
 * The Content-Type header for RTSP bodies. It hands both the split type/subtype form and a whole
 * value to be parsed to the MIME entity header it extends.
 */
package com.normetro.rtsp.header;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;

import java.text.ParseException;

/**
 * The Content-Type of an RTSP message body.
 */
public class ContentTypeHeader extends ContentTypeEntityHeader {

   public ContentTypeHeader(String contentType, String contentSubType) {
      super(contentType, contentSubType);
   }

   public ContentTypeHeader(String value) throws ParseException {
      super(value);
   }
}
