package com.elnotra.ui.rest.nga.data.v501;

/**
 * This represents a collection of device instance history data entries.
 */
public class EntryTables extends Endpoint {

	/**
	 * Each table is a separate Entries object and stays null until set. Nothing here sorts
	 * history, so its descending time order depends on whoever fills it.
	 */
	protected Entries current;
	protected Entries pending;
	protected Entries history;

	/**
	 * A current device data entry that reports the current state.
	 * 
	 * @return
	 */
	public Entries getCurrent() {
		return current;
	}

	/**
	 * An ordered list of device data entries in descending order of time.
	 * 
	 * @return
	 */
	public Entries getHistory() {
		return history;
	}

	/**
	 * A pending list of device data entries that have not reported the current
	 * state.
	 * 
	 * @return
	 */
	public Entries getPending() {
		return pending;
	}

	public void setCurrent(Entries current) {
		this.current = current;
	}

	public void setHistory(Entries history) {
		this.history = history;
	}

	public void setPending(Entries pending) {
		this.pending = pending;
	}

}
