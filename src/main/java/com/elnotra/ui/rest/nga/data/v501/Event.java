package com.elnotra.ui.rest.nga.data.v501;

/**
 * this class represents a value coupled with a timestamp.
 */
public class Event {

	/**
	 * Event is not an Endpoint, so href is declared here. The primitive ts reads as 0 when unset.
	 */
	protected long ts;
	protected String value;
	protected String href;
	protected String mediaType;

	/**
	 * Name (path) of the resource on the internal service bus to which these
	 * events were submitted.
	 * 
	 * @return
	 */
	public String getHref() {
		return href;
	}

	/**
	 * The MIME type for this event.
	 * 
	 * @return
	 */
	public String getMediaType() {
		return mediaType;
	}

	public long getTs() {
		return ts;
	}

	/**
	 * Indicates a reported event against a defined (href) endpoint for the
	 * associated timestamp.
	 * 
	 * @return
	 */
	public String getValue() {
		return value;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public void setMediaType(String value) {
		this.mediaType = value;
	}

	public void setTs(long value) {
		this.ts = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
