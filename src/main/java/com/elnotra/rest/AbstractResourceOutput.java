/*
 * Wraps the servlet response, the request, the route registry and the caller's token, and writes
 * XML to the response through a UTF-8 writer created on first use. Tag, attribute, text and raw
 * calls pass through a filter driven by the comma-separated X-exclude header: opening an excluded
 * tag switches on suppression until an excluded end tag, and nothing is written in between. The
 * X-expand header decides, in includeResource, whether a sub-resource is rendered inline by
 * invoking the registry or written as a link. Header values pass through encodeLineBreaks, and
 * dispatch hands rendering to the route registered for a class.
 */
package com.elnotra.rest;

import com.elnotra.model.Ranking;
import com.elnotra.web.api.xml.AbstractXmlWriter;
import com.elnotra.web.api.xml.XmlWriter;

import javax.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

public abstract class AbstractResourceOutput extends AbstractXmlWriter 
{
    RestService registry;
    HttpServletResponse response;
    RequestWrapper request;
    Token user;
    /**
     * Builds a Ranking that carries the given code as its rank and the message as its name;
     * nothing is written to the response.
     */
    static public Ranking errorResponse(int code, String name)
    {
        Ranking humidity = new Ranking();
        humidity.setRank(code);
        humidity.setName(name);
        return (humidity);            
    }
    
    Exception error;
    
    /**
     * Created by getXmlWriter on first output; until then flush and close do nothing.
     */
    XmlWriter xmlWriter=null;
    HashSet<String> excludedNames = null;
    /**
     * True from an excluded start tag until the end tag of an excluded name; while set, tag,
     * attribute, text and raw output is dropped. It can only become true when excludedNames is
     * non-null, which endTag relies on.
     */
    boolean suppressed = false;
    /**
     * Names from X-expand, where "*" matches every name; null when the header is absent, in which
     * case includeResource always writes links.
     */
    HashSet<String> expandedNames = null;
    
    public void setError(Exception error)
    {
        this.error = error;
    }
        
    public AbstractResourceOutput(RestService registry, RequestWrapper request, HttpServletResponse response) 
    {
        this.registry = registry;
        this.request = request;
        this.response = response;
        // Both headers are split on commas as given, with no trimming, so "a, b" yields "a" and "
        // b", and the second never matches a tag named b.
        String excludeh = request.getHeader("X-exclude");
        if(excludeh != null)
        {
            String [] names = excludeh.split(",");
            excludedNames = new HashSet<String>(7);
            for(int i=0; i<names.length; ++i)
            {
                excludedNames.add(names[i]);
            }
        }
        excludeh = request.getHeader("X-expand");
        if(excludeh != null)
        {
            String [] names = excludeh.split(",");
            expandedNames = new HashSet<String>(7);
            for(int i=0; i<names.length; ++i)
            {
                expandedNames.add(names[i]);
            }
        }
    }
    
    public void sendError(int status, String message)
    {
        try
        {
            response.sendError(status, message);
        }
        catch(IOException e)
        {
            throw BufferedResourceOutput.rethrow(e);
        }
    }
    
    void setUser(Token user)
    {
        this.user = user;
    }
    
    public Token getUser()
    {
        return user;
    }

    public void writeTextInput(String name) throws UnsupportedEncodingException
    {
        writeNamedTextInput(name, null);
    }
    
    public void writeNamedTextInput(String name, String value) throws UnsupportedEncodingException
    {
        AbstractXmlWriter xml = this;
        xml.startTag("input");
        xml.attribute("name", name);
        xml.attribute("type", "text");
        if(value != null && !value.equals(""))
        {
            xml.text(value);
        }
        xml.endTag("input");
    }
    
    public void writeSelect(String name, Collection<String> list) throws UnsupportedEncodingException
    {
        writeSelectWithOptions(name, list, false, null);
    }
    
    /**
     * Each option gets selected="true" only when its value equals selected; options follow the
     * collection's iterator order.
     */
    public void writeSelectWithOptions(String name, Collection<String> list, boolean multiple, String selected) throws UnsupportedEncodingException
    {
        AbstractXmlWriter xml = this;
        xml.startTag("input");
        xml.attribute("name", name);
        xml.attribute("type", "select");
        if(multiple)
        {
            xml.attribute("multiple", "true");
        }
        Iterator<String> it = list.iterator();
        while(it.hasNext())
        {
            String itemname = (String)it.next();
            xml.startTag("option");
            if(selected != null && selected.equals(itemname))
            {
                xml.attribute("selected", "true");
            }
            xml.attribute("value", itemname);
            xml.endTag("option");
        }
        xml.endTag("input");
    }
    
