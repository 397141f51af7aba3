/*
 * Result record with an Integer code, a detail message and a location string; the code stays null
 * rather than 0 when unset.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Response {

	protected Integer code;
	protected String detail;
	protected String location;

	public Integer getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	public String getLocation() {
		return location;
	}

	public void setCode(Integer value) {
		this.code = value;
	}

	public void setDetail(String value) {
		this.detail = value;
	}

	public void setLocation(String value) {
		this.location = value;
	}

}
