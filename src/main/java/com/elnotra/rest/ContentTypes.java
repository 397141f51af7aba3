/*
 * Holds the MIME type strings that RestClient compares against when choosing how to encode a
 * request body and decode a response.
 */
package com.elnotra.rest;

public interface ContentTypes {
	String MIME_APPLICATION_XML = "application/xml";
	String MIME_ATOM_XML = "application/atom+xml";
	String MIME_XHTML_XML = "application/xhtml+xml";
	String MIME_XOP_XML = "application/xop+xml";
	String MIME_SVG_XML = "application/svg+xml";
	String MIME_APPLICATION_JSON = "application/json";
	String MIME_FORM_URLENCODED = "application/x-www-form-urlencoded";

	String MIME_JAVA_SERIALIZED = "application/x-java-serialized-object";
	
	String MIME_MULTIPART_FORM = "multipart/form-data";
	String MIME_MULTIPART_RELATED = "multipart/related";
	
	String MIME_OCTET_STREAM = "application/octet-stream";	
	String MIME_PNG = "image/png";
	String MIME_JPEG = "image/jpeg";
	String MIME_MP4 = "video/mp4";
	
	String MIME_TEXT_PLAIN = "text/plain";
	String MIME_TEXT_XML = "text/xml";    
	String MIME_TEXT_JSON = "text/json";
	String MIME_TEXT_JAVASCRIPT = "text/javascript";
	String MIME_TEXT_HTML = "text/html";
	
	/**
	 * Used with String.matches, so it must match the whole value: "text/csv" matches the first
	 * part, "application/atom+xml" the second, while "image/png" matches none.
	 */
	String TEXTUAL_TYPE_PATTERN = "(^text/.*)|(.*xml.*)|(.*json.*)";
}
