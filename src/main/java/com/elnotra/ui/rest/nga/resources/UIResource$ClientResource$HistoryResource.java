package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.History;

/**
 * Supplies the history part; it is refreshed only for EVENTS_ALL and applies site events.
 */
public interface UIResource$ClientResource$HistoryResource {

	public History get(UIResource$UIState state, g session, String partner);

	void processEvents(UIResource$UIState state, AbstractUIRestService$SiteEvents siteEvent);
}
