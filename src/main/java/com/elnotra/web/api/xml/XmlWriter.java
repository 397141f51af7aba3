/*
 * Writes XML straight to a Writer, escaping text and attribute values and holding back the '>' of
 * each start tag so attributes can still be added. The tagOpen flag links the calls: startTag sets
 * it and attribute requires it. text, raw and the next startTag close the tag first, and endTag
 * turns a still-open tag into a self-closing one. I/O failures surface as the original
 * IOException, thrown unchecked through rethrow.
 */
package com.elnotra.web.api.xml;

import java.io.IOException;
import java.io.Writer;

public class XmlWriter extends AbstractXmlWriter
{
   /**
    * True from startTag until the '>' is written. For example, startTag("a"), attribute("x","1"),
    * endTag("a") gives <a x="1"/>, while text("b") before endTag gives <a x="1">b</a>.
    */
   private boolean          tagOpen = false;
   private Writer           out;

   private final static char  AMP[]   = "&amp;".toCharArray();
   private final static char  GT[]    = "&gt;".toCharArray();
   private final static char  LT[]    = "&lt;".toCharArray();
   private final static char  QUOT[]  = "&quot;".toCharArray();
   private final static char  APOS[]  = "&apos;".toCharArray();
   
   public XmlWriter(Writer out, String encoding)
   {
      this(out, encoding, false);
   }
   /**
    * The encoding only labels the header; the real character encoding is set by whoever built out.
    * omitHeader skips the declaration, for example when writing a fragment.
    */
   public XmlWriter(Writer out, String encoding, boolean omitHeader)
   {
      this.out = out;
      try
      {
         if ( !omitHeader )
            this.out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
      }
      catch (IOException e) { throw rethrow(e); }
   }
   
   private XmlWriter closeStartTag()
   {
      try {
         tagOpen = false;
         out.write(">");
      }
      catch (IOException e) { throw rethrow(e); }
      return this;
   }
   private void escapeChars(char[] buffer) throws IOException
   {
      char c;
      
      for (int i = 0; i < buffer.length; i++)
      {
         switch (c = buffer[i])
         {
            case '&' : out.write(AMP);
                       break;
            case '>' : out.write(GT);
                       break;
            case '<' : out.write(LT);
                       break;
            case '\'': out.write(APOS);
                       break;
            case '"' : out.write(QUOT);
                       break;
            default  : out.write(c);
         }
      }
   }

   @Override
   public AbstractXmlWriter text(int i)
   {
      return text(Integer.toString(i));
   }

   @Override
   public AbstractXmlWriter text(long i)
   {
      return text(Long.toString(i));
   }

   @Override
   public AbstractXmlWriter text(CharSequence text)
   {
      if ( tagOpen )
         closeStartTag();
      
      escapeText(text);
      
      return this;
   }
   
   /**
    * Escapes all five XML special characters, so the result is valid as element text and inside
    * double-quoted attributes: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
    */
   private void escapeText(CharSequence str)
   {
      try
      {
         // A null string writes nothing, but text(null) has still closed an open start tag.
         if ( str != null )
         {
            char c;
   
            for (int i = 0; i < str.length(); i++)
            {
               switch (c = str.charAt(i))
               {
                  case '&' : out.write(AMP);
                             break;
                  case '>' : out.write(GT);
                             break;
                  case '<' : out.write(LT);
                             break;
                  case '\'': out.write(APOS);
                             break;
                  case '"' : out.write(QUOT);
                             break;
                  default  : out.write(c);
               }
            }
         }
      }
      catch (IOException e) { throw rethrow(e); }
   }

   @Override
   public AbstractXmlWriter raw(CharSequence str)
   {
      try
      {
         if ( tagOpen )
            closeStartTag();

         // Appended unescaped, so the caller must supply well-formed markup.
         out.append(str);
      }
      catch (IOException e) { throw rethrow(e); }
      return this;
   }
   


   @Override
   public void close()
   {
      try
      {
         // Closes out without closing an open start tag or writing any end tags.
         out.close();
      }
      catch (IOException e) { throw rethrow(e); }
   }

   @Override
   public AbstractXmlWriter endTag(String tag)
   {
      try
      {
         // A start tag that is still open has no content, so it becomes self-closing. Tag names
         // are written unescaped and are not checked against the open element, so callers must end
         // elements in reverse order.
         if ( tagOpen )
         {
            out.write("/>");
         }
         else
         {
            out.write("</");
            out.write(tag);
            out.write(">");
         }
         tagOpen = false;
      }
      catch (IOException e) { throw rethrow(e); }
      return this;
   }


   @Override
   public AbstractXmlWriter startTag(String tag)
   {
      try
      {
         if ( tagOpen )
            closeStartTag();
         out.write("<");
         out.write(tag);
         tagOpen = true;
      }
      catch (IOException e) { throw rethrow(e); }
      return this;
   }


   @Override
   public AbstractXmlWriter attribute(CharSequence attr, int value)
   {
      attribute(attr, Integer.toString(value));
      return this;
   }

   @Override
   public AbstractXmlWriter attribute(CharSequence attr, long value)
   {
      attribute(attr, Long.toString(value));
      return this;
   }

   @Override
   public AbstractXmlWriter attribute(CharSequence attr, CharSequence value)
   {
      try
      {
         // Attributes are only accepted while the start tag is open; after text, raw, a child tag
         // or endTag, this throws the IOException unchecked.
         if ( tagOpen )
         {
            out.write(" ");
            escapeText(attr);
            out.write("=\"");
            escapeText(value);
            out.write("\"");
         }
         else throw new IOException("Can't append to a closed tag");
      }
      catch (IOException e) { throw rethrow(e); }
      return this;
   }

   @Override
   public void flush()
   {
      try
      {
         out.flush();
      }
      catch (IOException e) { throw rethrow(e); }
   }
   /**
    * These Writer methods pass straight to out, neither escaping nor closing an open start tag.
    */
   @Override
   public void write(int c) throws IOException
   {
      out.write(c);
   }

   @Override
   public void write(char[] bytes) throws IOException
   {
      out.write(bytes);
   }

   @Override
   public void write(char[] data, int offset, int size) throws IOException
   {
      out.write(data, offset, size);
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      // At the call site T is inferred as RuntimeException and the cast is erased, so the checked
      // exception escapes without being declared. Callers write throw rethrow(e) so the compiler
      // sees that the branch ends.
      throw (T) thrown;
   }
}
