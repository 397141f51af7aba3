/*
 * Serves the common.xsd schema from the context class loader, returned as a Part built from a URL
 * connection's input stream and content type.
 */
package com.elnotra.rest;

import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

@Endpoint2(name="xsd")
public class SchemaEndpoint {

    @Endpoint(description="Returns schema for xml content returned by various endpoints.", access="Everyone")
    public Part getSchema() throws IOException {
        // getResource returns null when common.xsd is not on the classpath, and the next line then
        // fails.
        URL schemaUrl = Thread.currentThread().getContextClassLoader().getResource("common.xsd");
        URLConnection connection = schemaUrl.openConnection();
        Part schemaPart = new Part("common.xsd", connection.getInputStream(), -1, connection.getContentType(), null, -1L, null);
        return schemaPart;
    }
}
