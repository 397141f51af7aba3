/*
 * Holds a quiz title and its Question list, which the getter creates on first call and returns for
 * in-place edits.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Quiz {

    protected List<Question> questions;
    protected String title;

    public List<Question> getQuestions() {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return this.questions;
    }
    public void setTitle(String title) { this.title = title; }

    public String getTitle() {
        return title;
    }
}
