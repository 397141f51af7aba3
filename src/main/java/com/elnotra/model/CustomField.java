/*
 * Describes one user-defined field: a key and value string, a group name, an optional rank and a
 * visibility flag.
 */
package com.elnotra.model;

public class CustomField {

    protected String key;
    protected String value;
    protected String group;
    /**
     * Boxed, so a missing rank stays null; nothing here sorts fields by it.
     */
    protected Integer rank;
    protected Boolean visible;

    public String getKey() { return key; }
    public void setVisible(Boolean visible) { this.visible = visible; }
    public void setRank(Integer rank) { this.rank = rank; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }

    public Integer getRank() {
        return rank;
    }
    public Boolean getVisible() { return visible; }
}
