/*
 * Describes a named item that points up to a parent LinkedItem and down to an ItemTree of
 * children, so LinkedItem and ItemTree refer to each other. Neither setter updates the other side,
 * so callers must set both links themselves to keep the structure consistent, for example adding
 * an item to an ItemTree's entries does not set its parent.
 */
package com.elnotra.model;

public class LinkedItem extends BaseResource {

    protected String name;
    protected String description;
    protected SessionInfo meta;
    protected LinkedItem parent;
    protected ItemTree children;
    /**
     * Primitive, so it is 0 until set.
     */
    protected long modifiedAt2;

    public String getName() { return name; }
    public void setModifiedAt2(long modifiedAt2) { this.modifiedAt2 = modifiedAt2; }
    public void setParent(LinkedItem parent) { this.parent = parent; }
    public void setMeta(SessionInfo meta) { this.meta = meta; }
    public void setChildren(ItemTree children) { this.children = children; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public SessionInfo getMeta() {
        return meta;
    }
    public LinkedItem getParent() { return parent; }
    public ItemTree getChildren() { return children; }

    public long getModifiedAt2() {
        return modifiedAt2;
    }
}
