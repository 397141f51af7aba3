/*
 * One selectable value for a choice list such as Input's, with a Boolean selected flag, so
 * isSelected may return null.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Option {

	protected Boolean selected;
	protected String value;

	public String getValue() {
		return value;
	}

	public Boolean isSelected() {
		return selected;
	}

	public void setSelected(Boolean value) {
		this.selected = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
