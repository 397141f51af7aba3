package com.normetro.rtsp.address;

import java.text.ParseException;

/**
 * An RTSP request URI ("rtsp://host[:port]/path" or "*"), kept as its text.
 */
public class URIImpl extends com.normetro.http.address.URIImpl {

   public URIImpl(String uri) throws ParseException {
      super(uri);
   }
}
