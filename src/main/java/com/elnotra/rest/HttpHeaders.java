/*
 * Collects standard HTTP header names as constants, spelled as they appear on the wire; interface
 * fields are implicitly public, static and final, so any class can refer to them without an
 * instance.
 */
package com.elnotra.rest;

public interface HttpHeaders {
	  /**
	   * The first four deal with authentication challenges, cookies and warnings and stand outside
	   * the sorted list below.
	   */
	  String HEADER_WWW_AUTHENTICATE = "WWW-Authenticate";
	  String HEADER_COOKIE = "Cookie";
	  String HEADER_SET_COOKIE = "Set-Cookie";
	  String HEADER_WARNING = "Warning";
	  
	  /**
	   * From here on the names run in alphabetical order, so a new header has a sorted place to
	   * go.
	   */
	  String HEADER_ACCEPT = "Accept";
	  String HEADER_ACCEPT_CHARSET = "Accept-Charset";
	  String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	  String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
	  String HEADER_ALLOW = "Allow";
	  String HEADER_AUTHORIZATION = "Authorization";
	  String HEADER_CACHE_CONTROL = "Cache-Control";
	  String HEADER_CONTENT_ENCODING = "Content-Encoding";
	  String HEADER_CONTENT_LANGUAGE = "Content-Language";
	  String HEADER_CONTENT_LENGTH = "Content-Length";
	  String HEADER_CONTENT_LOCATION = "Content-Location";
	  String HEADER_CONTENT_RANGE = "Content-Range";
	  String HEADER_CONTENT_TYPE = "Content-Type";
	  String HEADER_DATE = "Date";
	  String HEADER_ETAG = "ETag";
	  String HEADER_EXPIRES = "Expires";
	  String HEADER_HOST = "Host";
	  String HEADER_IF_MATCH = "If-Match";
	  String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";
	  String HEADER_IF_NONE_MATCH = "If-None-Match";
	  String HEADER_IF_UNMODIFIED_SINCE = "If-Unmodified-Since";
	  String HEADER_LAST_MODIFIED = "Last-Modified";
	  String HEADER_LOCATION = "Location";
	  String HEADER_RANGE = "Range";
	  String HEADER_USER_AGENT = "User-Agent";
	  String HEADER_VARY = "Vary";
}
