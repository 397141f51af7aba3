/*
 * Holds a title, zone and rule as plain strings on top of BaseResource; none of them is parsed or
 * checked here.
 */
package com.elnotra.model;

public class Schedule extends BaseResource {

    protected String title;
    protected String zone;
    protected String rule;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getZone() { return zone; }
    public void setZone(String zone) { this.zone = zone; }
    public String getRule() { return rule; }
    public void setRule(String rule) { this.rule = rule; }
}
