/*
 * Holds Pref entries in a lazily created list, plus a count set independently of that list's size.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Preferences extends Endpoint {

	protected int count;
	protected java.util.List<Pref> pref;

	public int getCount() {
		return count;
	}

	public java.util.List<Pref> getPref() {
		if (pref == null) {
			pref = new ArrayList<Pref>();
		}
		return this.pref;
	}

	public void setCount(int value) {
		this.count = value;
	}

}
