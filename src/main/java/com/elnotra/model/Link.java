/*
 * Plain link record with rel, href and title strings; href is kept as given, so relative or
 * malformed values are neither resolved nor rejected.
 */
package com.elnotra.model;

public class Link {

    protected String rel;
    protected String href;
    protected String title;

    public String getRel() {
        return rel;
    }

    public void setRel(String value) {
        this.rel = value;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String value) {
        this.href = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

}
