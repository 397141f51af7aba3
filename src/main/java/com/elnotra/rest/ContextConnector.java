/*
 * Serves RestClient calls in-process by handing them to a RestService instead of a network
 * connection. close passes the same base path and attributes map to releaseHandle, so it belongs
 * after the last request.
 */
package com.elnotra.rest;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * <p>RestClient implementation that connects to local context inside same application.</p>
 * @see HttpConnector
 */
public class ContextConnector extends RestClient {

    /**
     * Shared by every request through this connector and by close, and passed to the router on
     * each call.
     */
    public final Map<String,Object> attributes=new HashMap<>();
    RestService router;

    public ContextConnector(String contextPath,RestService router) {
        this.router=router;
        this.setBasePath(contextPath);
    }

    public ContextConnector(Properties p,RestService router) {
        this(p.getProperty("contextPath"),router);
    }

    @Override
    protected RestResponse execute(String[][] defaultHeaders, String method, boolean streamed, String path, String[][] query, String[][] headers, byte[] bodyBytes, String contentType,String charset) {
        Map<String,Object> specialHeaders=new HashMap<>();
        Map<String,String> params=new HashMap<>();
        for (String[][] hdrs : new String[][][]{defaultHeaders,headers})
            if (hdrs!=null) {
                for (String[] header : hdrs) {
                    if (header[1]!=null) {
                        // A plain put, so a per-call header replaces a default header of exactly
                        // the same name.
                        specialHeaders.put(header[0],header[1]);
                    }
                }
            }


        int p=path.indexOf('?');
        if (p>-1) {
            String qs=path.substring(p+1);
            // Pairs are split on & and = but not URL-decoded, so /items?q=a%20b stores a%20b; a
            // pair without =, or a bare trailing ?, throws.
            for (String qv : qs.split("&")) {
                int eq=qv.indexOf('=');
                if (eq==-1)
                    throw new IllegalArgumentException("Invalid path:"+path);
                String name=qv.substring(0,eq);
                String value=qv.substring(eq+1);
                params.put(name,value);
            }
        }

        if (query!=null) {
            for (String[] param :query) {
                if (param[1]!=null) {
                    // Added after the path's own pairs, so an explicit query value wins over one
                    // of the same name.
                    params.put(param[0], param[1]);
                }
            }
        }

        return router.handleRequestStreamed(basePath,attributes,method,path,params,specialHeaders,bodyBytes,contentType,charset,true);
    }

    @Override
    public void close() {
        router.releaseHandle(basePath,attributes);
    }
}
