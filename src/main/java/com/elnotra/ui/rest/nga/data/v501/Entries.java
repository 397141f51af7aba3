package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents a collection of device data entries.
 */
public class Entries extends Endpoint {

	protected List<Entry> entryList;
	/**
	 * Independent of entryList: setCount does not resize the list, and adding entries does not
	 * change count.
	 */
	protected int count;
	protected String mediaType;
	protected String instance;

	/**
	 * Specifies how many values are in the returned list.
	 * 
	 * @return
	 */
	public int getCount() {
		return count;
	}

	/**
	 * An array of device data entries.
	 * 
	 * @return
	 */
	public List<Entry> getEntry() {
		// Never null. The stored list itself is returned, so additions to it are kept.
		if (entryList == null) {
			entryList = new ArrayList<Entry>();
		}
		return this.entryList;
	}

	public String getInstance() {
		return instance;
	}

	/**
	 * Specifies the type of data inside the entries.
	 * 
	 * @return
	 */
	public String getMediaType() {
		return mediaType;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

}
