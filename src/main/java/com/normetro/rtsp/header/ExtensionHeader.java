package com.normetro.rtsp.header;

import com.normetro.http.header.Header;

/**
 * An RTSP header kept as name and text value (CSeq, Public, Content-Base, RTP-Info, ...).
 */
public class ExtensionHeader extends Header {

   public ExtensionHeader(String name, String value) {
      super(name, value);
   }
}
