/*
 * Carries one REST reply: status, headers, content type, charset, raw body bytes and an optional
 * decoded content object. The body bytes and the content fill each other in. RestClient.getObject
 * decodes the bytes into content, while getBodyBytes serialises the content back to XML when no
 * bytes are held.
 */
package com.elnotra.rest;

import java.util.Map;

// Container to the REST response for use in carrying information
// about the response after an interaction occurs
public class RestResponse {

	Map<String, Object> headers;
	String contentType, charset;
	byte[] bodyBytes;
	int status;
	String errorMessage;
	public Object content;
	public Object getHeader(String name) {
		return headers.get(name);
	}
	
	public Map<String, Object> getHeaders() {
		return headers;
	}

	public int getStatus() {
		return status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getContentType() {
		return contentType;
	}
	
	public String getCharset() {
    	return charset;
	}
	
	public byte[] getBodyBytes()	{
		if (bodyBytes == null && content != null) {
			try {

				// Encoded as UTF-8 and cached in bodyBytes, so later calls reuse these bytes
				// instead of serialising again.
				bodyBytes = RestClient.toString(content, ContentTypes.MIME_TEXT_XML).getBytes("UTF-8");
			} catch (Exception e) {
				throw new IllegalStateException("Serialization exception", e);
			}
		}
		return bodyBytes;
	}
	
	public String getBodyAsString() {
		String result = null;
		try {
			if (bodyBytes == null && content != null) {				
		 		getBodyBytes();
			}
			if (bodyBytes != null) {
				// A null charset falls back to UTF-8.
				result = new String(bodyBytes, charset != null ? charset : "UTF-8");
			} 
		} catch (Exception e) {
			throw new IllegalStateException("Body decoding exception", e);
		}
		return result;
	}
	
}
