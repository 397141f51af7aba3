/*
 * Collects a whole response in memory and emits it on close as one XML envelope: a response
 * element with the recorded status, one header element per recorded header, and a body element
 * holding the buffered output unescaped together with its UTF-8 byte count. Tag output goes to a
 * StringWriter instead of the servlet writer, and flush does nothing, so output stays in memory
 * until close. The exclude request parameter drives a separate suppression flag for the tag
 * methods. Status and header calls are recorded and also passed to the real response, except
 * setContentType, which is only recorded.
 */
package com.elnotra.rest;

import com.elnotra.web.api.xml.AbstractXmlWriter;
import com.elnotra.web.api.xml.XmlWriter;

import javax.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BufferedResourceOutput extends AbstractResourceOutput 
{
    private StringWriter buffer=null;
    /**
     * A HashMap keeps one value per name and no insertion order, so header elements appear in
     * iteration order.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();
    /**
     * Becomes the code attribute on close; it stays 200 unless setStatusCode or sendError changes
     * it.
     */
    private int statusCode = 200;
    /**
     * Guards close so the envelope is written at most once.
     */
    private boolean closed = false;
    
    private XmlWriter xmlWriter2=null;
    private HashSet<String> excludedNames2 = null;
    private boolean suppressed2 = false;
    private HashSet<String> expandedNames2 = null;
    
    public BufferedResourceOutput(RestService registry, RequestWrapper request, HttpServletResponse response) 
    {
        super(registry, request, response);
        // Unlike the base class, this reads request parameters, again split on commas without
        // trimming.
        String excludeh = request.getParameter("exclude");
        if(excludeh != null)
        {
            String [] names = excludeh.split(",");
            excludedNames2 = new HashSet<String>(7);
            for(int i=0; i<names.length; ++i)
            {
                excludedNames2.add(names[i]);
            }
        }
        excludeh = request.getParameter("expand");
        if(excludeh != null)
        {
            String [] names = excludeh.split(",");
            expandedNames2 = new HashSet<String>(7);
            for(int i=0; i<names.length; ++i)
            {
                expandedNames2.add(names[i]);
            }
        }
    }
        
    private AbstractXmlWriter getBufferedXmlWriter() {
        if(xmlWriter2 == null) 
        {
            // Calls the base setContentType to reach the real response, because the override here
            // only records a header.
            super.setContentType("text/xml; charset=UTF-8");
            xmlWriter2 =  new XmlWriter(getWriter(), "UTF-8", true);
        }    
        return xmlWriter2;
    }
    
    @Override
    public Writer getWriter() {
        if(buffer == null) {
            buffer = new StringWriter();
        }
        return buffer;
    }
    
    /**
     * Does nothing, so no output leaves the buffer before close wraps it.
     */
    @Override
    public void flush() {
    }
    
    @Override
    public void close() {
        try {
            if(!closed) {
                closed = true;
            
                // The XML writer is flushed and closed first so the buffer holds the complete body
                // before it is measured and copied.
                if(xmlWriter2 != null) {
                    xmlWriter2.flush();
                    xmlWriter2.close();
                }
                XmlWriter xml = new XmlWriter(getResponse().getWriter(), "UTF-8");
                xml.startTag("response");
                xml.attribute("code", statusCode);
                Set<Map.Entry<String, String>> headerset = headers.entrySet();
                for(Map.Entry<String, String> header : headerset) {
                    String name = header.getKey();
                    String value = header.getValue();
                    xml.startTag("header");
                    xml.attribute("name", name);
                    xml.text(value);
                    xml.endTag("header");
                }    
                xml.startTag("body");
                // getWriter() also creates the buffer if nothing was written, so buffer is
                // non-null on the next line; count is the UTF-8 byte length, for example 2 for a
                // body of "é".
                xml.attribute("count", getWriter().toString().getBytes("UTF-8").length);
                xml.raw(buffer.toString());
                xml.endTag("body");
                xml.endTag("response");
                xml.flush();
                xml.close();
            }
        }
        catch(Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * Passes the status to the servlet without a message, records it for the envelope, and writes
     * the message into the buffered body instead.
     */
    @Override
    public void sendError(int status, String message) {
        try {
            super.sendError(status, null);
            statusCode = status;
            getWriter().write(message);
        }
        catch(Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public void setStatusCode(int sc) {
        statusCode = sc;
        super.setStatusCode(sc);
    }
    
    @Override
    public void setContentType(String type) {
        headers.put("Content-Type", type);
    }
    
    @Override
    public void setHeader(String name, String value) {
        headers.put(name, value);
        super.setHeader(name, value);
    }
    
    /**
     * The map keeps only the latest value per name, so repeated addHeader calls produce one header
     * element, while the real response receives every value.
     */
    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
        super.addHeader(name, value);
    }
    
    @Override
    public AbstractXmlWriter startTag(String name) throws UnsupportedEncodingException
    {
        if(!suppressed2)
        {
            if(excludedNames2 != null 
               && excludedNames2.contains(name))
            {
                suppressed2 = true;
            }
            else
            {
                getBufferedXmlWriter().startTag(name);
            }
        }
        return this;
    }
    
    @Override
    public AbstractXmlWriter endTag(String name) throws UnsupportedEncodingException
    {
        // suppressed2 is set only when excludedNames2 exists, so the set is non-null here.
        if(suppressed2 && excludedNames2.contains(name))
        {
            suppressed2 = false;
        }
        else if(!suppressed2)
        {
            getBufferedXmlWriter().endTag(name);
        }
        return this;
    }
    
    @Override
    public AbstractXmlWriter text(CharSequence text) throws UnsupportedEncodingException
    {
        if(!suppressed2)
        {
            getBufferedXmlWriter().text(text);
        }
        return this;
    }
    
    @Override
    public AbstractXmlWriter attribute(CharSequence key, CharSequence value) throws UnsupportedEncodingException
    {
        if(!suppressed2)
        {
            getBufferedXmlWriter().attribute(key, value);
        }
        return this;
    }

    @Override
    public AbstractXmlWriter raw(CharSequence text) throws UnsupportedEncodingException
    {
        if(!suppressed2)
        {
            getBufferedXmlWriter().raw(text);
        }
        return this;
    }

    @Override
    public boolean isExcluded(String name)
    {
        return suppressed2 || (excludedNames2 != null && excludedNames2.contains(name));
    }
    
    @Override
    public void write(int c) throws IOException 
    {
        getBufferedXmlWriter().write(c);
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException 
    {
        getBufferedXmlWriter().write(chars, offset, length);
    }
    
    // rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as is; the
        // RuntimeException return type lets callers write throw rethrow(e), so the compiler treats
        // the branch as ending.
        throw (T) thrown;
    }
}
