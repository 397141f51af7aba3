package com.elnotra.ui.rest.nga.data;

import com.elnotra.model.BaseResource;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of clients.
 * 
 */
public class OldClients extends BaseResource {
	protected List<OldClient> client;

	/**
	 * Gets the value of the client property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ArrayList&lt;OldClient&gt; }
	 *     
	 */
	public List<OldClient> getClient() {
		// Created on first read, so getClient() never returns null; add clients to the returned
		// list.
		if (client == null) {
			client = new ArrayList<OldClient>();
		}
		return this.client;
	}

}
