/*
 * Holds one request body part, either as an unread InputStream or, once read, as a byte array.
 * getBytes and getText pull the stream fully into memory through readContent, close it and keep
 * the bytes for later calls. writeTo copies the part's metadata to an AbstractResourceOutput as
 * headers, then sends either the cached bytes or the remaining stream, closing the stream
 * afterwards. Size and lastModified use -1 for unknown.
 */
package com.elnotra.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A part within a multipart request
 */
public class Part {

    String name;
    InputStream stream;
    int size;
    String contentType;
    String charset;
    long lastModified;
    String etag;
    byte[] content;

    public Part(String name, InputStream stream) {
        // The short form marks size and lastModified as unknown (-1) and leaves type, charset and
        // etag null, so writeTo emits none of those headers.
        this(name, stream, -1, null, null, -1, null);
    }

    public Part(String name, InputStream stream, int size, String contentType, String charset, long lastModified, String etag) {
        this.name = name;
        this.stream = stream;
        this.size = size;
        this.contentType = contentType;
        this.charset = charset;
        this.lastModified = lastModified;
        this.etag = etag;
    }

    private void readContent() {
        try {
            if (stream != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                try {
                    for (int c = stream.read(buf); c > 0; c = stream.read(buf)) {
                        out.write(buf, 0, c);
                    }
                    content = out.toByteArray();
                } finally {
                    stream.close();
                }
                // Nulling the stream marks the content as loaded, so repeated getBytes or getText
                // calls skip reading and writeTo sends the cached content instead.
                stream = null;
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public String getName() {
        return name;
    }

    public void writeTo(AbstractResourceOutput out) throws IOException {
        if (contentType != null) {
            out.setContentType(contentType);
        }
        if (charset != null) {
            out.setCharacterEncoding(charset);
        }
        // A size of 0 still sets Content-Length 0; only -1 and below count as unknown.
        if (size > -1) {
            out.getResponse().setContentLength(size);
        }
        if (lastModified != -1) {
            out.setDateHeader("Last-Modified", lastModified);
        }
        if (etag != null) {
            out.addHeader("ETag", etag);
        }
        byte[] buf = new byte[1024];
        OutputStream stream = out.getOutputStream();
        // A part already read into memory writes its cached bytes; a part built with a null stream
        // writes no body at all.
        if (this.stream == null) {
            if (content != null) {
                stream.write(content);
            }
            return;
        }
        try {
            for (int c = this.stream.read(buf); c > 0; c = this.stream.read(buf)) {
                stream.write(buf, 0, c);
            }
        } finally {
            this.stream.close();
        }
    }

    public InputStream getStream() {
        return stream;
    }

    public byte[] getBytes() {
        readContent();
        return content;
    }

    public String getText() {
        String ret = null;
        readContent();
        try {
            if (content != null) {
                // Without a charset the bytes decode as UTF-8; an unknown charset name is
                // swallowed and null is returned.
                ret = new String(content, charset == null ? "UTF-8" : charset);
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    public int getSize() {
        return size;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCharset() {
        return charset;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getEtag() {
        return etag;
    }
}
