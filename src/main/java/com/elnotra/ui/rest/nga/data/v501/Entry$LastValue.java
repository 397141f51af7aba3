package com.elnotra.ui.rest.nga.data.v501;

public class Entry$LastValue {
	protected String value;
	/**
	 * Boxed, so null means no duration was set, which is distinct from a duration of 0.
	 */
	protected Long lastDuration;

	/**
	 * Duration for the 'last value' metric.
	 * 
	 * @return
	 */
	public Long getLastDuration() {
		return lastDuration;
	}

	/**
	 * The last reported value.
	 * 
	 * @return
	 */
	public String getValue() {
		return value;
	}

	public void setLastDuration(Long lastDuration) {
		this.lastDuration = lastDuration;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
