/*
 * Holds up to three Group references in primary, secondary and tertiary slots.
 */
package com.elnotra.model;

public class GroupSet extends BaseResource {
    /**
     * Each slot is null until set and independent of the others, and one Group may sit in several
     * slots.
     */
    protected Group primary;
    protected Group secondary;
    protected Group tertiary;

    public Group getPrimary() {
        return this.primary;
    }

    public void setPrimary(Group group) {
        this.primary = group;
    }

    public Group getSecondary() {
        return this.secondary;
    }

    public void setSecondary(Group group) {
        this.secondary = group;
    }

    public Group getTertiary() {
        return this.tertiary;
    }

    public void setTertiary(Group group) {
        this.tertiary = group;
    }
}
