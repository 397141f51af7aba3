package com.elnotra.ui.rest.nga.data;

import com.elnotra.model.BaseResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Client with its item lists.
 * 
 */
public class OldClient extends BaseResource {
	/**
	 * Lazily created list with no setter; fill it through getList(), which never returns null.
	 */
	protected List<ItemList> list;
	/**
	 * Boxed Long; null means not set, and unboxing null throws.
	 */
	protected Long ts;

	/**
	 * Gets the value of the list property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;ItemList&gt; }
	 *     
	 */
	public List<ItemList> getList() {
		if (list == null) {
			list = new ArrayList<ItemList>();
		}
		return this.list;
	}

	/**
	 * Gets the value of the ts property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Long }
	 *     
	 */
	public Long getTs() {
		return ts;
	}

	/**
	 * Sets the value of the ts property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Long }
	 *     
	 */
	public void setTs(Long value) {
		this.ts = value;
	}

}
