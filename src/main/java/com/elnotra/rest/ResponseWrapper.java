package com.elnotra.rest;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

class ResponseWrapper extends b.a.a.f {

    private PrintWriter writer;
    private boolean statusSet;
    /**
     * Everything written through b() or c() lands in the counter, never in the wrapped response.
     */
    private ByteCounter counter=new ByteCounter();

    ResponseWrapper(b.a.a.e response) {
        super(response);
    }

    @Override
    public void a(int statusCode) {
        super.a(statusCode);
        statusSet=true;
    }

    @Override
    public b.a.o b()  {
        return counter;
    }

    @Override
    public PrintWriter c() throws UnsupportedEncodingException {

        if (writer==null) {
            // Created once. OutputStreamWriter buffers, so characters are counted only after a
            // flush.
            OutputStreamWriter osw = new OutputStreamWriter(counter, e());
            writer = new PrintWriter(osw);
        }
        return writer;
    }

    /**
     * Passes the byte count to super.a only if a(int) was never called. Flush the writer first.
     */
    void flushStatus() {
        if (!statusSet)
            super.a(counter.getCount());
    }
}
