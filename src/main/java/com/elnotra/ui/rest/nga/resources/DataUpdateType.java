/*
 * Enumerates data update kinds; toString gives each one's lowercase string, such as "merge" for
 * MERGE.
 */
package com.elnotra.ui.rest.nga.resources;

public enum DataUpdateType {
	REPLACE_ITEM("replaceitem"),
	REPLACE_ALL("replaceall"),
	REPLACE_OBJECT("replaceobject"),
	MERGE("merge");

	private String value;

	private DataUpdateType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
