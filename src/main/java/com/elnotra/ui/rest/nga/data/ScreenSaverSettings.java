package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen saver settings.
 * 
 */
public class ScreenSaverSettings {
	/**
	 * Here seconds is a boxed Integer, but each item holds its own seconds as a String.
	 */
	protected Integer seconds;
	protected List<ScreenSaverSettingsItems> items;

	/**
	 * Gets the value of the items property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;ScreenSaverSettingsItems&gt; }
	 *     
	 */
	public List<ScreenSaverSettingsItems> getItems() {
		// Lazily created, so getItems() never returns null; no setter exists.
		if (items == null) {
			items = new ArrayList<ScreenSaverSettingsItems>();
		}
		return this.items;
	}

	/**
	 * Gets the value of the seconds property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getSeconds() {
		return seconds;
	}

	/**
	 * Sets the value of the seconds property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setSeconds(Integer value) {
		this.seconds = value;
	}

}
