package com.elnotra.rest;

abstract class AbstractRequest extends b.a.a.d {

    public AbstractRequest() {
        // Every request passes the single static RestService.requestProxy to the superclass; the
        // cast fails if that proxy isn't a b.a.a.c.
        super((b.a.a.c) RestService.requestProxy);
    }
}
