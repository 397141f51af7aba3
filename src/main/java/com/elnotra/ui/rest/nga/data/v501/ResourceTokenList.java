/*
 * Extends List with a bundles string on top of the inherited count and Item list.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class ResourceTokenList extends List {

	protected String bundles;

	public String getBundles() {
		return bundles;
	}

	public void setBundles(String value) {
		this.bundles = value;
	}

}
