/*
 * Provider counterpart of Profile: Agreements, a ProviderSetting and a lazily created open list of
 * extra objects.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class ProviderProfile {

	protected Agreements agreements;
	protected ProviderSetting setting;
	protected java.util.List<Object> any;

	public Agreements getAgreements() {
		return agreements;
	}

	/**
	 * Returns the same live list on every call, never null.
	 */
	public java.util.List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return this.any;
	}

	public ProviderSetting getSetting() {
		return setting;
	}

	public void setAgreements(Agreements value) {
		this.agreements = value;
	}

	public void setSetting(ProviderSetting value) {
		this.setting = value;
	}

}
