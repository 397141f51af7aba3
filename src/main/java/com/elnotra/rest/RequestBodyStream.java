package com.elnotra.rest;

class RequestBodyStream extends b.a.n {

    final RequestImpl request;
    int position = 0;

    RequestBodyStream(RequestImpl request) {
        super();
        this.request = request;
    }

    @Override
    public int read() {
        // Masking keeps bytes 0x80-0xFF as 128-255, so they are not taken for -1 (end).
        return request.body != null && position < request.body.length ? request.body[position++] & 0xFF : -1;
    }
}
