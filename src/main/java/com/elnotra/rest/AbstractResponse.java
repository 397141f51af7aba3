/*
 * Base for response wrappers over the shared RestService.responseProxy, carrying a chunked flag
 * that ResponseImpl checks before accepting object content.
 */
package com.elnotra.rest;

abstract class AbstractResponse extends javax.servlet.http.HttpServletResponseWrapper {

    boolean chunked;

    public AbstractResponse(boolean chunked) {
        super((javax.servlet.http.HttpServletResponse) RestService.responseProxy);
        this.chunked = chunked;
    }

    public abstract void setContentObject(Object content);
}
