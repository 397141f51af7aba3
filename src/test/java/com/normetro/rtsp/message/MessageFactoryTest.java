/*
 * Checks MessageFactory and HeaderFactory. Request and response text must parse into Request and
 * Response with typed headers: Transport as a list of choices, Session with id and timeout, and
 * SDP content. Messages built header by header must encode to exact CRLF-separated text ending in
 * a blank line. Malformed start lines or headers must throw ParseException.
 */
package com.normetro.rtsp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.normetro.mimemessage.SDPMessage;
import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.header.SessionHeader;
import com.normetro.rtsp.header.TransportHeader;
import com.normetro.rtsp.header.impl.TransportHeaderList;

import org.junit.Test;

import java.text.ParseException;

/**
 * RTSP messages to and from text, with their typed headers.
 */
public class MessageFactoryTest {

   private final MessageFactory factory = new MessageFactory();
   private final HeaderFactory headers = new HeaderFactory();

   @Test
   public void requestWithTransportChoicesParsesAndIsAnsweredWithItsCSeq() throws ParseException {
      // The text has no trailing blank line. The Transport header holds two comma-separated
      // choices, which stay in order.
      Request setup = (Request) factory.createMessage("SETUP rtsp://127.0.0.1/live/video0 RTSP/1.0\r\n"
         + "CSeq: 3\r\nTransport: RTP/AVP/TCP;unicast;interleaved=0-1, RTP/AVP;unicast;client_port=5000-5001");
      assertEquals("SETUP", setup.getMethod());
      assertEquals("rtsp://127.0.0.1/live/video0", setup.getRequestLine().getURI().toString());
      // The lower-case name finds the header written as "Transport".
      TransportHeaderList transports = (TransportHeaderList) setup.getHeader("transport");
      assertEquals(2, transports.size());
      TransportHeader tcp = (TransportHeader) transports.getFirst();
      assertEquals("TCP", tcp.getLowerTransport());
      assertEquals("0-1", tcp.getParameter("interleaved"));
      // With no client_port the low port reads -1, and a choice without "/TCP" has a null lower
      // transport.
      assertEquals(-1, tcp.getClientPortLow());
      TransportHeader udp = (TransportHeader) transports.get(1);
      assertNull(udp.getLowerTransport());
      assertEquals(5000, udp.getClientPortLow());

      // The response takes the CSeq of the request it answers, and code 200 gets the reason phrase
      // "OK".
      Response response = factory.createResponse(200, setup);
      response.addHeader(headers.createSessionHeader("4711", 60));
      assertEquals("RTSP/1.0 200 OK\r\nCSeq: 3\r\nSession: 4711;timeout=60\r\n\r\n", response.encode());
   }

   @Test
   public void requestEncodesAsTheClientBuildsIt() throws ParseException {
      Request setup = new Request();
      setup.setMethod("SETUP");
      setup.setRequestURI(new URIImpl("rtsp://h/live/audio0"));
      setup.addHeader(headers.createCSeqHeader(2));
      // Protocol, profile, lower transport and cast mode, followed by four port numbers; -1 leaves
      // a port out.
      TransportHeader transport = headers.createTransportHeader("RTP", "AVP", "TCP", "unicast", -1, -1, -1, -1);
      transport.setParameter("interleaved", "2-3");
      setup.addHeader(transport);
      // A timeout of -1 leaves ";timeout" out of the Session header.
      setup.addHeader(headers.createSessionHeader("4711", -1));
      // A header given as plain strings is encoded as is, after the typed ones, in the order
      // added.
      setup.addHeader("Range", "npt=0.000000-");
      assertEquals("SETUP rtsp://h/live/audio0 RTSP/1.0\r\nCSeq: 2\r\nTransport: RTP/AVP/TCP;unicast;interleaved=2-3\r\n"
         + "Session: 4711\r\nRange: npt=0.000000-\r\n\r\n", setup.encode());
      // A null lower transport gives "RTP/AVP" with no "/TCP", and the two client ports are joined
      // as low-high.
      assertEquals("Transport: RTP/AVP;unicast;client_port=6000-6001\r\n",
         headers.createTransportHeader("RTP", "AVP", null, "unicast", 6000, 6001, -1, -1).encode());
   }

   @Test
   public void responseCarriesSessionAndSdpBody() throws ParseException {
      Response response = (Response) factory.createMessage("RTSP/1.0 200 OK\r\nCSeq: 2\r\n"
         + "Session: 12345678;timeout=30\r\nContent-Base: rtsp://h/live/\r\nContent-Type: application/sdp");
      // The body is set after parsing; the application/sdp Content-Type makes getMIMEContent an
      // SDPMessage.
      response.setContentText("v=0\r\no=- 1 1 IN IP4 h\r\ns=x\r\nt=0 0\r\nm=video 0 RTP/AVP 96\r\n");
      assertEquals(200, response.getStatusCode());
      assertEquals("OK", response.getReasonPhrase());
      SessionHeader session = (SessionHeader) response.getHeader("Session");
      assertEquals("12345678", session.getSessionId());
      assertEquals(30, session.getTimeout());
      assertTrue(response.getMIMEContent() instanceof SDPMessage);
      assertEquals(1, ((SDPMessage) response.getMIMEContent()).getMediaDescriptions().size());
   }

   @Test
   public void malformedTextIsRefused() {
      // Each text breaks one rule: a start line with no version, a non-numeric status, a header
      // without a colon, a non-numeric timeout, and a content type with no subtype.
      String[] bad = { "DESCRIBE rtsp://h/live", "RTSP/1.0 abc OK", "PLAY rtsp://h/x RTSP/1.0\r\nCSeq 3",
                       "PLAY rtsp://h/x RTSP/1.0\r\nSession: 1;timeout=soon", "PLAY rtsp://h/x RTSP/1.0\r\nContent-Type: sdp" };
      for (String text : bad) {
         try {
            factory.createMessage(text);
            fail("accepted: " + text);
         } catch (ParseException expected) {
         }
      }
   }
}
