package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.Door;

import java.io.IOException;

/**
 * Supplies the door part and its event handling; used for sessions of version 3.0 or later.
 */
public interface UIResource$ClientResource$DoorResource {
	public Door get(UIResource$UIState state, g session, String partner) throws IOException,
			ClassNotFoundException;

	void processEvents(UIResource$UIState state, AbstractUIRestService$SiteEvents siteEvents);
}
