package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;

/**
 * Applies site events to history events; the client resource calls it only when it is set.
 */
public interface UIResource$ClientResource$HistoryEventsResource {

	void processEvents(UIResource$UIState state, AbstractUIRestService$SiteEvents siteEvent);
}
