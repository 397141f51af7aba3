/*
 * Holds label, reference and context strings for one entry of a ReferenceBook list; no value is
 * validated or defaulted.
 */
package com.elnotra.model;

public class ContactReference {

    protected String label;
    protected String reference;
    protected String context;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
}