    public boolean dispatch(Class aclass) throws UnsupportedEncodingException {
        return dispatch(aclass, null);
    }
    
    /**
     * Renders only when a route is registered for the class and it matches the current user and
     * request; properties go to the route as given (null from the one-argument form), and the
     * result tells the caller whether anything was rendered.
     */
    public boolean dispatch(Class aclass, Map properties) throws UnsupportedEncodingException {
        boolean match = false;
        Route route = registry.findController(aclass);
        if(route != null) {
            if(route.matches(user, request)) {
                route.render(request, this, properties);
                match = true;
            }
        }
        return(match);
    }
    
    /**
     * Leaves the function element open so callers can add children inside it; endFunction must be
     * called afterwards to close it. The result is always true.
     */
    public boolean writeFunction(String method, String action, String mediaType) throws UnsupportedEncodingException
    {
        AbstractXmlWriter xml = this;
        xml.startTag("function");
        xml.attribute("method", method);
        xml.attribute("action", action);
        xml.attribute("mediaType", mediaType);
        return(true);
    }
    
    public Exception getError()
    {
        return error;
    }
    
    public void setStatus(int sc)
    {
        response.setStatus(sc);
    }
    
    protected HttpServletResponse getResponse()
    {
        return response;
    }
        
    /**
     * The first call sets the content type to text/xml and the encoding to UTF-8 before taking the
     * servlet writer, because the servlet API ignores the encoding once the writer has been
     * obtained; later calls reuse the same writer.
     */
    private AbstractXmlWriter getXmlWriter() throws UnsupportedEncodingException
    {
        if(xmlWriter == null)
        {
            setContentType("text/xml");
            setCharacterEncoding("UTF-8");
            try
            {
                xmlWriter =  new XmlWriter(response.getWriter(), "UTF-8");
            }
            catch(IOException e)
            {
                throw BufferedResourceOutput.rethrow(e);
            }
        }    
        return xmlWriter;
    }
    
    public RestService getRegistry()
    {
        return registry;
    }
    
    public OutputStream getOutputStream()
    {
        try
        {
            return response.getOutputStream();
        }
        catch(IOException e)
        {
            throw BufferedResourceOutput.rethrow(e);
        }
    }
    
    public Writer getWriter() throws UnsupportedEncodingException
    {
        try
        {
            return response.getWriter();
        }
        catch(IOException e)
        {
            throw BufferedResourceOutput.rethrow(e);
        }
    }
    
    /**
     * Example: query string "items/5", path "notes". If X-expand lists "notes" or "*", the
     * registry runs a GET on "items/5/notes" that writes into this output, and true is returned.
     * Otherwise a notes element with href set to the request URL plus "items/5/notes" and
     * embed="true" is written, and false is returned.
     */
    public boolean includeResource(String name, String path) throws UnsupportedEncodingException
    {
        boolean includeList = true;
        // A slash is inserted between the query string and path only when the query string does
        // not already end with one; getQueryString must not be null here.
        boolean noslash = !request.getQueryString().endsWith("/");
        if(expandedNames != null 
                && (expandedNames.contains(name) || expandedNames.contains("*")))
        {
            try
            {
                registry.invokeAuthorized(user, "GET", request.getQueryString() 
                    + ((noslash) ? "/" : "") 
                    + path, request, this);    
            }
            catch(Exception e)
            {
                // a failed expansion leaves the embedded resource out
            }
        }
        else
        {
            startTag(name);
            attribute("href", request.getRequestUrl() + request.getQueryString() + ((noslash) ? "/" : "") + path);
            attribute("embed", "true");
            endTag(name);                
            includeList = false;
        }
        return includeList;
    }
    
    public void setStatusCode(int status)
    {
        response.setStatus(status);
    }
    
    public void setCharacterEncoding(String charset)
    {
        response.setCharacterEncoding(charset);
    }
    
    public void setContentType(String type)
    {
        response.setContentType(type);
    }
    
