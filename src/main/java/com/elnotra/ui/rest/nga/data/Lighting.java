package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Lighting appliances.
 * 
 */
public class Lighting extends GroupObject {
	protected List<LightingItem> items;

	/**
	 * Gets the value of the items property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;LightingItem&gt; }
	 *     
	 */
	public List<LightingItem> getItems() {
		// Lazily created, so getItems() never returns null; there is no setter.
		if (items == null) {
			items = new ArrayList<LightingItem>();
		}
		return this.items;
	}
}
