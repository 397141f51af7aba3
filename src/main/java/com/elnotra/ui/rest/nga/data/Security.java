package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Security state and items.
 * 
 */
public class Security extends SingletonObject {
	/**
	 * items is created lazily and never null, but state has no such default and stays null until
	 * set.
	 */
	protected List<SecurityItem> items;
	protected SecurityState state;

	/**
	 * Gets the value of the items property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;SecurityItem&gt; }
	 *     
	 */
	public List<SecurityItem> getItems() {
		if (items == null) {
			items = new ArrayList<SecurityItem>();
		}
		return this.items;
	}

	/**
	 * Gets the value of the state property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SecurityState }
	 *     
	 */
	public SecurityState getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SecurityState }
	 *     
	 */
	public void setState(SecurityState value) {
		// Replaces the state object outright.
		this.state = value;
	}

}
