/*
 * Splits a person's name into six independent strings: prefix, given, middle, family, suffix and
 * nickname. Nothing here builds a full name from them, and each part stays null until set, so any
 * formatter must skip the missing parts.
 */
package com.elnotra.model;

public class PersonName2 {

    protected String prefix;
    protected String given;
    protected String middle;
    protected String family;
    protected String suffix;
    protected String nickname;

    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getGiven() { return given; }
    public void setGiven(String given) { this.given = given; }
    public String getMiddle() { return middle; }
    public void setMiddle(String middle) { this.middle = middle; }
    public String getFamily() { return family; }
    public void setFamily(String family) { this.family = family; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }

}
