/*
 * Holds a nullable count and a list of Item; the class name shadows java.util.List, which is why
 * the field type is written fully qualified.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class List {

	protected Integer count;
	protected java.util.List<Item> item;

	public Integer getCount() {
		return count;
	}

	public java.util.List<Item> getItem() {
		if (item == null) {
			item = new ArrayList<Item>();
		}
		return this.item;
	}

	public void setCount(Integer value) {
		this.count = value;
	}

}
