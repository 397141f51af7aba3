package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents a single device data entry. A device data entry can represent
 * an action or state of the device.
 */
public class Entry {

	/**
	 * Entry is not an Endpoint, so it declares its own href and has no functions or embed.
	 */
	protected String id;
	protected Cause cause;
	protected String value;
	/**
	 * Null until setLastValue is called. There is no lazy default here, unlike metaData.
	 */
	protected Entry$LastValue lastValue;
	protected List<MetaData> metaData;
	protected String mediaType;
	protected String name;
	protected String function;
	protected Mode mode;
	protected String instance;
	/**
	 * Primitive, so an unset timestamp reads as 0.
	 */
	protected long ts;
	protected Channel channel;
	protected String href;
	/**
	 * Boxed, so null means no error code was set, which is distinct from an error code of 0.
	 */
	protected Integer error;
	protected String deviceIndex;

	/**
	 * The alpha-numeric string unique to this device for this device data
	 * entry.
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * Name (path) of the resource on the internal service bus to which these
	 * events were submitted.
	 * 
	 * @return
	 */
	public String getHref() {
		return href;
	}

	public String getDeviceIndex() {
		return deviceIndex;
	}

	/**
	 * Indicates a reported value for the associated timestamp.
	 * 
	 * @return
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Whether this reported value was 'set' via the actuator or 'reported' by
	 * the actual device.
	 * 
	 * @return
	 */
	public Mode getMode() {
		return mode;
	}

	public String getFunction() {
		return function;
	}

	public Cause getCause() {
		return cause;
	}

	public Integer getError() {
		return error;
	}

	public long getTs() {
		return ts;
	}

	/**
	 * The MIME type for this entry.
	 * 
	 * @return
	 */
	public String getMediaType() {
		return mediaType;
	}

	public String getInstance() {
		return instance;
	}

	/**
	 * Lazily created and never null. There is no setter, so metadata is added through the returned
	 * list.
	 */
	public List<MetaData> getMetaData() {
		if (metaData == null) {
			metaData = new ArrayList<MetaData>();
		}
		return this.metaData;
	}

	/**
	 * java.lang.String is the same type as the plain String used elsewhere.
	 */
	public java.lang.String getName() {
		return name;
	}

	public Entry$LastValue getLastValue() {
		return lastValue;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setId(String value) {
		this.id = value;
	}

	public void setHref(String value) {
		this.href = value;
	}

	public void setDeviceIndex(String value) {
		this.deviceIndex = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setMode(Mode value) {
		this.mode = value;
	}

	public void setFunction(String value) {
		this.function = value;
	}

	public void setCause(Cause value) {
		this.cause = value;
	}

	public void setError(Integer value) {
		this.error = value;
	}

	public void setTs(long value) {
		this.ts = value;
	}

	public void setMediaType(String value) {
		this.mediaType = value;
	}

	public void setInstance(String value) {
		this.instance = value;
	}

	public void setName(java.lang.String value) {
		this.name = value;
	}

	public void setLastValue(Entry$LastValue value) {
		this.lastValue = value;
	}

	public void setChannel(Channel value) {
		this.channel = value;
	}

}
