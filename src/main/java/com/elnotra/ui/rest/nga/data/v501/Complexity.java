package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Complexity extends Endpoint {
	
	/**
	 * Holds Rules objects and is created lazily by getRules. count is set separately and need not
	 * match the list size.
	 */
	protected java.util.List<Rules> rules;
	protected int count;
	
	public int getCount() {
		return count;
	}

	/**
     * Gets the value of the rules property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRules().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Rules }
     * 
     * 
     */
	public java.util.List<Rules> getRules() {
		if (rules == null) {
			rules = new ArrayList<>();
		}
		return this.rules;
	}
	
    /**
     * Sets the value of the count property.
     * 
     */
	public void setCount(int value) {
		this.count = value;
	}
}
