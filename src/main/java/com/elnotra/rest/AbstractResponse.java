package com.elnotra.rest;

abstract class AbstractResponse extends b.a.a.f {

    boolean chunked;

    public AbstractResponse(boolean chunked) {
        // Every response passes the shared static RestService.responseProxy to the superclass
        // constructor.
        super((b.a.a.e) RestService.responseProxy);
        this.chunked = chunked;
    }

    public abstract void setContentObject(Object content);
}
