/*
 * Holds a POST result: a status code that starts at 200, a mutable header map and an optional
 * result object.
 */
package com.elnotra.ui.rest.nga.resources;

import java.util.HashMap;

public class PostResponse {

	public static String ERROR_MESSAGE_HEADER = "icErrorCode";

	int	code = 200;
	HashMap<String,String> headers = new HashMap<String,String>();
	Object object = null;

	public PostResponse() {
		super();
	}

	public PostResponse(int status) {
		this.code = status;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The error message is the value of the icErrorCode header, or null when that header is
	 * absent.
	 */
	public String getErrorMessage() {
		return headers.get(ERROR_MESSAGE_HEADER );
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public Object getObject() {
		return object;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setObject(Object object) {
		this.object = object;
	}

}
