/*
 * Holds a name and a code with a boxed rank that stays null until set; no ordering between Ranking
 * objects is defined here.
 */
package com.elnotra.model;

public class Ranking {

    protected Integer rank;
    protected String name;
    protected String code;

    public Integer getRank() { return rank; }
    public void setRank(Integer rank) { this.rank = rank; }
    public void setName(String name) { this.name = name; }

    public String getName() {
        return name;
    }
    public void setCode(String code) { this.code = code; }

    public String getCode() {
        return code;
    }
}
