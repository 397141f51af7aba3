/*
 * Holds a provider list and a count, and links to neighbouring Providers objects through next and
 * prev.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Providers extends Endpoint {

	protected int count;
	protected java.util.List<Provider> provider;
	/**
	 * setNext does not set the other object's prev, so callers that need to walk both ways must
	 * link both directions themselves.
	 */
	protected Providers next;
	protected Providers prev;

	public int getCount() {
		return count;
	}

	public Providers getNext() {
		return next;
	}

	public Providers getPrev() {
		return prev;
	}

	public java.util.List<Provider> getProvider() {
		if (provider == null) {
			provider = new ArrayList<Provider>();
		}
		return this.provider;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public void setNext(Providers value) {
		this.next = value;
	}

	public void setPrev(Providers value) {
		this.prev = value;
	}

}
