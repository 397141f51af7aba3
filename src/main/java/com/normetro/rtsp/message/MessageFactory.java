/*
 * Builds RTSP messages on the generic HTTP message factory. createStartLine turns a split start
 * line into a Response or Request, and addParsedHeader turns header text into typed headers
 * through a HeaderFactory. createResponse makes a reply carrying the request's CSeq, with a reason
 * phrase from a small table.
 */
package com.normetro.rtsp.message;

import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.HeaderFactory;

import java.text.ParseException;

/**
 * Creates responses to requests, and RTSP messages from their text.
 */
public class MessageFactory extends com.normetro.http.message.MessageFactory {

   private final HeaderFactory m_headerFactory = new HeaderFactory();

   /** A response with the request's CSeq. */
   public Response createResponse(int statusCode, Request request) {
      Response response = new Response(statusCode, reasonPhrase(statusCode));
      // getHeader gives a list only for Transport or untyped headers. CSeq is copied only when it
      // comes back as such a list, and then only its first entry.
      Object cseq = request.getHeader("CSeq");
      if (cseq instanceof java.util.List) {
         response.addHeader((com.normetro.http.header.Header) ((java.util.List) cseq).get(0));
      }
      return response;
   }

   @Override
   public Message createMessage(String head) throws ParseException {
      return (Message) super.createMessage(head);
   }

   @Override
   protected Message createStartLine(String[] start) throws ParseException {
      // A status line such as ["RTSP/1.0","200","OK"] gives Response 200 "OK". A missing reason
      // becomes "".
      if (start[0].startsWith("RTSP/")) {
         return new Response(parseStatus(start[1]), start.length > 2 ? start[2] : "");
      }
      // A request line needs method, URI and an "RTSP/" version, else a ParseException at offset
      // 0.
      if (start.length < 3 || !start[2].startsWith("RTSP/")) {
         throw new ParseException("MessageFactory: bad RTSP request line", 0);
      }
      Request request = new Request();
      request.setMethod(start[0]);
      request.setRequestURI(new URIImpl(start[1]));
      return request;
   }

   @Override
   protected void addParsedHeader(com.normetro.http.message.Message message, String name, String value)
         throws ParseException {
      // The name matches ignoring case, so "RTP/AVP;unicast,RTP/AVP/TCP;interleaved=0-1" becomes
      // two Transport headers in that order.
      if (name.equalsIgnoreCase("Transport")) {
         // one header per comma-separated transport spec
         for (String spec : value.split(",")) {
            message.addHeader(m_headerFactory.createHeader(name, spec));
         }
      } else {
         message.addHeader(m_headerFactory.createHeader(name, value));
      }
   }

   private static String reasonPhrase(int statusCode) {
      switch (statusCode) {
         case 200: return "OK";
         case 400: return "Bad Request";
         case 401: return "Unauthorized";
         case 404: return "Not Found";
         case 454: return "Session Not Found";
         case 500: return "Internal Server Error";
         // Unlisted codes get a generated phrase: 503 gives "Status 503".
         default: return "Status " + statusCode;
      }
   }
}
