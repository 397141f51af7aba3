package com.elnotra.plugin.videoplayer.view;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Test and launcher set-up: the JVM's SAX parser made namespace aware, as Android's is, so that
 * androidsvg reads the SVG icons under Robolectric (registered in META-INF/services for the tests
 * and the launcher).
 */
public class NamespaceAwareSaxFactory extends SAXParserFactory {
    private final SAXParserFactory jdk = SAXParserFactory.newDefaultNSInstance();

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, org.xml.sax.SAXException {
        return jdk.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        jdk.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return jdk.getFeature(name);
    }
}
