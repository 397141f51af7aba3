/*
 * Command parameter that describes a free-text input: optional minimum and maximum character
 * counts, a pattern string and a default value, each with a plain getter and setter.
 */
package com.elnotra.ui.rest.nga.data;

public class CommandTextInput extends CommandParam {

    /**
     * Both counts stay null until they are set. Nothing here checks that minChars is at most
     * maxChars or that defaultValue matches regExp.
     */
    protected Integer minChars;
    protected Integer maxChars;
    protected String regExp;
    protected String defaultValue;

    public String getDefaultValue() {
        return defaultValue;
    }

    public Integer getMaxChars() {
        return maxChars;
    }

    public Integer getMinChars() {
        return minChars;
    }

    public String getRegExp() {
        return regExp;
    }

    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    public void setMaxChars(Integer value) {
        this.maxChars = value;
    }

    public void setMinChars(Integer value) {
        this.minChars = value;
    }

    public void setRegExp(String value) {
        this.regExp = value;
    }

}
