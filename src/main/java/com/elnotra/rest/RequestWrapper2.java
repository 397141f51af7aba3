/*
 * Wraps a servlet request so the HTTP method can be overridden and parameters are split between a
 * header view and a parameter view. The first call to any overridden method runs ensureParsed,
 * which reads the wrapped request once and fills two tables that later calls reuse once method is
 * set. Parameters prefixed x- act as headers, parameters prefixed x: are hidden, and all others
 * form the parameter view.
 */
package com.elnotra.rest;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

class RequestWrapper2 extends javax.servlet.http.HttpServletRequestWrapper {

    private String method;
    private HashMap lowerHeaders=new HashMap(7);
    private Hashtable<String,String> headers=new Hashtable<>();

    public RequestWrapper2(javax.servlet.http.HttpServletRequest request) {
        super(request);
    }

    private void ensureParsed() {
        if (method==null) {
            javax.servlet.http.HttpServletRequest req=(javax.servlet.http.HttpServletRequest)getRequest();
            // the method may be overridden by a header or a request parameter
            if (req.getParameter("X:method")!=null) {
                method=req.getParameter("X:method").toUpperCase();
            }else if (req.getParameter("X-method")!=null) {
                method=req.getParameter("X-method").toUpperCase();
            }else if (req.getHeader("X-HTTP-Override-Method")!=null) {
                method=req.getHeader("X-HTTP-Override-Method").toUpperCase();
            }else
                method=req.getMethod();

            Enumeration en = req.getParameterNames();
            while (en.hasMoreElements()) {
                String name =  (String) en.nextElement();
                String lowername=name.toLowerCase();

                // X-Format=json is stored under x-format, so getHeader("X-FORMAT") finds it while
                // getParameter never does; only the first value of a repeated parameter is kept.
                if (lowername.startsWith("x-") || lowername.startsWith("x:")) {
                    if (lowername.startsWith("x-"))
                        lowerHeaders.put(lowername,req.getParameter(name));
                } else
                    headers.put(name, req.getParameter(name));
            }

            en = req.getHeaderNames();
            while (en.hasMoreElements()) {
                String name =  (String) en.nextElement();
                String lowername=name.toLowerCase();

                // Real headers go in after parameters, so a real header replaces an x- parameter
                // of the same lowercased name.
                lowerHeaders.put(lowername,req.getHeader(name));
            }
        }
    }

    @Override
    public String getMethod() {
        ensureParsed();
        return method;
    }

    @Override
    public String getParameter(String s) {
        ensureParsed();
        // Reads the filtered table, so x- and x: parameters return null here even though the
        // wrapped request holds them.
        return headers.get(s);
    }

    @Override
    public String getHeader(String s) {
        ensureParsed();
        javax.servlet.http.HttpServletRequest req=(javax.servlet.http.HttpServletRequest)getRequest();
		// The lowercased lookup comes first, then the wrapped req.getHeader. Only the four names
		// below fall back to req.getParameter.
		String val = (String) lowerHeaders.get(s.toLowerCase());
		if (val == null)
            val = req.getHeader(s);
		if ((val == null) && (s.equalsIgnoreCase("X-login") || s.equalsIgnoreCase("X-password") || s.equalsIgnoreCase("X-token") || s.equalsIgnoreCase("X-format")))
            val = req.getParameter(s);
		return val;
    }

    @Override
    public Map getParameterMap() {
        ensureParsed();
        // Each name maps to a one-element array because the table keeps a single value per name.
        Map<String,String[]> map=new HashMap<>();
        for (Map.Entry<String,String> e : headers.entrySet())
            map.put(e.getKey(), new String[]{e.getValue()});
        return map;
    }

    @Override
    public Enumeration getParameterNames() {
        ensureParsed();
        return headers.keys();
    }
}
