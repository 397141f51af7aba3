package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.data.HvwData;

/**
 * Supplies the HVW data part, which the refresh reloads after the state is marked loaded.
 */
public interface UIResource$ClientResource$HvwDataResource {

	public HvwData get(UIResource$UIState state, g session, String partner);
}
