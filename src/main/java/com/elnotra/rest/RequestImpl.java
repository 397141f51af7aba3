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
 * Request built only from the values passed to the constructor; h(), i() and g() return fixed
 * values and j() returns null.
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
    b.a.n bodyStream = null;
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
        // With no body, p() returns null and m() reports 0.
        if (body != null) {
            bodyStream = new RequestBodyStream(this);
        }
        contentType = rawContentType;
        charset = rawCharset;
        // The Content-Type header is consulted only when no raw content type was given; if charset
        // is found there, it replaces rawCharset.
        if (rawContentType == null) {
            contentType = b("Content-Type");
            if (contentType != null) {
                // "text/html; charset=UTF-8" gives contentType "text/html" and charset "UTF-8".
                int sepIdx = contentType.indexOf(';');
                if (sepIdx > -1) {
                    String rem = contentType.substring(sepIdx + 1).trim();
                    // Only a charset that comes first after ';' is picked up; "text/html; q=1;
                    // charset=UTF-8" leaves charset unchanged.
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
    public b.a.a.g a(boolean create) {
        // The session is looked up once and cached, so later calls return the same object even if
        // create differs.
        if (session == null) {
            if (sessionStore != null) {
                session = (SessionImpl) sessionStore.get(SessionImpl.class.getName());
            }
            // A new session gets sessionStore as its parent map; this code does not put it into
            // the store.
            if (session == null && create) {
                session = new SessionImpl(sessionStore);
            }
        }
        return session;
    }

    @Override
    public String a() {
        return method;
    }

    @Override
    public String a(String name) {
        return (String) parameters.get(name);
    }

    @Override
    public void a(String name, Object value) {
        attributes.put(name, value);
    }

    @Override
    public String b(String name) {
        Object ret = headers.get(name);
        return ret == null ? null : ret.toString();
    }

    @Override
    public long c(String name) {
        Object ret = headers.get(name);
        // Absent or non-numeric, non-String values give -1; a non-numeric String throws
        // NumberFormatException.
        return ret instanceof String ? Long.parseLong((String) ret) : ret instanceof Number ? ((Number) ret)
                .longValue() : -1;
    }

    @Override
    public Enumeration c() {
        Vector ret = new Vector();
        ret.addAll(parameters.keySet());
        return ret.elements();
    }

    @Override
    public b.a.a.g d() {
        return a(true);
    }

    @Override
    public Object d(String name) {
        return attributes.get(name);
    }

    @Override
    public void e(String name) {
        attributes.remove(name);
    }

    @Override
    public boolean e() {
        // False when no session exists or when it was invalidated, which nulls its attributes.
        return a(false) != null && session.attributes != null;
    }

    @Override
    public String f() {
        return pathInfo;
    }

    @Override
    public String g() {
        return "";
    }

    @Override
    public String h() {
        return "localhost";
    }

    @Override
    public String i() {
        return "127.0.0.1";
    }

    @Override
    public b.a.a.a_2[] j() {
        return null;
    }

    @Override
    public String k() {
        return queryString;
    }

    @Override
    public Enumeration l() {
        Vector ret = new Vector();
        ret.addAll(headers.keySet());
        return ret.elements();
    }

    @Override
    public int m() {
        return body != null ? body.length : 0;
    }

    @Override
    public String n() {
        return contentType;
    }

    @Override
    public String o() {
        return charset;
    }

    @Override
    public b.a.n p() {
        return bodyStream;
    }

    @Override
    public Locale q() {
        // r() always yields at least one element, so nextElement cannot fail here.
        return (Locale) r().nextElement();
    }

    @Override
    public Enumeration r() {
        String str = (String) headers.get("Accept-Language");
        SortedMap<Double, List<Locale>> data = new TreeMap();
        if (str != null) {
            for (StringTokenizer tokens = new StringTokenizer(str, ","); tokens.hasMoreTokens(); ) {
                try {
                    // Each entry looks like "en-US;q=0.8"; a "*" language is skipped and a
                    // malformed entry is dropped by the catch below.
                    String[] parts = tokens.nextToken().trim().split(";", 2);
                    if (parts.length > 0) {
                        String[] cc = parts[0].split("-");
                        if (!"*".equals(cc[0])) {
                            Locale l = new Locale(cc[0], cc.length > 1 ? cc[1] : "");
                            double weight = 1;
                            if (parts.length > 1) {
                                str = parts[1];
                                // An entry with parameters but no parsable "q=" gets weight 0,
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
        // The TreeMap iterates weights in ascending order, and each group is inserted at the
        // front, so the highest weight ends up first. "fr;q=0.5,en,de;q=0.8" gives en, de, fr.
        Vector<Locale> ret = new Vector();
        for (List<Locale> locales : data.values()) {
            ret.addAll(0, locales);
        }
        if (ret.isEmpty()) {
            ret.add(Locale.getDefault());
        }
        return ret.elements();
    }

    @Override
    public Enumeration s() {
        return new Vector(attributes.keySet()).elements();
    }
}
