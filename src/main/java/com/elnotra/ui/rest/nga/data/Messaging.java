package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Messaging warning list.
 * 
 */
public class Messaging extends SingletonObject {
	protected List<MessagingItem> items;

	/**
	 * Gets the value of the items property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;MessagingItem&gt; }
	 *     
	 */
	public List<MessagingItem> getItems() {
		// Created on first read, so the list is never null; add warnings through the returned
		// list.
		if (items == null) {
			items = new ArrayList<MessagingItem>();
		}
		return this.items;
	}

}
