/*
 * Named rule holding an expression string and two Boolean flags.
 */
package com.elnotra.model;

public class Rule {

    protected String name;
    /**
     * Boxed Booleans can be null as well as true or false, so check before unboxing; the
     * expression is only stored, never evaluated here.
     */
    protected Boolean required;
    protected String expression;
    protected Boolean enabled;

    public String getName() {
        return name;
    }

    public void setEnabled(Boolean value) {
        this.enabled = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getExpression() {
        return expression;
    }

    public void setRequired(Boolean value) {
        this.required = value;
    }

    public void setExpression(String value) {
        this.expression = value;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getRequired() {
        return required;
    }

}
