/*
 * Implementations return the caller's Token from session, client, cookie and path details, decide
 * whether a token may use a path, and report whether they are enabled for a RestService.
 */
package com.elnotra.rest;

import javax.servlet.http.Cookie;

public interface UserAuthorizer {
    public String getName();
    public Token getRequestUser(String sessionKey, String ipAddress, String userAgent, long assetId, String path, Cookie[] cookies, RequestWrapper request, RequestPath requestPath);
    public boolean allowed(Token session, RequestWrapper request, String path);
    public boolean isEnabled(RestService registry);
}
