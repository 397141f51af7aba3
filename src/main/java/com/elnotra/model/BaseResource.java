/*
 * Holds the metadata shared by the resource types that extend it: creation and modification stamps
 * and authors, an href, an embed flag, and endpoint and link collections. Fields are stored
 * without checks, and the two list getters create their lists on first use.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class BaseResource {
    protected Long createdAt;
    protected String createdBy;
    /**
     * Boolean wrapper: isEmbed returns null until set, and unboxing that null into a boolean
     * throws NullPointerException.
     */
    protected Boolean embed;
    protected EndpointList functions;
    protected List<Endpoint> functionList;
    protected String href;
    protected LinkList links;
    protected List<Link> linkList;
    protected Long modifiedAt;
    protected String modifiedBy;

    public Long getCreatedAt() {
        return this.createdAt;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    /**
     * Never returns null, because the list is created on first call and returned live. There is no
     * setter, so callers fill it through this reference. It is separate from the functions field.
     */
    public List<Endpoint> getFunction() {
        if (this.functionList == null) {
            this.functionList = new ArrayList();
        }
        return this.functionList;
    }

    public EndpointList getFunctions() {
        return this.functions;
    }

    public String getHref() {
        return this.href;
    }

    public List<Link> getLink() {
        if (this.linkList == null) {
            this.linkList = new ArrayList();
        }
        return this.linkList;
    }

    public LinkList getLinks() {
        return this.links;
    }

    public Long getModifiedAt() {
        return this.modifiedAt;
    }

    public String getModifiedBy() {
        return this.modifiedBy;
    }

    public Boolean isEmbed() {
        return this.embed;
    }

    public void setCreatedAt(Long l) {
        this.createdAt = l;
    }

    public void setCreatedBy(String str) {
        this.createdBy = str;
    }

    public void setEmbed(Boolean bool) {
        this.embed = bool;
    }

    public void setFunctions(EndpointList endpointList) {
        this.functions = endpointList;
    }

    public void setHref(String str) {
        this.href = str;
    }

    public void setLinks(LinkList linkList) {
        this.links = linkList;
    }

    public void setModifiedAt(Long l) {
        this.modifiedAt = l;
    }

    public void setModifiedBy(String str) {
        this.modifiedBy = str;
    }
}
