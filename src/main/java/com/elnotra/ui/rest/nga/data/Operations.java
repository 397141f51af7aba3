package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of operations.
 * 
 */
public class Operations extends RefreshableObject {
	protected List<Operation> operation;

	/**
	 * Gets the value of the operation property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;Operation&gt; }
	 *     
	 */
	public List<Operation> getOperation() {
		// Never returns null: an empty list is made on first read and kept for later calls.
		if (operation == null) {
			operation = new ArrayList<Operation>();
		}
		return this.operation;
	}

}
