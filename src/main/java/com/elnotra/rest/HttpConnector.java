/*
 * Sends each request over HTTP with HttpURLConnection and copies the status, the first value of
 * each header, content type, charset and body into a new RestResponse. Every execute call builds
 * its own URL, opens a connection, writes any body, reads the reply into memory and disconnects in
 * a finally block. Failures after the URL is built are logged and reported through the status
 * field instead of being thrown.
 */
package com.elnotra.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.logging.Log;

/**
 * RestClient implementation that connects through HTTP
 * @see ContextConnector
 */
public class HttpConnector extends RestClient {

    private static final Log log=getLog(HttpConnector.class);

    /**
     * These defaults of five seconds to connect and five minutes to read apply unless a
     * constructor passes zero or more.
     */
    Integer connectTimeout=5*1000;
    Integer readTimeout=5*60*1000;
    URL url;

    public HttpConnector(String urlString) {
        this(urlString,-1,-1);
    }

    /**
     * @param connectTimeout in milliseconds or -1 to keep the default
     * @param readTimeout in milliseconds or -1 to keep the default
     */
    public HttpConnector(String urlString,int connectTimeout,int readTimeout) {
        // A malformed URL string is rethrown wrapped in RuntimeException; the URL's path becomes
        // the base path that execute prefixes to every request path.
        try {
            url=new URL(urlString);
            setBasePath(url.getPath());
            if (connectTimeout>-1)
                this.connectTimeout=connectTimeout;
            if (readTimeout>-1)
                this.readTimeout=readTimeout;

        }catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public HttpConnector(Properties p) {
        this(p.getProperty("uri"),-1,-1);
    }

    @Override
    protected RestResponse execute(String[][] defaultHeaders,String method,boolean streamed,String path,String[][] query,String[][] headers,byte[] bodyBytes,String contentType,String charset) {
        try {
            RestResponse output=new RestResponse();

            StringBuilder uri=new StringBuilder();
            if (query!=null) {
                for (String[] param :query) {
                    if (param[1]!=null) {
                        // The first kept pair starts with ? unless the path already holds a query,
                        // later pairs with &; only values are URL-encoded, so path /a?x=1 with
                        // pair b and "c d" gives &b=c+d.
                        uri.append(uri.length()==0 ? (path.indexOf('?')==-1 ? '?' : '&') : '&').append(param[0]).append("=").append(URLEncoder.encode(param[1],"UTF-8"));
                    }
                }
            }
            URL ep=new URL(url,basePath+path+uri.toString());

            HttpURLConnection conn=null;
            try {
                conn=(HttpURLConnection) ep.openConnection();
                boolean connect=true;
                if (connectTimeout>-1) conn.setConnectTimeout(connectTimeout);
                if (readTimeout>-1) conn.setReadTimeout(readTimeout);
                conn.setRequestMethod(method);
                if (bodyBytes != null)
                    conn.setDoOutput(true);

                // addRequestProperty appends, so a name present in both default and per-call
                // headers is sent with both values.
                for (String[][] hdrs : new String[][][]{defaultHeaders, headers})
                    if (hdrs!=null) {
                        for (String[] header : hdrs) {
                            if (header[1]!=null) {
                                conn.addRequestProperty(header[0], header[1]);
                            }
                        }
                    }

                if (bodyBytes != null) {
                    if (contentType!=null)
                        conn.addRequestProperty("Content-Type", contentType+(charset==null ? "" : "; charset="+charset));
                    // Opening the output stream sends the request, so the later connect call has
                    // no further effect.
                    OutputStream out = conn.getOutputStream();
                    out.write(bodyBytes);
                    out.close();
                }

                conn.connect();

                try {
                    output.status=conn.getResponseCode();
                }catch(IOException ex) {
                    log.error(ex,ex);
                    // Only this message is mapped to 401, and connect becomes false so headers and
                    // body are skipped; any other IOException leaves status at 0 and reaches the
                    // outer catch.
                    if ("Received authentication challenge is null".equals(ex.getMessage())) {
                        output.status=401;
                        connect=false;
                    }else
                        throw ex;
                }
                if (connect) {
                    output.errorMessage = conn.getResponseMessage();
                    output.headers=new HashMap<>();
                    // The null key holds the status line and is skipped.
                    for (var e: conn.getHeaderFields().entrySet()) {
                        if (e.getKey() != null)
                            output.headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
                    }
                    output.contentType=conn.getContentType();
                    // For textual types the charset is split off only when it directly follows the
                    // first semicolon: application/json; charset=UTF-8 becomes application/json
                    // with charset UTF-8.
                    if (output.contentType!=null && output.contentType.matches("(^text/.*)|(.*xml.*)|(.*json.*)")) {
                        int idx = output.contentType.indexOf(';');
                        if (idx > -1) {
                            String cs=output.contentType.substring(idx+1).trim();
                            if (cs.startsWith("charset=")) {
                                output.contentType=output.contentType.substring(0,idx).trim();
                                output.charset=cs.substring("charset=".length());
                            }
                        }
                    }
                    try {
                        // Reads the whole body in 1024-byte chunks; for error statuses
                        // getInputStream throws and the catch below reads the error stream
                        // instead.
                        InputStream strm=conn.getInputStream();
                        if (strm!=null) {
                            ByteArrayOutputStream baos=new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = strm.read(buffer))>0) {
                                baos.write(buffer, 0, len);
                            }
                            output.bodyBytes=baos.toByteArray();
                        }
                    }catch(Exception ex) {
                        // error responses carry their body on the error stream
                        try {
                            InputStream errStrm = conn.getErrorStream();
                            if (errStrm != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = errStrm.read(buffer))>0) {
                                    baos.write(buffer, 0, len);
                                }
                                output.bodyBytes = baos.toByteArray();
                            }
                        }catch(Exception ex2) {
                            if (output.status<=0)
                                log.trace("Exception in getInputStream & getErrorStream",ex2);
                        }
                    }
                }
            }catch(Exception ex) {
                log.error("General exception in HttpURLConnection",ex);
                // A status already read is kept, so a failure while reading the body still reports
                // the real code; -1 marks a failure before any status.
                if (output.status==0)
                    output.status=-1;
            }finally {
                if (conn!=null)
                    conn.disconnect();
            }
            return output;
        } catch(Throwable ex) {
            // Checked exceptions from building the URL or encoding the query are rethrown
            // unwrapped.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Nothing to release, since each execute call disconnects its own connection.
     */
    @Override
    public void close() {

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
