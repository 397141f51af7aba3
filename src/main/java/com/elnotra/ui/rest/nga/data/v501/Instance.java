/*
 * Carries the data for one instance: the identifiers id, index, name and hwtype, a media type,
 * tags and substate as plain strings, plus nested Points, MetaData and an InstanceStatus. No field
 * is checked on set; each getter returns whatever was last set, or null.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Instance extends Endpoint {

	protected String hwtype;
	protected String id;
	protected String index;
	protected String mediaType;
	protected String name;
	protected Points points;
	protected MetaData metaData;
	/**
	 * Limited to the six InstanceStatus constants; InstanceStatus.fromValue turns a text such as
	 * "offline" into one.
	 */
	protected InstanceStatus status;
	protected String substate;
	protected String tags;

	public String getHwtype() {
		return hwtype;
	}

	public String getId() {
		return id;
	}

	public String getIndex() {
		return index;
	}

	public String getMediaType() {
		return mediaType;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	public String getName() {
		return name;
	}

	public Points getPoints() {
		return points;
	}

	public InstanceStatus getStatus() {
		return status;
	}

	public String getSubstate() {
		return substate;
	}

	public String getTags() {
		return tags;
	}

	public void setHwtype(String hwtype) {
		this.hwtype = hwtype;
	}

	public void setId(String value) {
		this.id = value;
	}

	public void setIndex(String value) {
		this.index = value;
	}

	public void setMediaType(String value) {
		this.mediaType = value;
	}

	public void setMetaData(MetaData value) {
		this.metaData = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setPoints(Points value) {
		this.points = value;
	}

	public void setStatus(InstanceStatus value) {
		this.status = value;
	}

	public void setSubstate(String value) {
		this.substate = value;
	}

	public void setTags(String value) {
		this.tags = value;
	}

}
