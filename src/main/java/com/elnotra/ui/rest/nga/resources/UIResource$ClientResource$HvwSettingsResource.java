package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.data.HvwSettings;

/**
 * Supplies the HVW settings part; it is refreshed only for EVENTS_ALL.
 */
public interface UIResource$ClientResource$HvwSettingsResource {
	public HvwSettings get(UIResource$UIState state, g session, String partner);
}
