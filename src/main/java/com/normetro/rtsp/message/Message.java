package com.normetro.rtsp.message;

import com.normetro.http.header.Header;
import com.normetro.mimemessage.MIMEMessage;
import com.normetro.rtsp.header.ContentTypeHeader;
import com.normetro.rtsp.header.ExtensionHeader;
import com.normetro.rtsp.header.TransportHeader;
import com.normetro.rtsp.header.impl.ExtensionHeaderList;
import com.normetro.rtsp.header.impl.TransportHeaderList;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * An RTSP message: the HTTP layout with RTSP's typed headers and a MIME body.
 */
public abstract class Message extends com.normetro.http.message.Message {

   @Override
   public void addHeader(String name, String value) {
      addHeader(new ExtensionHeader(name, value));
   }

   /**
    * The headers of that name: a TransportHeaderList for Transport, an ExtensionHeaderList for
    * names without a type of their own, else the first header itself (e.g. a SessionHeader).
    * Null when there is none.
    */
   public Object getHeader(String name) {
      List<Header> found = new LinkedList<Header>();
      for (Header h : m_headers) {
         if (h.getName().equalsIgnoreCase(name)) {
            found.add(h);
         }
      }
      if (found.isEmpty()) {
         return null;
      }
      if (found.get(0) instanceof TransportHeader) {
         TransportHeaderList list = new TransportHeaderList();
         list.addAll(found);
         return list;
      }
      if (found.get(0) instanceof ExtensionHeader) {
         ExtensionHeaderList list = new ExtensionHeaderList();
         list.addAll(found);
         return list;
      }
      return found.get(0);
   }

   /** The body parsed after its Content-Type, or null when there is no body. */
   public MIMEMessage getMIMEContent() throws ParseException {
      Object type = getHeader(ContentTypeHeader.NAME);
      if (m_content == null || m_content.length() == 0 || !(type instanceof ContentTypeHeader)) {
         return null;
      }
      ContentTypeHeader contentType = (ContentTypeHeader) type;
      return MIMEMessage.parseMessage(m_content, contentType.getContentType(),
                                      contentType.getContentSubType(), contentType.getBoundary());
   }

   /** Sets the body with its Content-Type and Content-Length headers. */
   public void setContent(MIMEMessage content, ContentTypeHeader contentType) {
      m_content = content.encode();
      addHeader(contentType);
      addHeader("Content-Length", Integer.toString(m_content.getBytes(StandardCharsets.UTF_8).length));
   }
}
