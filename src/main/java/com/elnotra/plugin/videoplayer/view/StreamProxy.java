/*
 * Runs a small HTTP server on a loopback port. A MediaPlayer can play through it a remote URL that
 * needs a cookie. start binds the socket and starts an accept thread, and each accepted connection
 * gets its own thread. That thread reads the request headers, fetches remoteUrl with the cookie
 * and any Range header, writes back a status line and four selected headers, and copies the body.
 * stop closes the server socket, which ends the accept loop.
 */
package com.elnotra.plugin.videoplayer.view;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * Local HTTP relay for progressive playback: the MediaPlayer plays http://127.0.0.1:port, and each
 * of its requests is fetched from the remote URL with the WebView's cookie, its Range header
 * passed on, and the body streamed back.
 */
public class StreamProxy implements Runnable {
    private static final String TAG = StreamProxy.class.getSimpleName();
    private final String cookie;
    private final String remoteUrl;
    private ServerSocket serverSocket;
    private Thread thread;

    public StreamProxy(String cookie, String remoteUrl) {
        this.cookie = cookie;
        this.remoteUrl = remoteUrl;
    }

    /** Binds an ephemeral loopback port at once, so getPort is valid on return. */
    public void start() {
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            thread = new Thread(this, TAG);
            thread.start();
        } catch (IOException e) {
            Log.e(TAG, "could not start proxy", e);
        }
    }

    public int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : -1;
    }

    /**
     * Closing the socket makes a blocked accept throw, and the loop then sees isClosed and exits.
     * Relays already running are left to finish.
     */
    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "stop", e);
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void run() {
        // Each connection is handed to its own thread, so a long body download does not hold up
        // the next request, such as a new Range seek.
        while (!serverSocket.isClosed()) {
            try {
                final Socket client = serverSocket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        relay(client);
                    }
                }, TAG).start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void relay(Socket client) {
        HttpURLConnection connection = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            String range = null;
            // The request line is read but not used, so every request fetches the same remoteUrl.
            // Headers end at the blank line or at end of stream. ISO-8859-1 reads each byte as one
            // character.
            for (String line = reader.readLine(); line != null && line.length() > 0; line = reader.readLine()) {
                if (line.toLowerCase().startsWith("range:")) {
                    // Drops the 6 characters of the header name and colon. For example, "Range:
                    // bytes=100-" becomes "bytes=100-".
                    range = line.substring(6).trim();
                }
            }
            connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (range != null) {
                connection.setRequestProperty("Range", range);
            }
            int code = connection.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + connection.getResponseMessage() + "\r\n");
            // Only these four headers are copied, which are the ones needed for length, type and
            // byte-range seeking.
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                if (connection.getHeaderField(name) != null) {
                    head.append(name).append(": ").append(connection.getHeaderField(name)).append("\r\n");
                }
            }
            // Each socket carries one request, so the reply asks the client to close, and the
            // finally block closes the socket.
            head.append("Connection: close\r\n\r\n");
            OutputStream out = client.getOutputStream();
            out.write(head.toString().getBytes("ISO-8859-1"));
            // Responses of 400 and above use the error stream, which may be null. In that case n
            // starts at -1 and no body is copied.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] buffer = new byte[16384];
            // Copies in 16 KiB chunks until the remote stream ends. A client that hangs up makes
            // the write throw, which ends the relay.
            for (int n = in != null ? in.read(buffer) : -1; n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            Log.d(TAG, "relay ended: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
