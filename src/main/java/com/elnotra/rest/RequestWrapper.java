/*
 * Gives handlers a per-request view of an HttpServletRequest together with the RestService, the
 * matched RequestPath and the request's session. The constructor creates or fetches the session
 * and captures the whole body and its metadata as a single Part stored under the empty name,
 * turning any failure into an ApiException with status 400. Attributes set and read here go to the
 * session, not the request, and parameter lookups fall back to extraParams.
 */
package com.elnotra.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * Encapsulates a complete request
 */
public class RequestWrapper {

    private static final Log LOG = RestClient.getLog(RequestWrapper.class);
    RestService context;
    javax.servlet.http.HttpServletRequest request;
    javax.servlet.http.HttpSession session;
    Map<String, Part> parts;
    RequestPath handler;
    Map<String, String> extraParams;

    public RequestWrapper(RestService context, javax.servlet.http.HttpServletRequest request, RequestPath handler) {
        this.context = context;
        this.request = request;
        this.handler = handler;
        this.session = request.getSession();
        try {
            parts = new HashMap<>();
            // The If-None-Match header value becomes the part's etag, so writeTo sends it back as
            // ETag, and the Last-Modified date header becomes lastModified.
            parts.put("", new Part(null, request.getInputStream(), request.getContentLength(), request.getContentType(),
                    request.getCharacterEncoding(), request.getDateHeader("Last-Modified"), request.getHeader("If-None-Match")));
        } catch (Exception ex) {
            LOG.error("Error in parsing multipart request", ex);
            throw new ApiException(400, "Request processing error");
        }
    }

    public String getMethod() {
        return request.getMethod();
    }

    public String getHeader(String name) {
        return request.getHeader(name);
    }

    public void setAttribute(String name, Object value) {
        session.setAttribute(name, value);
    }

    public String encodeParameters(String... excluding) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        List<String> exclude = Arrays.asList(excluding);
        for (Enumeration<String> en = request.getParameterNames(); en.hasMoreElements(); ) {
            String key = en.nextElement();
            if (!exclude.contains(key)) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Keys are appended as they are and values URL-encoded as UTF-8, joined by "&":
                // parameters a="x y" and b="1" with "b" excluded give "a=x+y".
                sb.append(key).append("=").append(URLEncoder.encode(request.getParameter(key), "UTF-8"));
            }
        }
        return sb.toString();
    }

    void setHandler(RequestPath handler) {
        this.handler = handler;
    }

    public Object getAttribute(String name) {
        return session.getAttribute(name);
    }

    public String getRequestUrl() {
        return request.getContextPath() + request.getServletPath();
    }

    public String getQueryString() {
        return request.getPathInfo();
    }

    public String getParameter(String id) {
        String ret = request.getParameter(id);
        // extraParams is consulted only when the request itself has no value for the name.
        return ret == null && extraParams != null ? extraParams.get(id) : ret;
    }

    public String getCharacterEncoding() {
        return request.getCharacterEncoding();
    }

    public Part getPart(String id) {
        // A null or empty id returns the sole part when the map holds exactly one, and null
        // otherwise; other ids are looked up by name.
        return id == null || id.length() == 0 ? parts.size() == 1 ? parts.values().iterator().next() : null : parts
                .get(id);
    }

    public String getContentType() {
        return request.getContentType();
    }

    public Locale getLocale() {
        return request.getLocale();
    }

    public RestService getContext() {
        return context;
    }

    public javax.servlet.http.HttpServletRequest getRequest() {
        return request;
    }

    public RequestPath getHandler() {
        return handler;
    }
}
