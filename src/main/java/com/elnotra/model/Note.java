/*
 * Holds one free-text note string for ContactDetails.
 */
package com.elnotra.model;

public class Note {

    protected String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
