package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents a collection of all group types for the account.
 */
public class GroupTypes extends Endpoint {

	protected List<GroupType> groupTypeList;
	protected int count;

	public int getCount() {
		return count;
	}

	/**
	 * An array of group types.
	 * 
	 * @return
	 */
	public List<GroupType> getGroupType() {
		// Never null. The live list is returned, and count is not derived from it.
		if (groupTypeList == null) {
			groupTypeList = new ArrayList<GroupType>();
		}
		return this.groupTypeList;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
