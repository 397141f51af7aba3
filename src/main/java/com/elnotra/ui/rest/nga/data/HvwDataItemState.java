package com.elnotra.ui.rest.nga.data;

/**
 * HomeView data item state.
 * 
 */
public class HvwDataItemState extends GroupObjectItemState {
	/**
	 * Plain text held as given; null stays null, and nothing trims or checks it.
	 */
	protected String floatTxt;

	/**
	 * Gets the value of the floatTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFloatTxt() {
		return floatTxt;
	}

	/**
	 * Sets the value of the floatTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFloatTxt(String value) {
		this.floatTxt = value;
	}

}
