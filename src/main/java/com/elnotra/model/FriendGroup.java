/*
 * Groups Friend objects in a live list created on first access, and marks the group archived with
 * a boxed flag that is null until set.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class FriendGroup extends BaseResource {

    protected List<Friend> members;
    protected Boolean archived;

    public List<Friend> getMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        return this.members;
    }
    public void setArchived(Boolean archived) { this.archived = archived; }

    public Boolean getArchived() {
        return archived;
    }
}
