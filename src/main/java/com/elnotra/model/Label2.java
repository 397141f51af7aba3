/*
 * Text tied to a code and a language string; accessors store and return values as given, with no
 * lookup or fallback between languages.
 */
package com.elnotra.model;

public class Label2 {

    protected String code;
    protected String language;
    protected String text;

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

}
