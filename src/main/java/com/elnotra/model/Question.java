/*
 * Pairs a prompt with its Choice list; nothing here checks that exactly one choice, or any choice,
 * is marked correct.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Question {

    protected List<Choice> choices;
    protected String prompt;

    public List<Choice> getChoices() {
        if (choices == null) {
            choices = new ArrayList<>();
        }
        return this.choices;
    }
    public void setPrompt(String prompt) { this.prompt = prompt; }

    public String getPrompt() {
        return prompt;
    }
}
