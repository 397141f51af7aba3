/*
 * Checks SDPMessage in both directions. Fields built by hand must encode to the expected
 * CRLF-terminated text. A parsed SDP body must re-encode to the same text and expose its media
 * descriptions, with typed attribute values. A multipart/mixed body must split at its boundary
 * into parts that keep their own entity headers and typed bodies. Every malformed field line must
 * make parsing throw ParseException. MIMEMessage.parseMessage picks the message class from the
 * type and subtype it is given.
 */
package com.normetro.mimemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.sdp.fields.AttributeField;
import com.normetro.mimemessage.sdp.fields.BandwidthField;
import com.normetro.mimemessage.sdp.fields.ConnectionField;
import com.normetro.mimemessage.sdp.fields.MediaDescriptionField;
import com.normetro.mimemessage.sdp.fields.OriginField;
import com.normetro.mimemessage.sdp.fields.SessionNameField;
import com.normetro.mimemessage.sdp.fields.TimeField;
import com.normetro.mimemessage.sdp.fields.VersionField;

import org.junit.Test;

import java.text.ParseException;
import java.util.List;

/**
 * SDP and multipart bodies: encoding, parsing back into fields, and refusing malformed lines.
 */
public class SDPMessageTest {

   /**
    * Session fields come first, then a video section and an audio section, each with its own b=
    * and a= lines. There is no CRLF after the last line, so the round trip expects one to be
    * added.
    */
   private static final String SDP = "v=0\r\n"
      + "o=- 1700000000 1700000001 IN IP4 10.0.0.2\r\n"
      + "s=Camera\r\n"
      + "c=IN IP4 0.0.0.0\r\n"
      + "t=0 0\r\n"
      + "a=control:*\r\n"
      + "m=video 0 RTP/AVP 96\r\n"
      + "b=AS:1536\r\n"
      + "a=rtpmap:96 H264/90000\r\n"
      + "a=fmtp:96 packetization-mode=1;sprop-parameter-sets=Z0IAKeKQFAe2AtwEBAaQeJEV,aM48gA==\r\n"
      + "a=control:trackID=1\r\n"
      + "m=audio 0 RTP/AVP 97\r\n"
      + "a=rtpmap:97 MPEG4-GENERIC/16000/1\r\n"
      + "a=ptime:20\r\n"
      + "a=recvonly\r\n"
      + "a=control:trackID=2";

   @Test
   public void sessionWithMediaEncodes() {
      // Fields are encoded in the order they are added. The default VersionField and TimeField
      // supply "v=0" and "t=0 0". OriginField and ConnectionField add the "-" user and "IN IP4"
      // around the values set here.
      SDPMessage sdp = new SDPMessage();
      sdp.addGenericField(new VersionField());
      OriginField origin = new OriginField();
      origin.setSessionId(42);
      origin.setSessionVersion(43);
      origin.setAddress("127.0.0.1");
      sdp.addGenericField(origin);
      SessionNameField name = new SessionNameField();
      name.setSessionName("RTSP Stream");
      sdp.addGenericField(name);
      ConnectionField connection = new ConnectionField();
      connection.setAddress("0.0.0.0");
      sdp.addGenericField(connection);
      sdp.addGenericField(new TimeField());
      SDPMessage.MediaDescription video = new SDPMessage.MediaDescription();
      MediaDescriptionField m = new MediaDescriptionField();
      m.setMedia("video");
      m.addFormat("96");
      video.addField(m);
      BandwidthField b = new BandwidthField();
      b.setBandwidth(1536);
      video.addField(b);
      AttributeField rtpmap = new AttributeField();
      rtpmap.setAttributeField("rtpmap");
      // AttrValueRTPMap is an inner class, so it is created through the field it belongs to. The
      // null last argument yields "96 H264/90000" with nothing after the clock rate.
      rtpmap.setParsedAttributeValue(rtpmap.new AttrValueRTPMap(96, "H264", 90000, null));
      video.addField(rtpmap);
      AttributeField fmtp = new AttributeField();
      fmtp.setAttributeField("fmtp");
      fmtp.setParsedAttributeValue(fmtp.new AttrValueFMTP(96, "packetization-mode=1"));
      video.addField(fmtp);
      AttributeField control = new AttributeField();
      // The whole "control:video0" is stored as the attribute name with no parsed value. It still
      // encodes as a=control:video0.
      control.setAttributeField("control:video0");
      video.addField(control);
      sdp.addMediaDescription(video);

      // Bandwidth 1536 is written with the AS modifier, and each media-level field follows its m=
      // line in the order it was added.
      assertEquals("v=0\r\no=- 42 43 IN IP4 127.0.0.1\r\ns=RTSP Stream\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n"
         + "m=video 0 RTP/AVP 96\r\nb=AS:1536\r\na=rtpmap:96 H264/90000\r\na=fmtp:96 packetization-mode=1\r\n"
         + "a=control:video0\r\n", sdp.encode());
   }

