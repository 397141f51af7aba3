/*
 * Holds the LinkedItem entries of one node in a linked structure: parent and next point to other
 * ItemTree objects, and depth is an int the caller keeps up to date.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ItemTree extends BaseResource {

    protected ItemTree parent;
    protected List<LinkedItem> entries;
    protected ItemTree next;
    /**
     * Not computed from parent; it is 0 until set, so keep it in step with setParent by hand.
     */
    protected int depth;

    public ItemTree getParent() { return parent; }
    public void setDepth(int depth) { this.depth = depth; }
    public void setParent(ItemTree parent) { this.parent = parent; }

    public List<LinkedItem> getEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        return this.entries;
    }
    public void setNext(ItemTree next) { this.next = next; }

    public ItemTree getNext() {
        return next;
    }
    public int getDepth() { return depth; }
}
