/*
 * An Endpoint subtype carrying only a name.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Partner extends Endpoint {

	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

}
