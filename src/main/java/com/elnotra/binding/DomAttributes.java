/*
 * Presents the attributes of one DOM node through the SAX Attributes interface, so XmlNodeWalker
 * can pass a DOM element to XmlObjectHandler.startElement as if a SAX parser had produced it. Each
 * index-based read goes to the node's attribute map at call time. Lookups by type, and lookups of
 * an index by name, throw UnsupportedOperationException.
 */
package com.elnotra.binding;

import org.w3c.dom.Node;
import org.xml.sax.Attributes;

class DomAttributes implements Attributes {
    
    final XmlNodeWalker walker;
    final Node node;    
    
    DomAttributes(XmlNodeWalker walker, Node node) {
        this.walker = walker;
        this.node = node;
    }

    @Override
    public int getIndex(String qName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getIndex(String uri, String localName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getLength() {
        return node.getAttributes().getLength();
    }

    @Override
    public String getLocalName(int i) {
        Node item = node.getAttributes().item(i);
        // A DOM built without namespace awareness leaves local names null, so the plain node name
        // stands in, as XmlNodeWalker does for element names.
        return item.getLocalName() != null ? item.getLocalName() : item.getNodeName();
    }

    @Override
    public String getQName(int i) {
        return node.getAttributes().item(i).getNodeName();
    }

    @Override
    public String getType(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(String qName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(String uri, String localName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getURI(int i) {
        Node item = node.getAttributes().item(i);
        // An attribute with no namespace reports an empty string rather than null, as SAX expects.
        return item.getNamespaceURI() != null ? item.getNamespaceURI() : "";
    }

    @Override
    public String getValue(int i) {
        return node.getAttributes().item(i).getNodeValue();
    }

    @Override
    public String getValue(String qName) {
        return node.getAttributes().getNamedItem(qName).getNodeValue();
    }

    @Override
    public String getValue(String uri, String localName) {
        return node.getAttributes().getNamedItemNS(uri, localName).getNodeValue();
    }          
}
