package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.ui.rest.nga.data.Card;

/**
 * Supplies the card part of the client state; it is refreshed only for EVENTS_ALL.
 */
public interface UIResource$ClientResource$CardResource {
	public Card get(UIResource$UIState state, g session, String partner);
}
