/*
 * HTTP verb constants; fromValue uses valueOf, so only exact upper-case names such as "GET" are
 * accepted.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum Method {

	GET,
	DELETE,
	POST,
	PUT;

	public static Method fromValue(String v) {
		return valueOf(v);
	}

	public String value() {
		return name();
	}

}
