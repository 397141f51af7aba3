/*
 * Adds nothing of its own; the constructor forwards its three arguments to AbstractResourceOutput.
 */
package com.elnotra.rest;

public class ApiHandler extends AbstractResourceOutput {

    public ApiHandler(RestService routes,RequestWrapper req,javax.servlet.http.HttpServletResponse response) {
        super(routes,req,response);
    }
}
