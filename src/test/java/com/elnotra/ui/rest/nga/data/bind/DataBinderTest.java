/*
 * Checks that DataBinder reads an updates element into an Updates object and writes it back as XML
 * with an utf-8 declaration and its attributes.
 */
package com.elnotra.ui.rest.nga.data.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnotra.ui.rest.nga.data.Updates;

import org.junit.Test;

public class DataBinderTest {

    @Test
    public void xmlOfThePackageBindsBothWaysWithoutRecursingIntoItself() throws Exception {
        Updates updates = DataBinder.valueOfXML("<updates count=\"2\" ts=\"5\"/>", Updates.class);
        assertEquals(2, updates.getCount());
        assertEquals(5L, updates.getTs());
        String xml = DataBinder.toXML(updates);
        // The expected prefix includes the newline after the declaration, so this pins the exact
        // header layout the writer produces as well as the root element.
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<updates"));
        assertTrue(xml, xml.contains("count=\"2\""));
    }
}
