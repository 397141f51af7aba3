/*
 * Describes one request target: host, region, version and language together with a URL, HTTP
 * method, content type, accept value, token and a lazily created list of zones. Each accessor
 * copies one reference in or out without checks, so the object holds only what its caller set;
 * nothing here builds the URL from host or version or checks that the fields agree.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Endpoint {

    protected String region;
    protected String host;
    protected String version;
    protected String language;
    protected List<Zone> zones;
    /**
     * Token is a plain string returned unchanged by getToken.
     */
    protected String token;
    protected String accept;
    protected String url;
    protected String contentType;
    /**
     * Holds one of four HttpMethod constants; HttpMethod.parse turns an exact upper-case name into
     * one.
     */
    protected HttpMethod method;

    public List<Zone> getZones() {
        if (zones == null) {
            zones = new ArrayList<Zone>();
        }
        return this.zones;
    }

    public void setMethod(HttpMethod value) {
        this.method = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setContentType(String value) {
        this.contentType = value;
    }

    public String getUrl() {
        return url;
    }

    public void setAccept(String value) {
        this.accept = value;
    }

    public String getContentType() {
        return contentType;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public String getAccept() {
        return accept;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getToken() {
        return token;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setRegion(String value) {
        this.region = value;
    }

    public String getVersion() {
        return version;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public String getRegion() {
        return region;
    }

    public String getHost() {
        return host;
    }

}
