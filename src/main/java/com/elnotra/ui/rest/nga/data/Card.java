package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Group object whose getItems lazily creates the CardItem list and returns that live list.
 */
public class Card extends GroupObject {
	protected List<CardItem> items;
	
	public List<CardItem> getItems() {
		if (items == null) { 
			items = new ArrayList<CardItem>();
		}
		return items;
	}	
}
