/*
 * Records a content type and a type string for an output, both null until their setters run.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Output {

	protected String contentType;
	protected String type;

	public String getContentType() {
		return contentType;
	}

	public String getType() {
		return type;
	}

	public void setContentType(String value) {
		this.contentType = value;
	}

	public void setType(String value) {
		this.type = value;
	}

}
