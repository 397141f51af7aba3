package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.data.Site;

/**
 * Supplies the site part of the client state, which a refresh reloads before any other part.
 */
public interface UIResource$ClientResource$SiteResource {
	public Site get(UIResource$UIState state, g session, String partner);
}
