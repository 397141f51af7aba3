/*
 * Links to another person only by name, through a relation type string and the related name, with
 * no reference to another object.
 */
package com.elnotra.model;

public class Relationship {

    protected String relationType;
    protected String relatedName;

    public String getRelationType() { return relationType; }
    public void setRelationType(String relationType) { this.relationType = relationType; }
    public String getRelatedName() { return relatedName; }
    public void setRelatedName(String relatedName) { this.relatedName = relatedName; }
}
