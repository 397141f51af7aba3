/*
 * A href paired with a value string, both null until set.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Link {

	protected String href;
	protected String value;

	public String getHref() {
		return href;
	}

	public String getValue() {
		return value;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
