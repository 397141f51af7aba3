/*
 * Base for streaming XML writers. Subclasses supply the tag, attribute, text and raw primitives,
 * and this class builds the number overloads, whole elements and DOM serialization on top of them.
 * Its methods return a writer so calls can be chained.
 */
package com.elnotra.web.api.xml;

import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public abstract class AbstractXmlWriter extends Writer
{

   /**
    * Number overloads format in decimal with toString and delegate to the CharSequence versions.
    */
   public AbstractXmlWriter text(int i) throws UnsupportedEncodingException
   {
      return text(Integer.toString(i));
   }

   public AbstractXmlWriter text(long i) throws UnsupportedEncodingException
   {
      return text(Long.toString(i));
   }

   public abstract AbstractXmlWriter text(CharSequence text) throws UnsupportedEncodingException;

   public abstract AbstractXmlWriter raw(CharSequence str) throws UnsupportedEncodingException;
   
   public AbstractXmlWriter attribute(CharSequence attr, int value) throws UnsupportedEncodingException
   {
      attribute(attr, Integer.toString(value));
      return this;
   }


   public AbstractXmlWriter attribute(CharSequence attr, long value) throws UnsupportedEncodingException
   {
      attribute(attr, Long.toString(value));
      return this;
   }


   public abstract AbstractXmlWriter attribute(CharSequence attr, CharSequence value) throws UnsupportedEncodingException;

   public abstract AbstractXmlWriter endTag(String tag) throws UnsupportedEncodingException;

   public abstract AbstractXmlWriter startTag(String tag) throws UnsupportedEncodingException;

   public AbstractXmlWriter element(String tag, CharSequence text) throws UnsupportedEncodingException
   {
      startTag(tag);
      text(text);
      endTag(tag);
      return this;
   }

   /**
    * A null object writes no text, so a writer that defers closing start tags can emit an empty
    * element such as <a/>.
    */
   public AbstractXmlWriter element(String tag, Object o) throws UnsupportedEncodingException
   {
      startTag(tag);
      if ( o != null )
         text(o.toString());
      endTag(tag);
      return this;
   }


   /**
    * Walks a DOM tree depth-first. A text node becomes escaped text, and a document delegates to
    * its root element. An element writes its start tag, its attributes in map order, its children
    * recursively and then its end tag. Other node types, such as comments, CDATA sections and
    * processing instructions, write nothing.
    */
   public AbstractXmlWriter node(Node node) throws UnsupportedEncodingException
   {
      if ( node.getNodeType() == Node.TEXT_NODE )
      {
         text(((Text)node).getNodeValue());
      }
      else if ( node.getNodeType() == Node.DOCUMENT_NODE )
      {
         node(((Document)node).getDocumentElement());
      }
      else if ( node.getNodeType() == Node.ELEMENT_NODE )
      {
         Element el = (Element)node;
         Node child;
         
         startTag(node.getNodeName());

         NamedNodeMap atts = el.getAttributes();
         // Attributes must come before any child so that they land inside the start tag, which is
         // still open at this point.
         for (int i = 0; i < atts.getLength(); i ++)
         {
            Node att = atts.item(i);
            attribute(att.getNodeName(), att.getNodeValue());
         }

         if ( node.hasChildNodes() )
         {
            for (child = node.getFirstChild(); child != null; child = child.getNextSibling())
               node(child);
         }
         endTag(node.getNodeName());
      }
      return this;
   }
}
