/*
 * Replays a DOM element and its descendants as startElement, characters and endElement calls on an
 * XMLContentHandler, so DOM input is bound by the same code as SAX input. set recurses depth-first
 * and passes each element's attributes through an Attributes view over the live node.
 */
package com.elnotra.ui.rest.nga.data.bind;

import java.util.List;

import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;

class XMLNodeContentHandler<T> {
	XMLContentHandler contentHandler;
	
	XMLNodeContentHandler(List<Object> root, Class<T> resultClass) {
		contentHandler = new XMLContentHandler(root, resultClass);
	}
	
	public void set(final org.w3c.dom.Node node) throws org.xml.sax.SAXException {
		// The local name falls back to the node name for nodes built without namespace support,
		// whose getLocalName returns null.
		contentHandler.startElement(node.getBaseURI(), 
			node.getLocalName() != null ? node.getLocalName() : node.getNodeName(),
			node.getNodeName(),
			new Attributes() {
				// Only getLength, getLocalName(int) and getValue(int) are called by
				// XMLContentHandler; the lookups by name or index and the type methods throw
				// UnsupportedOperationException.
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
				public String getLocalName(int index) {
					org.w3c.dom.Node item = node.getAttributes().item(index);
					// Prefixed attributes from a namespace-unaware DOM keep their qualified name,
					// e.g. xml:lang.
					return item.getLocalName() != null ? item.getLocalName() : item.getNodeName();
				}

				@Override
				public String getQName(int index) {
					return node.getAttributes().item(index).getNodeName();
				}

				@Override
				public String getType(int index) {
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
				public String getURI(int index) {
					org.w3c.dom.Node item = node.getAttributes().item(index);
					// An attribute without a namespace reports an empty URI, as SAX does.
					return item.getNamespaceURI() != null ? item.getNamespaceURI() : "";
				}

				@Override
				public String getValue(int index) {
					return node.getAttributes().item(index).getNodeValue();
				}

				@Override
				public String getValue(String qName) {
					return node.getAttributes().getNamedItem(qName).getNodeValue();
				}

				@Override
				public String getValue(String uri, String localName) {
					return node.getAttributes().getNamedItemNS(uri, localName).getNodeValue();
				}
		});
		
		NodeList nodeList = node.getChildNodes();
		for (int n = 0; n < nodeList.getLength(); n++) {
			org.w3c.dom.Node childNode = nodeList.item(n);
			// Only element, text and CDATA children are replayed. Comments and processing
			// instructions are skipped.
			if (childNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				set(childNode);
			} else if (childNode.getNodeType() == org.w3c.dom.Node.TEXT_NODE
					|| childNode.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
				// Adjacent text and CDATA nodes arrive as separate characters calls, which
				// XMLContentHandler joins into one string.
				String textContent = childNode.getTextContent();
				if (textContent != null) {
					char[] chars = textContent.toCharArray();
					contentHandler.characters(chars, 0, chars.length);
				}
			}
		}
		
		// endElement runs after all children, matching the order a SAX parser uses.
		contentHandler.endElement(node.getBaseURI(), 
			node.getLocalName() != null ? node.getLocalName() : node.getNodeName(),
			node.getNodeName());
	}	
}
