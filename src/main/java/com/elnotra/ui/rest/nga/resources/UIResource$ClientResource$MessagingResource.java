package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.Messaging;

public interface UIResource$ClientResource$MessagingResource {
	/**
	 * cachedOnly is true while building a partial client and false on a refresh.
	 */
	public Messaging get(UIResource$UIState state, g session, String partner,  boolean cachedOnly);

	void processEvents(UIResource$UIState state, AbstractUIRestService$SiteEvents siteEvents);
}
