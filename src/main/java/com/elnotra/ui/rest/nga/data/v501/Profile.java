/*
 * Combines Agreements, a Setting and an open list of extra objects.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Profile {

	protected Agreements agreements;
	protected Setting setting;
	protected java.util.List<Object> any;

	public Agreements getAgreements() {
		return agreements;
	}

	/**
	 * Never returns null; the list has no setter, so extra entries are added to the returned list
	 * directly.
	 */
	public java.util.List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return this.any;
	}

	public Setting getSetting() {
		return setting;
	}

	public void setAgreements(Agreements value) {
		this.agreements = value;
	}

	public void setSetting(Setting value) {
		this.setting = value;
	}

}
