/*
 * Builds plain Header objects; the Accept variant joins its two parts with '/', so text and html
 * give "Accept: text/html".
 */
package com.normetro.http.header;

/**
 * Creates HTTP headers.
 */
public class HeaderFactory {

   public Header createHeader(String name, String value) {
      return new Header(name, value);
   }

   public Header createAcceptHeader(String contentType, String contentSubType) {
      return new Header("Accept", contentType + "/" + contentSubType);
   }
}
