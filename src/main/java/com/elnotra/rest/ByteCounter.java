package com.elnotra.rest;

/**
 * Output stream that discards its data and only counts the bytes written.
 */
class ByteCounter extends javax.servlet.ServletOutputStream {

    private int count=0;

    int getCount() {return count;}

    @Override
    public void write(int i) {
        count++;
    }

    @Override
    public void write(byte[] bytes, int offset, int len) {
        // Negative lengths are ignored. The count is an int and wraps past 2147483647.
        if (len>=0)
            count+=len;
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
