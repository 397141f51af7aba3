/*
 * Builds an object tree from SAX events on a stack whose bottom is the caller's root list.
 * startElement pushes the object that ObjectHandler creates and attaches to the object below, and
 * characters pushes the element's text. endElement pops the text, hands it on through setProperty,
 * then pops the element. Elements named list, map, entry, key and value are renamed with **
 * markers so they become plain lists and maps, which endElement folds back into list items and map
 * entries.
 */
package com.elnotra.ui.rest.nga.data.bind;

import com.elnotra.binding.XmlJsonBinder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The content handler uses SAX XML parser
 * to convert XML document into a tree. This class accepts a list where it will put
 * the constructed objects.
 */
class XMLContentHandler<T> extends DefaultHandler {
    Stack<Object> stack = new Stack<Object>();
	DataBinder.ObjectHandler objectHandler = new DataBinder.ObjectHandler();
	/**
	 * depth counts open elements, so stack.size() == depth + 1 means no text has been pushed above
	 * the current element.
	 */
	int depth = 0;
	Class<T> resultClass;

	XMLContentHandler(List<Object> root, Class<T> resultClass) {
		stack.push(root);
		this.resultClass = resultClass;
	}

	@Override
	public void characters(char[] chars, int start, int length) throws SAXException {
		super.characters(chars, start, length);

		String charValue = new String(chars, start, length);
		// Text arriving in several chunks for the same element is joined into one string on top.
		if (stack.size() > depth + 1)
			charValue = stack.pop() + charValue;
		stack.push(charValue);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// An element without text gets an empty string, so every element ends with a string on
		// top.
		if (stack.size() == depth + 1)
			stack.push("");

		depth--;

		localName = localName.length() > 0 ? localName : qName;

		if (stack.size() > 1 && stack.peek() instanceof String) {
			// Example: for <name>Ann</name> under a bean with setName(String), createObject pushed
			// a new String, so the branch below calls setName("Ann") on the bean and restores that
			// String, which the final pop then removes.
			Object elementValue = stack.pop();
			if (stack.size() > 1) {
				if (stack.peek() instanceof String) {
					// the parent's own text lies on top of it: set the property
					// on the object below and put the text back
					Object valueStored = stack.pop();
					Object parentElement = stack.peek();
					objectHandler.setProperty(parentElement, localName, elementValue);
					stack.push(valueStored);
				}
				else if (stack.peek() instanceof Map) {
					// parent is a map: put the value into it
					Object parentElement = stack.peek();
					objectHandler.setProperty(parentElement, localName, elementValue);
				}
				else {
					// parent is an object: store the text as its value
					// unless it already has one
					Object parentElement = stack.peek();
					// Elements resolved to a bean or typed container receive their text as the
					// value property, e.g. <price currency="EUR">10</price> calls setValue("10"),
					// and an item of a typed String list is appended; a non-null getValue prevents
					// overwriting.
					String currentValue = null;
					try {
						currentValue = (String)parentElement.getClass()
							.getMethod("getValue").invoke(parentElement);
					} catch (Exception ex) {
						// nothing
					}
					
					if (currentValue == null) {
						objectHandler.setProperty(parentElement, "value", elementValue);
					}
				}
			}
		}

		if (stack.size() > 1) {
			Object currentElement = stack.pop();

			if (!(currentElement instanceof String)) {
				if (currentElement instanceof Map) {
                    // Example: <list><value>x</value></list> first adds a map {value=x} to the
                    // list, which is replaced here by x itself.
                    if ("value".equals(localName) && stack.peek() instanceof List) {
                        List list = (List) stack.peek();
                        list.remove(list.size() - 1);
                        list.add(((Map) currentElement).values().iterator().next());
                    }
                    else if ("entry".equals(localName) && stack.peek() instanceof Map) {
                        // An entry map holds {**key**={key=k}, **value**={value=v}}; it is removed
                        // from the enclosing map and replaced by the pair k=v.
                        Map map = (Map) stack.peek();
                        map.remove("**entry**");
                        Map entry = (Map) currentElement;
                        map.put(
                            ((Map) entry.get("**key**")).values().iterator().next(),
                            ((Map) entry.get("**value**")).values().iterator().next()
                            );
				    }
                    // other maps stay as they are
				}
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Text before a child element, such as indentation, is discarded.
		while (stack.peek() instanceof String)
			stack.pop();

		// With a result class, the root element takes its uncapitalized simple name whatever its
		// tag, so createObject looks up that class.
		if (stack.size() == 1 && resultClass != null) {
			localName = XmlJsonBinder.uncapitalize(resultClass.getSimpleName());
		} else {
			localName = localName.length() > 0 ? localName : qName;
			// key and value are marked only inside a map, so a value element inside a list is
			// resolved normally and folded in endElement.
			if ("list".equals(localName) || "map".equals(localName) ||
					("entry".equals(localName) && stack.peek() instanceof Map) ||
					("key".equals(localName) && stack.peek() instanceof Map) ||
					("value".equals(localName) && stack.peek() instanceof Map)) {
				localName = "**" + localName + "**";
			}
		}

		// Classes are looked up in resultClass's package, or in this handler's package when none
		// is given.
		String packageName = (resultClass != null ? resultClass : getClass()).getPackage().getName();
		Object currentElement = objectHandler.createObject(stack.peek(), packageName, localName, localName);

		// set attributes
		if (currentElement != null) {
			if (currentElement instanceof TypedContainer) {
				// for a list of complex items create the item itself;
				// basic item types are left to the text content
				boolean isSuppressedType = false;
				Class type = ((TypedContainer)currentElement).type;
				isSuppressedType |= type.isPrimitive();
				isSuppressedType |= type.isEnum();
				isSuppressedType |= Arrays.asList(new Class[] {
                        Boolean.class, Character.class, Byte.class, Short.class,
                        Integer.class, Long.class, Float.class, Double.class, String.class
                })
                        .contains(type);
				// For a list of beans the item is created and appended now so attributes can be
				// set on it; scalar item types wait for their text in endElement.
				if (!isSuppressedType) {
					currentElement = objectHandler.createObject(currentElement, packageName, localName, localName);
				}
			}

			for (int index = 0; index < attributes.getLength(); index++) {
				// Each attribute is set as a property under its local name, so namespace prefixes
				// are dropped.
				objectHandler.setProperty(currentElement, attributes.getLocalName(index), attributes.getValue(index));
			}
		}

		// A null result is pushed too, keeping the stack in step with depth.
		stack.push(currentElement);

		depth++;
	}
}
