package com.elnotra.ui.rest.nga.data;

/**
 * Panel state.
 * 
 */
public class PanelState {
	/**
	 * Boxed Booleans: null, true and false are all possible, so test with Boolean.TRUE.equals
	 * rather than unboxing, which throws on null.
	 */
	protected Boolean chime;
	protected Boolean quickExit;

	/**
	 * Gets the value of the chime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isChime() {
		return chime;
	}

	/**
	 * Gets the value of the quickExit property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isQuickExit() {
		return quickExit;
	}

	/**
	 * Sets the value of the chime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setChime(Boolean value) {
		this.chime = value;
	}

	/**
	 * Sets the value of the quickExit property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setQuickExit(Boolean value) {
		this.quickExit = value;
	}

}
