package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents the functions for a device.
 */
public class Functions {

	protected List<Function> functionList;
	protected int count;

	/**
	 * Specifies how many functions are in the returned list.
	 * 
	 * @return
	 */
	public int getCount() {
		return count;
	}

	/**
	 * An array of device functions.
	 * 
	 * @return
	 */
	public List<Function> getFunction() {
		// Never null. count comes only from setCount and is not updated when functions are added.
		if (functionList == null) {
			functionList = new ArrayList<Function>();
		}
		return this.functionList;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
