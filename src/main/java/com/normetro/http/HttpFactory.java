package com.normetro.http;

import com.normetro.http.header.HeaderFactory;
import com.normetro.http.message.MessageFactory;

/**
 * Entry point that hands out the HTTP header and message factories.
 */
public class HttpFactory {

   private static final HttpFactory INSTANCE = new HttpFactory();

   public static HttpFactory getInstance() {
      return INSTANCE;
   }

   public HeaderFactory createHeaderFactory() {
      return new HeaderFactory();
   }

   public MessageFactory createMessageFactory() {
      return new MessageFactory();
   }
}
