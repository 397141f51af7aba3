/*
 * Names the HTTP status codes the client works with, grouped by class; RestClient.invoke compares
 * a response status with STATUS_OK before keeping a returned token and its expiry.
 */
package com.elnotra.rest;

public interface HttpStatus {
	/**
	 * 2xx Success
	 */
	int STATUS_OK = 200;
	int STATUS_CREATED = 201;
	int STATUS_ACCEPTED = 202;
	
	/**
	 * 3xx Redirection
	 */
	int STATUS_NOT_MODIFIED = 304;
	
	/**
	 * 4xx Client Error
	 */
	int STATUS_BAD_REQUEST = 400;
	int STATUS_UNAUTHORIZED = 401;
	int STATUS_FORBIDDEN = 403;
	int STATUS_NOT_FOUND = 404;
	int STATUS_METHOD_NOT_ALLOWED = 405;
	int STATUS_REQUEST_TIMEOUT = 408;
	int STATUS_CONFLICT = 409;
	int STATUS_PAYLOAD_TOO_LARGE = 413;
	
	/**
	 * 5xx Server Error
	 */
	int STATUS_INTERNAL_SERVER_ERROR = 500;
	int STATUS_NOT_IMPLEMENTED = 501;
	int STATUS_BAD_GATEWAY = 502;
	int STATUS_SERVICE_UNAVAILABLE = 503;	
	int STATUS_GATEWAY_TIMEOUT = 504;
}
