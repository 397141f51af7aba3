/*
 * Builds RTSP headers, either by parsing a received name and value or from typed arguments when
 * composing a message. createHeader matches names case-insensitively: Session and Transport values
 * go to their own parse methods, and a NumberFormatException there becomes a ParseException.
 * Content-Type is parsed as a ContentTypeHeader, and any other name is kept verbatim as an
 * ExtensionHeader. The other create methods mostly fill an ExtensionHeader with formatted text.
 */
package com.normetro.rtsp.header;

import com.normetro.http.header.Header;
import com.normetro.http.util.Base64;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Creates RTSP headers, and parses them by name: Session, Transport and Content-Type get their
 * own types, every other name an ExtensionHeader.
 */
public class HeaderFactory {

   public Header createHeader(String name, String value) throws ParseException {
      // ContentTypeHeader's constructor already throws ParseException, so it stays outside this
      // try.
      try {
         if (name.equalsIgnoreCase(SessionHeader.NAME)) {
            return SessionHeader.parse(value);
         }
         if (name.equalsIgnoreCase(TransportHeader.NAME)) {
            return TransportHeader.parse(value);
         }
      } catch (NumberFormatException e) {
         throw new ParseException("HeaderFactory: bad " + name + " header: " + value, 0);
      }
      if (name.equalsIgnoreCase(ContentTypeHeader.NAME)) {
         return new ContentTypeHeader(value);
      }
      return new ExtensionHeader(name, value);
   }

   public Header createAcceptLanguageHeader(Locale locale) {
      // Only the language code is sent; a Locale for en_US gives "en".
      return new ExtensionHeader("Accept-Language", locale.getLanguage());
   }

   public Header createCSeqHeader(int seq) {
      return new ExtensionHeader("CSeq", Integer.toString(seq));
   }

   public Header createUserAgentHeader(List products) {
      return new ExtensionHeader("User-Agent", join(products));
   }

   public Header createServerHeader(List products) {
      return new ExtensionHeader("Server", join(products));
   }

   public Header createAcceptHeader(String contentType, String contentSubType) {
      return new ExtensionHeader("Accept", contentType + "/" + contentSubType);
   }

   /** Basic credentials; a null name or password counts as empty. */
   public Header createAuthorizationHeader(String user, String password) {
      String credentials = (user == null ? "" : user) + ":" + (password == null ? "" : password);
      // For user "a" and password "b" the encoded text is "a:b", which gives the value "Basic
      // YTpi".
      return new ExtensionHeader("Authorization", "Basic " + Base64.encodeBytes(credentials.getBytes()));
   }

   /** One Public header per method; repeated headers add up to the list of methods. */
   public Header createPublicHeader(String method) {
      return new ExtensionHeader("Public", method);
   }

   /** A timeout below 0 is left out. */
   public SessionHeader createSessionHeader(String sessionId, int timeout) {
      return new SessionHeader(sessionId, timeout);
   }

   /** A port below 0 is left out; no lower transport means UDP. */
   public TransportHeader createTransportHeader(String protocol, String profile, String lowerTransport,
                                                String cast, int clientPortLow, int clientPortHigh,
                                                int serverPortLow, int serverPortHigh) {
      TransportHeader header = new TransportHeader(protocol, profile, lowerTransport, cast);
      // Ports form a low-high pair; for example, 5000 and 5001 give the parameter value
      // "5000-5001", and a low port of -1 omits the parameter.
      if (clientPortLow >= 0) {
         header.setParameter("client_port", clientPortLow + "-" + clientPortHigh);
      }
      if (serverPortLow >= 0) {
         header.setParameter("server_port", serverPortLow + "-" + serverPortHigh);
      }
      return header;
   }

   public ContentTypeHeader createContentTypeHeader(String contentType, String contentSubType) {
      return new ContentTypeHeader(contentType, contentSubType);
   }

   private static String join(List products) {
      StringBuilder sb = new StringBuilder();
      for (Iterator i = products.iterator(); i.hasNext(); ) {
         // A space goes before each product except the first; for example, ["A/1", "B"] yields
         // "A/1 B".
         sb.append(sb.length() == 0 ? "" : " ").append(i.next());
      }
      return sb.toString();
   }
}
