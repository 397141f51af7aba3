/*
 * Decides whether Apache HttpClient resends a request after an IOException: never for timeouts,
 * unknown hosts, refused connections or SSL errors, otherwise only for requests without a body.
 */
package com.elnotra.module.vpm.player;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class HttpRetryHandler implements HttpRequestRetryHandler {
    int maxRetries;
    public HttpRetryHandler(int retries) { maxRetries = retries; } 
    public boolean retryRequest(
            IOException ex,
            int executionCount,
            HttpContext context) {
        // executionCount is the number of attempts made so far, so with maxRetries 3 the failures
        // of attempts 1 to 3 are retried and the fourth failure is final.
        if (executionCount > maxRetries) {
            // Do not retry if over max retry count
            return false;
        }
        if (ex instanceof InterruptedIOException) {
            // Timeout
            return false;
        }
        if (ex instanceof UnknownHostException) {
            // Unknown host
            return false;
        }
        if (ex instanceof ConnectException) {
            // Connection refused
            return false;
        }
        if (ex instanceof SSLException) {
            // SSL handshake exception
            return false;
        }
        HttpRequest request = (HttpRequest) context.getAttribute(
                ExecutionContext.HTTP_REQUEST);
        // Requests that carry an entity, such as POST or PUT, are not resent, because their body
        // may already have been processed.
        boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
        if (idempotent) {
            // Retry if the request is considered idempotent
            return true;
        }
        return false;
    }
}
