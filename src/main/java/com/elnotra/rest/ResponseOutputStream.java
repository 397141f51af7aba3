/*
 * Appends every written byte to the owning ResponseImpl's buffer, which always accepts data, so
 * the stream reports ready and rejects asynchronous write listeners.
 */
package com.elnotra.rest;

class ResponseOutputStream extends javax.servlet.ServletOutputStream {

    final ResponseImpl response;

    ResponseOutputStream(ResponseImpl response) {
        super();
        this.response = response;
    }

    @Override
    public void write(int b) {
        response.buffer.write(b);
    }

    @Override
    public void write(byte[] data, int off, int len) {
        // Slices go straight into the in-memory buffer; nothing needs flushing.
        response.buffer.write(data, off, len);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setWriteListener(javax.servlet.WriteListener listener) {
        throw new UnsupportedOperationException();
    }
}
