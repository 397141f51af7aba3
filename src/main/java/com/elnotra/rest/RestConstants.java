/*
 * Shared constants for the REST protocol: BASE_PATH is the default used by setBasePath, and the X-
 * headers carry credentials; invoke sends X-login with X-password and X-expires or with X-token,
 * and debug output masks the X-password and X-token values.
 */
package com.elnotra.rest;

public interface RestConstants {
	String BASE_PATH = "/rest";
	String CHARSET_UTF8 = "UTF-8";
	
	/* Headers */
	String HEADER_VERSION = "X-version";
	String HEADER_LOGIN = "X-login";
	String HEADER_PASSWORD = "X-password";
	String HEADER_TOKEN = "X-token";
	String HEADER_EXPIRES = "X-expires";
	String HEADER_REQUEST_ID = "X-requestID";	
	String HEADER_FORMAT = "X-format";
	String HEADER_ERROR_NAME = "X-errorName";
	String HEADER_IC_ERROR_CODE = "X-icErrorCode";
	String HEADER_ERROR = "X-error";
	String HEADER_DOC = "X-doc";	
	String HEADER_CALLBACK = "X-callback";
	String HEADER_STATUS = "X-status";
	String HEADER_EXCLUDE = "X-exclude";
	String HEADER_EXPAND = "X-expand";
	String HEADER_EXPAND_FUNCTIONS = "X-expandFunctions";
	String FORMAT_JSON = "json";
	String FORMAT_XML = "xml";
	String NETWORK = "network";
}
