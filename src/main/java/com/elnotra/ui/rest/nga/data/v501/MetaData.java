/*
 * Stores a name, current value, last value and media type, plus a list of Item entries. The item
 * list has no setter; getItem creates it on the first call and returns the same live list, which
 * callers add to.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class MetaData {

	/**
	 * Kept apart from value; setValue does not copy the old value into it.
	 */
	protected String lastValue;
	protected String mediaType;
	protected String name;
	protected String value;
	protected java.util.List<Item> item;

	public java.util.List<Item> getItem() {
		if (item == null) {
			item = new ArrayList<Item>();
		}
		return this.item;
	}

	public String getLastValue() {
		return lastValue;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setLastValue(String value) {
		this.lastValue = value;
	}

	public void setMediaType(String value) {
		this.mediaType = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
