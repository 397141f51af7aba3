/*
 * Extends ContactList with one text field, stored and returned unchanged.
 */
package com.elnotra.model;

public class Comment extends ContactList {

    protected String text;

    public void setText(String text) { this.text = text; }

    public String getText() {
        return text;
    }
}
