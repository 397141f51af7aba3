/*
 * Feeds the owning RequestImpl's in-memory body to servlet code one byte at a time, advancing a
 * position until the array is used up.
 */
package com.elnotra.rest;

class RequestBodyStream extends javax.servlet.ServletInputStream {

    final RequestImpl request;
    int position = 0;

    RequestBodyStream(RequestImpl request) {
        super();
        this.request = request;
    }

    @Override
    public int read() {
        // Masking with 0xFF turns a stored byte -1 into 255, so only the end of the array yields
        // -1.
        return request.body != null && position < request.body.length ? request.body[position++] & 0xFF : -1;
    }

    @Override
    public boolean isFinished() {
        return request.body == null || position >= request.body.length;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setReadListener(javax.servlet.ReadListener listener) {
        throw new UnsupportedOperationException();
    }
}