    /**
     * Replaces CR with %0D and LF with %0A unless the token after the break starts with a space or
     * tab, in which case the break is kept. Example: "a\r\nb" becomes "a%0D%0Ab", while "a\r\n b"
     * becomes "a%0D\n b" because only the LF is followed by a space.
     */
    String encodeLineBreaks(String str)
    {
        if(str.indexOf('\r') != -1 || str.indexOf('\n') != -1)
        {
            StringBuilder builder = new StringBuilder();
            StringTokenizer st = new StringTokenizer(str, "\r\n", true);
            // Tokens are inserted at the bottom, so they are popped in input order and each break is
            // checked against the token that follows it in the input.
            Stack<String> stack = new Stack<String>();
            while(st.hasMoreTokens())
            {
                stack.add(0, st.nextToken());
            }
            while(!stack.isEmpty())
            {
                String token = stack.pop();
                if(token.equals("\r") || token.equals("\n"))
                {
                    // At the end of input next stays empty, so a trailing break is always encoded;
                    // the empty string pushed back afterwards appends nothing.
                    String next = "";
                    if(!stack.isEmpty())
                    {
                        next = stack.pop();
                    }
                    if(!(next.startsWith(" ") || next.startsWith("\t")))
                    {
                        if(token.equals("\r"))
                        {
                            builder.append("%0D");
                        } 
                        else if(token.equals("\n"))
                        {
                            builder.append("%0A");
                        }
                    }
                    else
                    {
                        builder.append(token);
                    }
                    // The peeked token goes back on top so the next iteration handles it,
                    // including when it is another break.
                    stack.push(next);
                    
                } 
                else 
                {
                    builder.append(token);
                }
            }
            
            str = builder.toString();
        }
        
        return str;
    }
    
    /**
     * A CR or LF reaches the response header only when it is followed by a space or tab.
     */
    public void setHeader(String name, String value)
    {
        response.setHeader(name, encodeLineBreaks(value));
    }
    
    public void addHeader(String name, String value)
    {
        response.addHeader(name, encodeLineBreaks(value));
    }
    
    public void setDateHeader(String name, long value)
    {
        response.setDateHeader(name, value);
    }
    
    public void writeLink(String rel, String href) throws UnsupportedEncodingException
    {
        AbstractXmlWriter xml = this;
        xml.startTag(rel);
        xml.attribute("href", href);
        xml.endTag(rel);
    }
    
    /**
     * True while a suppressed subtree is open, or when the name itself is listed in X-exclude, so
     * callers can skip building content that would be dropped.
     */
    public boolean isExcluded(String name)
    {
        return suppressed || (excludedNames != null && excludedNames.contains(name));
    }
    
    /**
     * Uses form encoding, so a space becomes "+" rather than "%20"; UTF-8 is always supported by
     * the Java platform, so the catch is not expected to run.
     */
    public String urlEncode(String url)
    {
        try
        {
            return URLEncoder.encode(url, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            throw new RuntimeException("could not encode in UTF-8");
        }
    }
    
    @Override
    public void flush()
    {
        if(xmlWriter != null)
        {
            xmlWriter.flush();
        }
    }
    
    @Override
    public void close()
    {
        if(xmlWriter != null)
        {
            xmlWriter.close();
        }
    }
    
    /**
     * An excluded name is not written itself; it switches on suppression so its whole subtree is
     * dropped. Example: with X-exclude "notes", startTag("notes") writes nothing, and the calls
     * that follow are dropped until endTag("notes").
     */
    @Override
    public AbstractXmlWriter startTag(String name) throws UnsupportedEncodingException
    {
        if(!suppressed)
        {
            if(excludedNames != null 
               && excludedNames.contains(name))
            {
                suppressed = true;
            }
            else
            {
                getXmlWriter().startTag(name);
            }
        }
        return this;
    }
    
    @Override
    public AbstractXmlWriter endTag(String name) throws UnsupportedEncodingException
    {
        // suppressed is only ever set when excludedNames exists, so the set cannot be null here;
        // the end tag of any excluded name clears suppression.
        if(suppressed && excludedNames.contains(name))
        {
            suppressed = false;
        }
        else if(!suppressed)
        {
            getXmlWriter().endTag(name);
        }
        return this;
    }
    
    @Override
    public AbstractXmlWriter text(CharSequence text) throws UnsupportedEncodingException
    {
        if(!suppressed)
        {
            getXmlWriter().text(text);
        }
        return this;
    }
    
    @Override
    public AbstractXmlWriter attribute(CharSequence key, CharSequence value) throws UnsupportedEncodingException
    {
        if(!suppressed)
        {
            getXmlWriter().attribute(key, value);
        }
        return this;
    }

    @Override
    public AbstractXmlWriter raw(CharSequence text) throws UnsupportedEncodingException
    {
        if(!suppressed)
        {
            getXmlWriter().raw(text);
        }
        return this;
    }
    
    /**
     * Character writes go straight to the XML writer and are not filtered by the exclusion state.
     */
    @Override
    public void write(int c) throws IOException {
        getXmlWriter().write(c);
    }

    @Override
    public void write(char[] chars) throws IOException {
        getXmlWriter().write(chars);
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
        getXmlWriter().write(chars, offset, length);
    }

    /**
     * Closes the element opened by writeFunction, going through endTag so it obeys suppression
     * like any other tag.
     */
    public void endFunction() throws UnsupportedEncodingException
    {
        AbstractXmlWriter xml = this;
        xml.endTag("function");
    }    
}
