package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.DoorLock;

import java.io.IOException;

/**
 * Supplies the door lock part and its event handling; used only for version 2.1 sessions.
 */
public interface UIResource$ClientResource$DoorLockResource {
	public DoorLock get(UIResource$UIState state, g session, String partner) throws IOException,
			ClassNotFoundException;

	void processEvents(UIResource$UIState state, AbstractUIRestService$SiteEvents siteEvent);
}
