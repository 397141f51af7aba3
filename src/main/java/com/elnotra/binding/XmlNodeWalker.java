/*
 * Replays a DOM subtree, depth first, as startElement, characters and endElement calls on one
 * XmlObjectHandler built from the output list and root type. DOM input is therefore bound to
 * objects through the same steps as SAX parser events.
 */
package com.elnotra.binding;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class XmlNodeWalker<T> {    
    
    XmlObjectHandler handler;
    
    XmlNodeWalker(List<Object> data, Class<T> rootType) {
        this.handler = new XmlObjectHandler(data, rootType);
    }
        
    public void walk(Node n) throws SAXException {
        
        // The base URI fills the namespace slot, and a null local name falls back to the node
        // name.
        handler.startElement(n.getBaseURI(), 
                n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), 
                n.getNodeName(), 
                new DomAttributes(this, n));
                
        NodeList children = n.getChildNodes();
        for(int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only elements, text and CDATA are forwarded; comments and every other node kind are
            // skipped.
            if(child.getNodeType() == Node.ELEMENT_NODE) {                
                walk(child);
            } else if(child.getNodeType() == Node.TEXT_NODE
                    || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                String value = child.getTextContent();
                if(value != null) {
                    char[] ch = value.toCharArray();
                    handler.characters(ch, 0, ch.length);
                }
            }
        }
        
        handler.endElement(
                n.getBaseURI(), 
                n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), 
                n.getNodeName());
    }    
}
