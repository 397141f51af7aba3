/*
 * Builds objects from SAX element events on a stack whose bottom is the caller's output list.
 * startElement pushes the object that ValueBinder resolves for an element under its parent,
 * characters pushes that element's text above it, and endElement assigns the text and pops the
 * object. depth counts open elements, so a stack larger than depth + 1 means text is waiting on
 * top.
 */
package com.elnotra.binding;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XmlObjectHandler<T> extends DefaultHandler {

    Stack<Object> stack = new Stack<Object>();
    ValueBinder converter = new ValueBinder();
    int depth = 0;
    Class<T> rootType;

    XmlObjectHandler(List<Object> data, Class<T> rootType) {
        stack.push(data);
        this.rootType = rootType;
    }

    @Override
    public void characters(char[] data, int start, int length) throws SAXException {
        super.characters(data, start, length);
        String valueStr = new String(data, start, length);
        // Joins split text: at depth 2 the stack holds the list and two objects, so a size of 4
        // means an earlier string is on top; "ab" then "cd" gives "abcd".
        if (stack.size() > depth + 1) {
            Object pop = stack.pop();
            valueStr = pop + valueStr;
        }
        stack.push(valueStr);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // An element without text still gets an empty string assigned.
        if (stack.size() == depth + 1) {
            stack.push("");
        }
        depth--;
        if (localName.length() <= 0) {
            localName = qName;
        }        
        if (stack.size() > 1 && stack.peek() instanceof String) {
            Object valueObj = stack.pop();
            if (stack.size() > 1) {
                // The element's own entry is a string, so the text is set on the parent under the
                // element's name, and the entry is restored for the pop below.
                if (stack.peek() instanceof String) {
                    Object slot = stack.pop();                    
                    Object parent = stack.peek();                    
                    converter.assign(parent, localName, valueObj);
                    stack.push(slot);
                } else if (stack.peek() instanceof Map) {
                    Object parent = stack.peek();
                    converter.assign(parent, localName, valueObj);
                } else {
                    Object parent = stack.peek();
                    String value = null;
                    try {
                        value = (String) parent.getClass().getMethod("getValue").invoke(parent);
                    } catch (Exception x) {                        
                    }
                    if (value == null) {                                        
                        converter.assign(parent, "value", valueObj);
                    }
                }
            }
        }
        if (stack.size() > 1) {
            Object peek = stack.pop();
            if(! (peek instanceof String)) {
                if(peek instanceof Map) {
                    // A closing value inside a list swaps the list's last element, a placeholder,
                    // for the map's first value.
                    if("value".equals(localName) && stack.peek() instanceof List) {
                        List l = (List) stack.peek();
                        l.remove(l.size() - 1); // drop placeholder
                        l.add(((Map)peek).values().iterator().next());
                    } else if("entry".equals(localName) && stack.peek() instanceof Map) {
                        Map l = (Map) stack.peek();
                        l.remove("**entry**"); // drop placeholder
                        Map pair = (Map)peek;
                        l.put(((Map)pair.get("**key**")).values().iterator().next(), ((Map)pair.get("**value**")).values().iterator().next());
                    }
                }
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Text before a child element, such as indentation, is dropped here.
        while(stack.peek() instanceof String) {
            stack.pop();
        }
        if(stack.size() == 1 && rootType != null) {
            // The root is resolved by rootType's uncapitalised simple name, whatever the element
            // is called.
            localName = XmlJsonBinder.uncapitalize(rootType.getSimpleName());
        } else {
            if(localName.length() <= 0) {
                localName = qName;
            }
            if("list".equals(localName) || "map".equals(localName) || 
                    ("entry".equals(localName) && stack.peek() instanceof Map) ||
                    ("key".equals(localName) && stack.peek() instanceof Map) ||
                    ("value".equals(localName) && stack.peek() instanceof Map)) {
                // The asterisks keep structural names apart from properties: entry under a Map
                // resolves as **entry**.
                localName = "**" + localName + "**";
            } 
        }
        Class<?> rootClass = getClass();
        if(rootType != null) {
            rootClass = rootType;
        }
        String basePackageName = rootClass.getPackage().getName();
        Object child = converter.resolveChild(stack.peek(), basePackageName, localName, localName); 
        if(child != null) {
            if(child instanceof TypedValue) {
                Class cls = ((TypedValue) child).type;
                // A typed value other than a primitive, enum, boxed primitive or String is
                // resolved once more.
                boolean use = cls.isPrimitive() || cls.isEnum() || Arrays.asList(
                    Boolean.class, Character.class, Byte.class, Short.class, Integer.class, 
                    Long.class, Float.class, Double.class, String.class
                ).contains(cls);
                if(!use) {
                    child = converter.resolveChild(child, basePackageName, localName, localName);
                }
            }
            for(int i = 0; i < attributes.getLength(); i++) {
                String attrName = attributes.getLocalName(i);
                String attrVal = attributes.getValue(i);
                converter.assign(child, attrName, attrVal);
            }        
        }
        stack.push(child);
        depth++;
    }
}