   @Test
   public void sdpBodyParsesIntoFieldsAndEncodesBack() throws ParseException {
      // The null last argument is the boundary, which only a multipart body needs.
      SDPMessage sdp = (SDPMessage) MIMEMessage.parseMessage(SDP, "application", "sdp", null);
      // Re-encoding differs from the input only by the final CRLF.
      assertEquals(SDP + "\r\n", sdp.encode());
      assertEquals(2, sdp.getSessionLevelFields().size());
      List medias = sdp.getMediaDescriptions();
      assertEquals(2, medias.size());
      SDPMessage.MediaDescription video = (SDPMessage.MediaDescription) medias.get(0);
      // getFields filters one media description's fields by their type letter.
      MediaDescriptionField m = (MediaDescriptionField) video.getFields("m").get(0);
      assertEquals("video", m.getMedia());
      assertEquals("m=video 0 RTP/AVP 96\r\n", m.encode());
      List attrs = video.getFields("a");
      AttributeField rtpmap = (AttributeField) attrs.get(0);
      assertEquals("rtpmap", rtpmap.getAttributeField());
      assertTrue(rtpmap.getParsedAttributeValue() instanceof AttributeField.AttrValueRTPMap);
      // The rtpmap value encodes without its "rtpmap:" name; the audio rtpmap below keeps its
      // third "/1" part.
      assertEquals("96 H264/90000", rtpmap.getParsedAttributeValue().encode());
      assertTrue(((AttributeField) attrs.get(1)).getParsedAttributeValue() instanceof AttributeField.AttrValueFMTP);
      // The third a= line of the video section is the control line. Its value encodes as just
      // "trackID=1".
      assertEquals("trackID=1", ((AttributeField) attrs.get(2)).getParsedAttributeValue().encode());
      AttributeField audioRtpmap = (AttributeField) ((SDPMessage.MediaDescription) medias.get(1)).getFields("a").get(0);
      assertEquals("97 MPEG4-GENERIC/16000/1", audioRtpmap.getParsedAttributeValue().encode());
   }

   @Test
   public void multipartBodyParsesIntoTypedParts() throws ParseException {
      // The preamble before the first delimiter is discarded. The first part has two entity
      // headers and the SDP text, the second a text/plain body, and "--b1--" closes the body.
      String body = "preamble\r\n--b1\r\nContent-Type: application/sdp\r\nContent-Id: <a>\r\n\r\n" + SDP + "\r\n"
         + "--b1\r\nContent-Type: text/plain\r\n\r\nhello\r\n--b1--\r\n";
      MultipartMessage multipart = (MultipartMessage) MIMEMessage.parseMessage(body, "multipart", "mixed", "b1");
      List parts = multipart.getPartMessages();
      assertEquals(2, parts.size());
      PartMessage first = (PartMessage) parts.get(0);
      assertEquals(2, first.getEntityHeaders().size());
      assertEquals("sdp", ((ContentTypeEntityHeader) first.getEntityHeaders().get(0)).getContentSubType());
      // The first part's body was parsed by its own Content-Type, so it is a full SDPMessage with
      // both media sections.
      assertEquals(2, ((SDPMessage) first.getMessage()).getMediaDescriptions().size());
      // The text/plain part keeps "hello" with a trailing CRLF as its content.
      assertEquals("hello\r\n", ((PartMessage) parts.get(1)).getMessage().encode());
      assertTrue(multipart.encode().contains("Content-Type: text/plain\r\n\r\nhello\r\n--b1--\r\n"));
   }

   @Test
   public void malformedFieldLinesAreRefused() {
      // A valid prefix that ends inside a media section, so each appended line is the only fault
      // in its body.
      String head = "v=0\r\no=- 1 1 IN IP4 h\r\ns=x\r\nt=0 0\r\nm=video 0 RTP/AVP 96\r\n";
      // Each entry breaks one field: a non-numeric rtpmap payload type, an fmtp value with no
      // payload number, a line with no "x=" prefix, and non-numeric times, version and session id.
      // It also has a bandwidth with no value and a connection with no address.
      String[] bad = { "a=rtpmap:x H264/90000", "a=fmtp:dynamic", "no field here", "t=now later", "v=one",
                       "o=- first 1 IN IP4 h", "b=AS:", "c=IN IP4" };
      for (String line : bad) {
         try {
            MIMEMessage.parseMessage(head + line + "\r\n", "application", "sdp", null);
            fail("accepted: " + line);
         } catch (ParseException expected) {
         }
      }
   }
}
