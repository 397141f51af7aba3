/*
 * Exercises URLParser and NameValueList. HTTP and HTTPS URLs parse into HttpURLImpl with scheme,
 * host, port and path split out, and they encode back to the input text. Other schemes come back
 * as a plain URIImpl that also encodes back unchanged. Malformed HTTP URLs raise ParseException.
 * Header parameters must encode as name=value, with quoted values kept in quotes and an empty
 * value written as a bare name, and lookups must ignore case.
 */
package com.normetro.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.normetro.http.address.HttpURLImpl;
import com.normetro.http.address.URIImpl;
import com.normetro.http.util.NameValueList;
import com.normetro.http.util.QuotedObject;
import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;

import org.junit.Test;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashSet;

/**
 * URL parsing, and the parameter lists that headers encode.
 */
public class URLParserTest {

   @Test
   public void httpUrlsParseIntoHostPortAndPath() throws ParseException {
      HttpURLImpl url = (HttpURLImpl) new URLParser("http://127.0.0.1:8080/cam/image.mjpeg").parse();
      assertEquals("http", url.getScheme());
      assertEquals("127.0.0.1", url.getHostPort().getHost());
      assertEquals(8080, url.getHostPort().getPort());
      assertEquals("/cam/image.mjpeg", url.getPath());
      assertEquals("http://127.0.0.1:8080/cam/image.mjpeg", url.encode());

      // The scheme is given in upper case here, and it must still be recognised as an HTTP URL.
      HttpURLImpl secure = (HttpURLImpl) new URLParser("HTTPS://cams.example.org/").parse();
      assertEquals("cams.example.org", secure.getHostPort().getHost());
      // With no explicit port the host reports -1, not a default such as 443.
      assertEquals(-1, secure.getHostPort().getPort());
      assertEquals("/", secure.getPath());

      // rtsp is not an HTTP scheme, so the parser returns a generic URIImpl; the percent escape
      // and the query must survive encode untouched.
      URIImpl other = new URLParser("rtsp://h:554/live%20one?x=1").parse();
      assertFalse(other instanceof HttpURLImpl);
      assertEquals("rtsp://h:554/live%20one?x=1", other.encode());
   }

   @Test
   public void brokenHttpUrlsAreRefused() {
      // Each input breaks one rule: a single slash, a missing colon, an empty host, an empty port
      // after the colon, and an unclosed bracket.
      for (String text : new String[] { "http:/h/x", "http//h", "https://:80/x", "http://h:/x", "http://[::1/x" }) {
         try {
            new URLParser(text).parse();
            fail("accepted: " + text);
         } catch (ParseException expected) {
         }
      }
   }

   @Test
   public void headerParametersEncodeWithQuotedValues() throws ParseException {
      NameValueList params = new NameValueList(NameValueList.HEADER_PARAMS, ";");
      params.setValue("Boundary", new QuotedObject("b 1"));
      params.setValue("charset", "utf-8");
      params.setValue("final", "");
      // The encoded parameters are compared as sets because the test does not fix their order. The
      // name stored as "Boundary" comes out lower-cased, and the empty value gives the bare name
      // "final".
      assertEquals(new HashSet<String>(Arrays.asList("boundary=\"b 1\"", "charset=utf-8", "final")),
                   new HashSet<String>(Arrays.asList(params.encode().split(";"))));
      // The lookup with "BOUNDARY" finds the entry stored as "Boundary", and the value keeps its
      // QuotedObject type.
      assertEquals("b 1", ((QuotedObject) params.getValue("BOUNDARY")).getAsString());

      ContentTypeEntityHeader type = new ContentTypeEntityHeader("multipart/mixed; boundary=\"b1\"");
      assertEquals("b1", type.getBoundary());
      // Encoding drops the space after the semicolon, keeps the boundary quoted and ends the
      // header with CRLF.
      assertEquals("Content-Type: multipart/mixed;boundary=\"b1\"\r\n", type.encode());
   }
}
