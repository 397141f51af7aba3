/*
 * Holds one URL string, stored without parsing or validation.
 */
package com.elnotra.model;

public class Website {

    protected String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
