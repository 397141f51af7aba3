/*
 * Serves servlet request calls from values handed over by RestService, with no network connection
 * behind them. Header and parameter lookups read the given maps directly, the body is exposed
 * through a RequestBodyStream over the byte array, and sessions come from a SessionImpl kept in
 * the session store. Content type and charset are settled once in the constructor, either from the
 * raw arguments or by splitting the Content-Type header. Request attributes live in a private map
 * separate from the session.
 */
package com.elnotra.rest;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Request built only from the values passed to the constructor; getRemoteHost(), getRemoteAddr() and
 * getServletPath() return fixed values and getCookies() returns null.
 */
class RequestImpl extends AbstractRequest {

    final RestService context;
    final byte[] body;
    final Map sessionStore;
    final String pathInfo;
    final String method;
    final String queryString;
    final Map headers;
    final Map parameters;
    final String rawContentType;
    final String rawCharset;
    javax.servlet.ServletInputStream bodyStream = null;
    String contentType;
    String charset;
    SessionImpl session;
    HashMap<String, Object> attributes;

    RequestImpl(RestService context, byte[] body, Map sessionStore, String pathInfo, String method, String queryString,
            Map headers, Map parameters, String rawContentType, String rawCharset) {
        super();
        this.context = context;
        this.body = body;
        this.sessionStore = sessionStore;
        this.pathInfo = pathInfo;
        this.method = method;
        this.queryString = queryString;
        this.headers = headers;
        this.parameters = parameters;
        this.rawContentType = rawContentType;
        this.rawCharset = rawCharset;
        // With no body, getInputStream() returns null and getContentLength() reports 0.
        if (body != null) {
            bodyStream = new RequestBodyStream(this);
        }
        contentType = rawContentType;
        charset = rawCharset;
        // The header is split only when no raw type is given: "text/plain; charset=UTF-8" gives
        // type "text/plain" and charset "UTF-8", and a charset found there replaces rawCharset.
        if (rawContentType == null) {
            contentType = getHeader("Content-Type");
            if (contentType != null) {
                int sepIdx = contentType.indexOf(';');
                if (sepIdx > -1) {
                    String rem = contentType.substring(sepIdx + 1).trim();
                    // Only the first parameter after the semicolon is checked, so "text/plain;
                    // boundary=x; charset=UTF-8" yields no charset.
                    if (rem.startsWith("charset=")) {
                        charset = rem.substring("charset=".length());
                    }
                    contentType = contentType.substring(0, sepIdx).trim();
                }
            }
        }
        attributes = new HashMap<>();
    }

    @Override
    public javax.servlet.http.HttpSession getSession(boolean create) {
        // The session is looked up once, under SessionImpl's class name in the session store, and
        // then cached in the field; a newly created one is not put into the store by this method.
        if (session == null) {
            if (sessionStore != null) {
                session = (SessionImpl) sessionStore.get(SessionImpl.class.getName());
            }
            if (session == null && create) {
                session = new SessionImpl(sessionStore);
            }
        }
        return session;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getParameter(String name) {
        // Values must be Strings; any other type in the parameters map causes a
        // ClassCastException.
        return (String) parameters.get(name);
    }

    @Override
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    @Override
    public String getHeader(String name) {
        Object ret = headers.get(name);
        // Header values may be any object and are converted with toString, so an Integer 5 comes
        // back as "5".
        return ret == null ? null : ret.toString();
    }

    @Override
    public long getDateHeader(String name) {
        Object ret = headers.get(name);
        // A String value is parsed as a long and throws NumberFormatException if it isn't one; a
        // Number is converted; absent or other types give -1.
        return ret instanceof String ? Long.parseLong((String) ret) : ret instanceof Number ? ((Number) ret)
                .longValue() : -1;
    }

    @Override
    public Enumeration<String> getParameterNames() {
        // The keys are copied into a Vector, so the enumeration is a snapshot unaffected by later
        // map changes.
        Vector ret = new Vector();
        ret.addAll(parameters.keySet());
        return ret.elements();
    }

    @Override
    public javax.servlet.http.HttpSession getSession() {
        return getSession(true);
    }

    @Override
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    @Override
    public boolean isRequestedSessionIdValid() {
        // True only for a session that already exists (none is created here) and hasn't been
        // invalidated, since invalidate nulls its attributes.
        return getSession(false) != null && session.attributes != null;
    }

    @Override
    public String getContextPath() {
        return pathInfo;
    }

    @Override
    public String getServletPath() {
        return "";
    }

    @Override
    public String getRemoteHost() {
        return "localhost";
    }

    @Override
    public String getRemoteAddr() {
        return "127.0.0.1";
    }

    @Override
    public javax.servlet.http.Cookie[] getCookies() {
        return null;
    }

    @Override
    public String getPathInfo() {
        return queryString;
    }

    @Override
    public Enumeration<String> getHeaderNames() {
        Vector ret = new Vector();
        ret.addAll(headers.keySet());
        return ret.elements();
    }

    @Override
    public int getContentLength() {
        return body != null ? body.length : 0;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getCharacterEncoding() {
        return charset;
    }

    @Override
    public javax.servlet.ServletInputStream getInputStream() {
        return bodyStream;
    }

    @Override
    public Locale getLocale() {
        // getLocales() always yields at least one element, so nextElement cannot fail here.
        return (Locale) getLocales().nextElement();
    }

    @Override
    public Enumeration<Locale> getLocales() {
        // The key is looked up exactly as "Accept-Language", bypassing getHeader.
        String str = (String) headers.get("Accept-Language");
        SortedMap<Double, List<Locale>> data = new TreeMap();
        if (str != null) {
            for (StringTokenizer tokens = new StringTokenizer(str, ","); tokens.hasMoreTokens(); ) {
                try {
                    // Each comma-separated entry splits into a tag and at most one parameter
                    // string, so "en-US;q=0.8" gives "en-US" and "q=0.8", and the tag gives
                    // language "en", country "US".
                    String[] parts = tokens.nextToken().trim().split(";", 2);
                    if (parts.length > 0) {
                        String[] cc = parts[0].split("-");
                        // The wildcard tag is skipped rather than turned into a locale.
                        if (!"*".equals(cc[0])) {
                            Locale l = new Locale(cc[0], cc.length > 1 ? cc[1] : "");
                            double weight = 1;
                            if (parts.length > 1) {
                                str = parts[1];
                                // An entry whose parameter isn't a valid q value gets weight 0,
                                // ranking it last.
                                weight = 0;
                                if (str.startsWith("q=")) {
                                    try {
                                        weight = Double.valueOf(str.substring(2));
                                    } catch (NumberFormatException e) {
                                        //Ignore
                                    }
                                }
                            }
                            List<Locale> locales = data.get(weight);
                            if (locales == null) {
                                locales = new ArrayList();
                                data.put(weight, locales);
                            }
                            locales.add(l);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        Vector<Locale> ret = new Vector();
        // The TreeMap yields weights in ascending order and each group is inserted at the front,
        // so higher weights come first: "fr;q=0.5,en,de" yields en, de, fr.
        for (List<Locale> locales : data.values()) {
            ret.addAll(0, locales);
        }
        // With no header or no usable entry, the JVM default locale is the single element.
        if (ret.isEmpty()) {
            ret.add(Locale.getDefault());
        }
        return ret.elements();
    }

    @Override
    public Enumeration<String> getAttributeNames() {
        return new Vector(attributes.keySet()).elements();
    }
}
