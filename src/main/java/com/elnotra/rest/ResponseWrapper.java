package com.elnotra.rest;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

class ResponseWrapper extends javax.servlet.http.HttpServletResponseWrapper {

    private PrintWriter writer;
    private boolean statusSet;
    /**
     * Everything written through getOutputStream() or getWriter() lands in the counter, never in the wrapped response.
     */
    private ByteCounter counter=new ByteCounter();

    ResponseWrapper(javax.servlet.http.HttpServletResponse response) {
        super(response);
    }

    @Override
    public void setContentLength(int statusCode) {
        super.setContentLength(statusCode);
        statusSet=true;
    }

    @Override
    public javax.servlet.ServletOutputStream getOutputStream()  {
        return counter;
    }

    @Override
    public PrintWriter getWriter() throws UnsupportedEncodingException {

        if (writer==null) {
            // Created once. OutputStreamWriter buffers, so characters are counted only after a
            // flush.
            OutputStreamWriter osw = new OutputStreamWriter(counter, getCharacterEncoding());
            writer = new PrintWriter(osw);
        }
        return writer;
    }

    /**
     * Passes the byte count to super.setContentLength only if setContentLength(int) was never called. Flush the writer first.
     */
    void flushStatus() {
        if (!statusSet)
            super.setContentLength(counter.getCount());
    }
}
