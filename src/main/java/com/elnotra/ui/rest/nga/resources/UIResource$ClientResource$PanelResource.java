package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.data.Panel;

/**
 * Supplies the panel part; it is refreshed only for sessions of version 3.3 or later.
 */
public interface UIResource$ClientResource$PanelResource {
	public Panel get(UIResource$UIState state, g session, String partner);
}
