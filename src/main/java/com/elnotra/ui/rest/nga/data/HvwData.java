package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeView data.
 * 
 */
public class HvwData extends SingletonObject {
	protected List<HvwDataItem> items;

	/**
	 * Gets the value of the items property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;HvwDataItem&gt; }
	 *     
	 */
	public List<HvwDataItem> getItems() {
		// Created on first read, so this getter never returns null; add to the returned list.
		if (items == null) {
			items = new ArrayList<HvwDataItem>();
		}
		return this.items;
	}
}
