/*
 * Holds eight Group references in fixed named slots from first to eighth, each with its own getter
 * and setter; there is no index-based access, so code that needs slot n must branch on n itself,
 * and any slot may be null.
 */
package com.elnotra.model;

public class SlotSet
    extends BaseResource
{

    /**
     * Slots are independent: setting one never moves or clears another, and the same Group may
     * occupy several slots.
     */
    protected Group first;
    protected Group second;
    protected Group third;
    protected Group fourth;
    protected Group fifth;
    protected Group sixth;
    protected Group seventh;
    protected Group eighth;

    public Group getFirst() {
        return first;
    }

    public void setFirst(Group value) {
        this.first = value;
    }

    public Group getSecond() {
        return second;
    }

    public void setSecond(Group value) {
        this.second = value;
    }

    public Group getThird() {
        return third;
    }

    public void setThird(Group value) {
        this.third = value;
    }

    public Group getFourth() {
        return fourth;
    }

    public void setFourth(Group value) {
        this.fourth = value;
    }

    public Group getFifth() {
        return fifth;
    }

    public void setFifth(Group value) {
        this.fifth = value;
    }

    public Group getSixth() {
        return sixth;
    }

    public void setSixth(Group value) {
        this.sixth = value;
    }

    public Group getSeventh() {
        return seventh;
    }

    public void setSeventh(Group value) {
        this.seventh = value;
    }

    public Group getEighth() {
        return eighth;
    }

    public void setEighth(Group value) {
        this.eighth = value;
    }

}
