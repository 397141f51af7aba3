/*
 * Generic item with text fields and an untyped value; it does not extend BaseResource.
 */
package com.elnotra.model;

public class Item2 {
    protected String code;
    protected String description;
    protected String title;
    protected String type;
    /**
     * Plain string; no URL syntax is checked.
     */
    protected String url;
    /**
     * Object-typed, so readers must check the runtime class before casting, and a wrong cast
     * throws ClassCastException. Nothing here links type to the class of value.
     */
    protected Object value;

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object obj) {
        this.value = obj;
    }

    public void setType(String str) {
        this.type = str;
    }

    public String getType() {
        return this.type;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public String getDescription() {
        return this.description;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public String getCode() {
        return this.code;
    }
}
