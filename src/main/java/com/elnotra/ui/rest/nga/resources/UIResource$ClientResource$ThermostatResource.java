package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.Thermostat;

import java.io.IOException;

/**
 * Supplies the thermostat part of the client state and applies site events to it.
 */
public interface UIResource$ClientResource$ThermostatResource {
	public Thermostat get(UIResource$UIState state, g session, String partner) throws IOException,
			ClassNotFoundException;

	void processEvents(UIResource$UIState state, AbstractUIRestService$SiteEvents siteEvents);
}
