/*
 * One data point: a value, href, media type and a long timestamp, plus a free-form content list of
 * any object type.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Point {

	protected java.util.List<Object> content;
	protected String href;
	protected String mediaType;
	/**
	 * Primitive, so an unset timestamp reads as 0.
	 */
	protected long ts;
	protected String value;

	/**
	 * Created on first access and returned live; the elements are typed Object, so readers must
	 * check the type of each entry.
	 */
	public java.util.List<Object> getContent() {
		if (content == null) {
			content = new ArrayList<Object>();
		}
		return this.content;
	}

	public String getHref() {
		return href;
	}

	public String getMediaType() {
		return mediaType;
	}

	public long getTs() {
		return ts;
	}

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
