/*
 * A key and value preference with a nullable overridable flag; isOverridable returns a Boolean, so
 * callers that unbox it must handle null.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Pref {

	protected String key;
	protected Boolean overridable;
	protected String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public Boolean isOverridable() {
		return overridable;
	}

	public void setKey(String value) {
		this.key = value;
	}

	public void setOverridable(Boolean value) {
		this.overridable = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
