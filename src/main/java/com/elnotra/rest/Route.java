/*
 * Contract for one endpoint: its pattern, path and authorizer filters, registration with a
 * RestService under a prefix, matching a request for a session, and handling and rendering output.
 */
package com.elnotra.rest;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public interface Route {

    public abstract String getPattern();

    public abstract void handle(Token session,RequestWrapper req,AbstractResourceOutput response);

    public abstract void render(RequestWrapper req,AbstractResourceOutput response,Map<String,String> params) throws UnsupportedEncodingException;

    public abstract void register(RestService svc,String prefix);

    void addHeader(String name, String value);

    public abstract boolean matches(Token session,RequestWrapper req);

    String getPath();

    List<UserAuthorizer> getFilters();

}
