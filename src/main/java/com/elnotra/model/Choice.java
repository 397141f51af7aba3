/*
 * Represents one answer option with its text and two boxed flags, selected and correct, which stay
 * null until set and are not checked against each other here.
 */
package com.elnotra.model;

public class Choice {

    protected String text;
    protected Boolean selected;
    protected Boolean correct;

    public String getText() { return text; }
    public void setSelected(Boolean selected) { this.selected = selected; }
    public void setText(String text) { this.text = text; }

    public Boolean getSelected() {
        return selected;
    }
    public void setCorrect(Boolean correct) { this.correct = correct; }

    public Boolean getCorrect() {
        return correct;
    }
}
