package com.elnotra.rest;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Everything is parsed once, lazily, on the first overridden call.
 */
class RequestWrapper2 extends b.a.a.d {

    private String method;
    private HashMap lowerHeaders=new HashMap(7);
    private Hashtable<String,String> headers=new Hashtable<>();

    public RequestWrapper2(b.a.a.c request) {
        super(request);
    }

    private void ensureParsed() {
        // A null method means not yet parsed. The override values are checked in this order and
        // the first non-null one is uppercased.
        if (method==null) {
            b.a.a.c req=(b.a.a.c)b_();
            // the method may be overridden by a header or a request parameter
            if (req.a("X:method")!=null) {
                method=req.a("X:method").toUpperCase();
            }else if (req.a("X-method")!=null) {
                method=req.a("X-method").toUpperCase();
            }else if (req.b("X-HTTP-Override-Method")!=null) {
                method=req.b("X-HTTP-Override-Method").toUpperCase();
            }else
                method=req.a();

            Enumeration en = req.c();
            while (en.hasMoreElements()) {
                String name =  (String) en.nextElement();
                String lowername=name.toLowerCase();

                // "x-" names are stored lowercased in lowerHeaders. "x:" names are dropped. All
                // other names keep their case in headers.
                if (lowername.startsWith("x-") || lowername.startsWith("x:")) {
                    if (lowername.startsWith("x-"))
                        lowerHeaders.put(lowername,req.a(name));
                } else
                    headers.put(name, req.a(name));
            }

            // These lowercased names overwrite "x-" entries of the same name.
            en = req.l();
            while (en.hasMoreElements()) {
                String name =  (String) en.nextElement();
                String lowername=name.toLowerCase();

                lowerHeaders.put(lowername,req.b(name));
            }
        }
    }

    @Override
    public String a() {
        ensureParsed();
        return method;
    }

    @Override
    public String a(String s) {
        ensureParsed();
        // Case-sensitive lookup; "x-" and "x:" names are never found here.
        return headers.get(s);
    }

    @Override
    public String b(String s) {
        ensureParsed();
        b.a.a.c req=(b.a.a.c)b_();
		// The lowercased lookup comes first, then the wrapped req.b. Only the four names below
		// fall back to req.a.
		String val = (String) lowerHeaders.get(s.toLowerCase());
		if (val == null)
            val = req.b(s);
		if ((val == null) && (s.equalsIgnoreCase("X-login") || s.equalsIgnoreCase("X-password") || s.equalsIgnoreCase("X-token") || s.equalsIgnoreCase("X-format")))
            val = req.a(s);
		return val;
    }

    @Override
    public Map b() {
        ensureParsed();
        return headers;
    }

    @Override
    public Enumeration c() {
        ensureParsed();
        // Keys exclude every "x-" and "x:" name.
        return headers.keys();
    }
}
