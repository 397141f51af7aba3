/*
 * Captures a servlet response in memory: status, headers, content type, charset and any Java
 * object content go into the shared RestResponse, and body bytes go into the ByteArrayOutputStream
 * supplied by the caller. Both getOutputStream and getWriter write through a ResponseOutputStream
 * into that buffer, and only one of them may be used per response. The writer's charset is fixed
 * when it is first created, after which charset changes are ignored.
 */
package com.elnotra.rest;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

class ResponseImpl extends AbstractResponse {

    final RestService context;
    final ByteArrayOutputStream buffer;
    final RestResponse responseData;
    /**
     * All body bytes, from the stream or the writer, pass through this one ResponseOutputStream
     * into buffer.
     */
    javax.servlet.ServletOutputStream byteStream = new ResponseOutputStream(this);
    javax.servlet.ServletOutputStream outputStream = null;
    PrintWriter writer = null;
    /**
     * Records that setCharacterEncoding set a non-null charset, which stops setContentType from
     * overriding it.
     */
    boolean charsetSet = false;

    ResponseImpl(RestService context, boolean useFastPath, ByteArrayOutputStream buffer, RestResponse responseData) {
        super(useFastPath);
        this.context = context;
        this.buffer = buffer;
        this.responseData = responseData;
    }

    @Override
    public void setContentLength(int length) {
        setHeader("Content-Length", Integer.toString(length));
    }

    @Override
    public void sendError(int status, String ignored) {
        // Records status and message only; no error body is written to the buffer.
        responseData.status = status;
        responseData.errorMessage = ignored;
    }

    @Override
    public void setContentObject(Object obj) {
        if (!chunked) {
            throw new IllegalStateException("Response does not support java object content");
        }
        responseData.content = obj;
    }

    @Override
    public void setContentType(String type) {
        responseData.contentType = type;
        // Parameters after the first semicolon are dropped: "text/html; charset=UTF-8" stores
        // "text/html" and, if allowed, charset "UTF-8", and the header becomes
        // "text/html;charset=UTF-8".
        int sepIdx = responseData.contentType.indexOf(';');
        if (sepIdx > -1) {
            responseData.contentType = responseData.contentType.substring(0, sepIdx).trim();
            // A charset in the content type is ignored once the writer exists or after setCharacterEncoding(String)
            // set one explicitly.
            if (writer == null && !charsetSet) {
                String rem = type.substring(sepIdx + 1).trim();
                if (rem.startsWith("charset=")) {
                    responseData.charset = rem.substring("charset=".length());
                }
            }
        }
        responseData.headers
                .put("Content-Type", responseData.contentType + (responseData.charset == null ? "" : ";charset=" + responseData.charset));
    }

    @Override
    public void setIntHeader(String name, int value) {
        responseData.headers.put(name, value);
    }

    @Override
    public void setDateHeader(String name, long value) {
        responseData.headers.put(name, value);
    }

    @Override
    public void setHeader(String name, String value) {
        responseData.headers.put(name, value);
    }

    @Override
    public boolean isCommitted() {
        // Text still held in the writer's buffer doesn't count until flushBuffer pushes it into
        // buffer.
        return buffer.size() > 0 || responseData.content != null;
    }

    @Override
    public javax.servlet.ServletOutputStream getOutputStream() {
        // Mixing the byte stream and the writer is rejected in both directions, as the servlet API
        // requires.
        if (writer != null) {
            throw new IllegalStateException();
        }
        if (outputStream == null) {
            outputStream = byteStream;
        }
        return outputStream;
    }

    @Override
    public void sendError(int sc) {
        responseData.status = sc;
    }

    @Override
    public void setStatus(int code, String message) {
        responseData.status = code;
        responseData.errorMessage = message;
    }

    @Override
    public void setCharacterEncoding(String charset) {
        // Once the writer exists the call is ignored, because the writer already encodes with its
        // charset; passing null clears both the charset and charsetSet.
        if (writer == null) {
            responseData.charset = charset;
            charsetSet = charset != null;
            if (responseData.contentType != null) {
                responseData.headers.put("Content-Type", responseData.contentType
                        + (responseData.charset == null ? "" : ";charset=" + responseData.charset));
            }
        }
    }

    @Override
    public void addIntHeader(String name, int value) {
        responseData.headers.put(name, value);
    }

    @Override
    public void addDateHeader(String name, long value) {
        responseData.headers.put(name, value);
    }

    @Override
    public void addHeader(String name, String value) {
        // Headers are a single-valued map, so the add and set methods alike replace any earlier
        // value for the name.
        responseData.headers.put(name, value);
    }

    @Override
    public PrintWriter getWriter() throws UnsupportedEncodingException {
        if (outputStream != null) {
            throw new IllegalStateException();
        }
        if (writer == null) {
            // The ISO-8859-1 default is fixed into responseData when the writer is created, so getCharacterEncoding()
            // reports it from then on.
            if (responseData.charset == null) {
                responseData.charset = "ISO-8859-1";
            }
            writer = new PrintWriter(new OutputStreamWriter(byteStream, responseData.charset));
        }
        return writer;
    }

    @Override
    public void setStatus(int sc) {
        responseData.status = sc;
    }

    @Override
    public String getContentType() {
        return responseData.contentType;
    }

    @Override
    public String getCharacterEncoding() {
        // Reports ISO-8859-1 when no charset is set, even though responseData.charset stays null
        // until getWriter.
        return responseData.charset == null ? "ISO-8859-1" : responseData.charset;
    }

    @Override
    public void flushBuffer() {
        if (writer != null) {
            writer.flush();
        }
    }
}
