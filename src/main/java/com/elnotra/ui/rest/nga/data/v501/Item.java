/*
 * A name, value and media type, all strings that stay null until set; it is the element type of
 * the item lists in List and MetaData.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Item {

	protected String mediaType;
	protected String name;
	protected String value;

	public String getMediaType() {
		return mediaType;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setMediaType(String value) {
		this.mediaType = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
