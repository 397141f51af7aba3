package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One node in a linked structure with a parent link, a next-sibling link, a depth level and a
 * child list whose elements are Command2.
 */
public class TreeNode extends BaseResource {

    protected TreeNode parent;
    protected List<Command2> children;
    protected TreeNode nextSibling;
    /**
     * Set by callers rather than derived from the parent chain, so it can disagree with the real
     * depth.
     */
    protected int level;

    public TreeNode getParent() {
        return parent;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public List<Command2> getChildren() {
        if (children == null) {
            children = new ArrayList<Command2>();
        }
        return this.children;
    }

    public void setNextSibling(TreeNode nextsibling) {
        this.nextSibling = nextsibling;
    }

    public TreeNode getNextSibling() {
        return nextSibling;
    }

    public int getLevel() {
        return level;
    }

}
