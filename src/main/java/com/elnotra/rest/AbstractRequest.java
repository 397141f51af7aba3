package com.elnotra.rest;

abstract class AbstractRequest extends javax.servlet.http.HttpServletRequestWrapper {

    public AbstractRequest() {
        // Every request passes the single static RestService.requestProxy to the superclass; the
        // cast fails if that proxy isn't an HttpServletRequest.
        super((javax.servlet.http.HttpServletRequest) RestService.requestProxy);
    }
}
