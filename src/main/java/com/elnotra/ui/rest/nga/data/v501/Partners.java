/*
 * Holds a partner list plus a separately set count; the count is a primitive int that defaults to
 * 0 and is not tied to the list size.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Partners extends Endpoint {

	protected int count;
	protected java.util.List<Partner> partner;

	public int getCount() {
		return count;
	}

	public java.util.List<Partner> getPartner() {
		if (partner == null) {
			partner = new ArrayList<Partner>();
		}
		return this.partner;
	}

	public void setCount(int value) {
		this.count = value;
	}

}
