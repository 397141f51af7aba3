package com.elnotra.ui.rest.nga.data;

import com.elnotra.model.BaseResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Named list of items.
 * 
 */
public class ItemList extends BaseResource {
	/**
	 * Created lazily by getItem(); there is no setter, so the list is filled by adding to what
	 * getItem() returns.
	 */
	protected List<ItemList$Item> item;
	protected String name;
	/**
	 * Status and type are plain strings with no checked set of values.
	 */
	protected String status;
	protected String type;

	/**
	 * Gets the value of the item property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;ItemList$Item&gt; }
	 *     
	 */
	public List<ItemList$Item> getItem() {
		// A field never set and a field reset to null both yield a fresh empty list here, never
		// null.
		if (item == null) {
			item = new ArrayList<ItemList$Item>();
		}
		return this.item;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStatus(String value) {
		this.status = value;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setType(String value) {
		this.type = value;
	}

}
