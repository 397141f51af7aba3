package com.normetro.http.message;

import java.text.ParseException;

/**
 * Builds HTTP responses from the text of their start line and headers (up to, not including, the blank
 * line); the body is set afterwards with setContentText.
 */
public class MessageFactory {

   public Message createMessage(String head) throws ParseException {
      String[] lines = head.split("\r\n");
      String[] start = lines[0].trim().split(" ", 3);
      if (start.length < 2) {
         throw new ParseException("MessageFactory: bad start line: " + lines[0], 0);
      }
      Message message = createStartLine(start);
      for (int i = 1; i < lines.length; i++) {
         if (lines[i].length() == 0) {
            continue;
         }
         int colon = lines[i].indexOf(':');
         if (colon <= 0) {
            throw new ParseException("MessageFactory: bad header line: " + lines[i], i);
         }
         addParsedHeader(message, lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
      }
      return message;
   }

   /**
    * start holds the start line split at its first two blanks.
    */
   protected Message createStartLine(String[] start) throws ParseException {
      if (!start[0].startsWith("HTTP/")) {
         throw new ParseException("MessageFactory: HTTP response expected", 0);
      }
      Response response = new Response();
      response.setVersion(start[0]);
      response.setStatusCode(parseStatus(start[1]));
      response.setReasonPhrase(start.length > 2 ? start[2] : "");
      return response;
   }

   protected int parseStatus(String status) throws ParseException {
      try {
         return Integer.parseInt(status);
      } catch (NumberFormatException e) {
         throw new ParseException("MessageFactory: bad status code: " + status, 0);
      }
   }

   protected void addParsedHeader(Message message, String name, String value) throws ParseException {
      message.addHeader(name, value);
   }
}
