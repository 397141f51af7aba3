package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * this class represents a list of events coupled with a timestamp.
 */
public class Events {

	/**
	 * This batch timestamp is separate from each Event's own ts, and nothing here keeps them in
	 * step.
	 */
	protected long ts;
	protected List<Event> eventList;
	protected int count;

	/**
	 * Specifies how many events are in the returned list.
	 * 
	 * @return
	 */
	public int getCount() {
		return count;
	}

	/**
	 * An array of events.
	 * 
	 * @return
	 */
	public List<Event> getEvent() {
		// Never null. count is set apart and may differ from this list's size.
		if (eventList == null) {
			eventList = new ArrayList<Event>();
		}
		return this.eventList;
	}

	/**
	 * Time at which these events were submitted.
	 * 
	 * @return
	 */
	public long getTs() {
		return ts;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTs(long value) {
		this.ts = value;
	}

}
