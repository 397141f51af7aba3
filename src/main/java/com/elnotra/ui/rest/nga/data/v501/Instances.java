/*
 * Wraps a count and a list of Instance objects.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Instances extends Endpoint {

	/**
	 * Set on its own; nothing here keeps it equal to getInstance().size().
	 */
	protected int count;
	protected java.util.List<Instance> instance;

	public int getCount() {
		return count;
	}

	public java.util.List<Instance> getInstance() {
		if (instance == null) {
			instance = new ArrayList<Instance>();
		}
		return this.instance;
	}

	public void setCount(int value) {
		this.count = value;
	}

}
