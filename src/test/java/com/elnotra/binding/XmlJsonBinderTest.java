/*
 * Round-trips a two-device list through the binder's XML and JSON forms and checks that the fields
 * come back. sample builds the list and assertSample checks a decoded copy, so each direction test
 * is one encode followed by one or two decodes. Further tests pin the lowercase enum wire values,
 * the output for a bare int array, and decoding of XML whose root element has an arbitrary name.
 */
package com.elnotra.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnotra.model.Device;
import com.elnotra.model.DeviceList;
import com.elnotra.model.DeviceStatus2;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlJsonBinderTest {

    /**
     * The two devices differ only in name and status, so a swapped order or a status bound to the
     * wrong device shows up in assertSample.
     */
    static DeviceList sample() {
        DeviceList list = new DeviceList();
        list.setCount(2);
        for (String name : new String[] { "door", "hall" }) {
            Device device = new Device();
            device.setName(name);
            device.setStatus(name.equals("door") ? DeviceStatus2.ONLINE : DeviceStatus2.CONFIGURATION_FAILURE);
            device.setCreatedAt(1700000000000L);
            device.setLastSeen(1700000123456L);
            list.getDevices().add(device);
        }
        return list;
    }

    /**
     * Checks the second device field by field and only the status of the first. createdAt is
     * wrapped with Long.valueOf to match its getter's object type, while lastSeen compares as a
     * primitive long.
     */
    static void assertSample(DeviceList list) {
        assertEquals(2, list.getCount());
        assertEquals(2, list.getDevices().size());
        Device hall = list.getDevices().get(1);
        assertEquals("hall", hall.getName());
        assertEquals(DeviceStatus2.CONFIGURATION_FAILURE, hall.getStatus());
        assertEquals(Long.valueOf(1700000000000L), hall.getCreatedAt());
        assertEquals(1700000123456L, hall.getLastSeen());
        assertEquals(DeviceStatus2.ONLINE, list.getDevices().get(0).getStatus());
    }

    @Test
    public void xmlBothWays() throws Exception {
        assertTrue(XmlJsonBinder.isBindable(new DeviceList()));
        String xml = XmlJsonBinder.toXml(sample());
        // enums go out as their wire value
        assertTrue(xml, xml.contains("status=\"configuration_failure\""));
        // The byte-stream and string entry points must both decode the same text into an equal
        // list.
        assertSample(XmlJsonBinder.fromXml(new ByteArrayInputStream(xml.getBytes("UTF-8")), DeviceList.class));
        assertSample(XmlJsonBinder.fromXmlString(xml, DeviceList.class));
    }

    @Test
    public void jsonBothWays() throws Exception {
        String json = XmlJsonBinder.toJson(sample());
        assertTrue(json, json.contains("\"status\":\"online\""));
        assertSample(XmlJsonBinder.fromJson(new StringReader(json), DeviceList.class));
    }

    @Test
    public void primitiveArraysAreWritten() throws Exception {
        // A primitive array is written as a bare JSON array, and in XML as a list element with one
        // value element per entry; endsWith leaves room for anything the writer puts before that
        // element.
        assertEquals("[1,2]", XmlJsonBinder.toJson(new int[] { 1, 2 }));
        String xml = XmlJsonBinder.toXml(new int[] { 1, 2 });
        assertTrue(xml, xml.endsWith("<list><value>1</value><value>2</value></list>"));
    }

    @Test
    public void gatewayXmlBindsByPropertyNames() throws Exception {
        // The root is named anyRoot, so decoding does not depend on the root element's name. count
        // and status arrive as attributes and name as a child element, each matched to the
        // property of the same name, and the text awol binds to DeviceStatus2.AWOL.
        DeviceList list = XmlJsonBinder.fromXmlString("<anyRoot count=\"1\"><devices status=\"awol\"><name>porch</name></devices></anyRoot>",
                DeviceList.class);
        assertEquals("porch", list.getDevices().get(0).getName());
        assertEquals(DeviceStatus2.AWOL, list.getDevices().get(0).getStatus());
    }
}
