/*
 * Holds all groups of an account as a list plus a count.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents all the groups for the account.
 */
public class Groups extends Endpoint {

	protected List<Group> groupList;
	protected int count;

	public int getCount() {
		return count;
	}

	/**
	 * Allocates an empty list on first access; keeping the count in step is left to the caller.
	 */
	public List<Group> getGroup() {
		if (groupList == null) {
			groupList = new ArrayList<Group>();
		}
		return this.groupList;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
