/*
 * Wraps one stream whose transport lives on its own thread and whose readiness the applet polls.
 * start stores the forwarding worker and creates the thread once. threadBegin then builds and sets
 * up the transport from the applet's parameters and raises ready last, so ready means setup has
 * run. stop disconnects the transport, asks the thread to quit and blocks until threadEnd clears
 * the thread field. Fields touched by both the caller's thread and the stream thread are volatile.
 */
package com.elnotra.module.vpm.proxy;

import android.util.Log;

import com.normetro.core.ThreadListener;

import java.util.HashMap;

/**
 * One stream, driven by its own com.normetro.core.Thread. The transport is built on that
 * thread in threadBegin and torn down in threadEnd.
 */
public class BridgeControl implements ThreadListener
{
    private static final String TAG = "ICBridgeControl";
    private boolean debug = false;

    private final BridgeListener callback;

    private String name;
    private String version;
    private HashMap params;
    private boolean delayCallback;

    /**
     * Cleared by threadEnd; stop polls it to learn the thread has finished.
     */
    private volatile com.normetro.core.Thread thread;
    private volatile BridgeTransport transport;
    /**
     * Written on the stream thread and read by the applet's wait loop.
     */
    private volatile boolean ready;
    private String movieId;
    private FwdProxyController worker;

    private BridgeApplet applet;

    /**
     * Only start sets this true and nothing shown clears it, so one instance runs at most one
     * thread.
     */
    private boolean started;
    /**
     * Makes repeated stop calls no-ops until the next start.
     */
    private boolean stopped;


    public BridgeControl(BridgeApplet cont, BridgeListener cb, String n, String v, HashMap p) {
        applet = cont;
        callback = cb;
        name = n;
        version = v;
        params = p;

        thread = null;
        transport = null;
        ready = false;
        movieId = "";
        worker = null;

        started = false;
        stopped = false;
    }

    public void stop() {
        if (debug) {
            Log.d(TAG, "BridgeControl.stop "+name);
        }
        if (!stopped) {
            stopped = true;
            if (transport != null) {
                transport.disconnect();
                transport = null;
            }

            if (thread != null) {
                thread.quit();
                // Thread here is java.lang.Thread, since the core Thread is always written fully
                // qualified. The loop ends only once threadEnd sets the field to null.
                while (thread != null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        if (debug) {
                            Log.d(TAG, "BridgeControl.stop: "+e);
                        }
                    }
                }
                if (debug) {
                    Log.d(TAG, "BridgeControl.stop finished "+name);
                }

                thread = null;
            }
        }
    }

    public void start(FwdProxyController w) {
        try {
            if (debug) {
                Log.d(TAG, "BridgeControl.start "+name);
            }
            // If create throws, started stays false, so a later start can try again.
            if (!started) {
                worker = w;
                if (thread == null) {
                    thread = com.normetro.core.Thread.create(this, "Bridge");
                    started = true;
                    stopped = false;
                } else {
                    if (debug) {
                        Log.d(TAG, "BridgeControl.start: Thread already running, early return");
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.d(TAG, "BridgeControl.start: ", e);
            }
        }
    }

    /**
     * Read in threadBegin, so it must be set before start, as BridgeApplet does.
     */
    public void setDelayCallback(boolean d) {
        if (debug) {
            Log.d(TAG, "BridgeControl.init "+"delayCallback"+"="+d+" name="+name);
        }
        delayCallback = d;
    }

    public void destroy() {
        if (debug) {
            Log.d(TAG, "BridgeControl.destroy "+name);
        }
    }

    /**
     * Empty until threadBegin has created the transport, and again after stop or threadEnd.
     */
    public String getRtspUrl() {
        String url;
        if (transport == null) {
            if (debug) {
                Log.d(TAG, "BridgeControl.GetRtspURL null m_transport");
            }
            url = "";
        } else {
            url = transport.getRtspUrl();
        }

        return url;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Keeps the transport object after disconnecting it; a null transport makes this throw
     * NullPointerException.
     */
    public void resetMovie() {
        movieId = "";
        transport.disconnect();
    }

    /**
     * Runs on the new thread. A non-numeric "server_port" throws NumberFormatException, and a
     * missing or empty one leaves the port at 0.
     */
    @Override
    public void threadBegin(com.normetro.core.Thread thread) {
        if (debug) {
            Log.d(TAG, "BridgeControl.threadBegin "+name);
        }

        // Initialize transport
        transport = new BridgeTransport(thread,
                                        callback,
                                        name,
                                        version,
                                        params);

        // Retrieve settings for module
        String server_ip = applet.getParameter("server_ip");

        int port = 0;
        String server_port = applet.getParameter("server_port");
        if (server_port != null && !server_port.isEmpty()) {
            port = Integer.parseInt(server_port);
        }

        boolean use_get = false;
        String useGet = applet.getParameter("use_get");
        if (useGet != null) {
            // Only "true" in any letter case enables it.
            use_get = Boolean.parseBoolean(useGet);
        }

        // Setup transport
        transport.setup(applet.getParameter("url"),
                               server_ip,
                               port,
                               applet.getParameter("auth_user"),
                               applet.getParameter("auth_password"),
                               use_get,
                               delayCallback,
                               worker,
                               applet.getParameter("osxsafari"),
                               applet.getParameter("video_token"));

        // Add retrieve+save movie id
        movieId = applet.getParameter("movid");
        if (movieId == null) {
            movieId = "";
        }

        // Set ready state
        ready = true;

        if (debug) {
            Log.d(TAG, "BridgeControl.threadBegin Ready "+name);
        }
    }

    @Override
    public boolean threadQuit(com.normetro.core.Thread thread) {
        if (debug) {
            Log.d(TAG, "BridgeControl.threadQuit "+name);
        }

        // Allow thread to move on to end process
        return true;
    }

    /**
     * The parameter shadows the field, so this.thread is cleared below, which releases the wait
     * loop in stop.
     */
    @Override
    public void threadEnd(com.normetro.core.Thread thread) {
        if (debug) {
            Log.d(TAG, "BridgeControl.threadEnd "+name);
        }

        // Disconnect from backend
        if (transport != null) {
            transport.disconnect();
            transport = null;
        }

        // Clear thread data
        this.thread = null;
    }
}
