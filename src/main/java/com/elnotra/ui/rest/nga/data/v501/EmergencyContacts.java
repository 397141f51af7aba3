/*
 * Wraps an account's emergency contacts as a list with a count that is stored separately.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents all the emergency contacts for the account.
 */
public class EmergencyContacts extends Endpoint {

	protected List<EmergencyContact> emergencyContactList;
	protected int count;

	public int getCount() {
		return count;
	}

	/**
	 * Creates the list on first call and returns the same live instance, so callers add to it
	 * directly; count is not changed by this.
	 */
	public List<EmergencyContact> getEmergencyContact() {
		if (emergencyContactList == null) {
			emergencyContactList = new ArrayList<EmergencyContact>();
		}
		return this.emergencyContactList;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
