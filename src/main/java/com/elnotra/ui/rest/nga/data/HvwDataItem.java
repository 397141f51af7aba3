package com.elnotra.ui.rest.nga.data;

/**
 * HomeView data item.
 * 
 */
public class HvwDataItem extends GroupObjectItem {
	/**
	 * May be null until set; the getter returns it as stored and never creates a default.
	 */
	protected HvwDataItemState state;

	/**
	 * Gets the value of the state property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link HvwDataItemState }
	 *     
	 */
	public HvwDataItemState getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link HvwDataItemState }
	 *     
	 */
	public void setState(HvwDataItemState value) {
		this.state = value;
	}

}
