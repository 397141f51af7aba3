/*
 * Manages a local forwarding worker and the streams that use it, driven through init, start, stop
 * and destroy. init resets state, creates a FwdProxyController on DEFAULT_PORT with the detected
 * system proxy, and builds either one randomly named stream or numdelaystreams streams named
 * stream1 to streamN. start runs init, starts the worker and waits for it, starts every stream on
 * it, then registers the single stream by name. getRtspUrl waits until that stream turns ready on
 * its own thread. Parameters are copied at construction; settings are shared with each stream.
 */
package com.elnotra.module.vpm.proxy;

import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BridgeApplet {

    private static final String VERSION = "1.0.1";

    private static final String TAG = "BridgeApplet";

    // First port the forwarder tries to listen on
    private static final int DEFAULT_PORT = 5900;

    // Max number of delayed streams
    private static final int MAX_STREAMS = 10;

    // Wait delay in ms for init to complete
    private static final int WAIT_TIMEOUT_MS = 3000;

    // Retry delay, not currently used
    private final static long RETRY_DELAY = 1;

    private boolean debug = false;
    /**
     * Read through getParameter for every option the applet and its streams use.
     */
    private final HashMap params = new HashMap();


    /**
     * Held by reference and passed to each stream's constructor.
     */
    private HashMap settings;
    private BridgeListener callback;

    // For single stream operation
    private int numStreams = 0;
    private int startedCount = 0;
    private String streamName = null;
    /**
     * Set only in single-stream mode; tells start to register the stream under streamName.
     */
    private boolean registerStream = false;

    // For multi stream operation
    private HashMap streamsByName = new HashMap();
    /**
     * Streams in creation order; start, stop and destroy walk this list, and the single stream is
     * element 0.
     */
    private ArrayList streams = new ArrayList();

    // Proxy worker thread, used for setup only
    private FwdProxyController worker = null;

    /**
     * p is copied, so later changes by the caller are not seen; s is kept as given.
     */
    public BridgeApplet(BridgeListener cb, HashMap p, HashMap s) {
        callback = cb;
        params.putAll(p);
        settings = s;
    }

    // Wait for initialization to complete
    private boolean waitUntilReady(String appname, int timeoutMs) {
        // Re-reads the map on each pass because the stream is registered only at the end of start
        // and turns ready on its own thread; returns false once more than timeoutMs have passed.
        Date waitStart = new Date();
        boolean isReady = false;
        while (!isReady) {
            // Return false on timeout
            Date waitEnd = new Date();
            long duration = waitEnd.getTime() - waitStart.getTime();
            if (duration > timeoutMs) {
                if (debug) {
                    Log.d(TAG, "BridgeApplet.WaitUntilReady: Err! Wait Timeout");
                }
                return false;
            }

            // Attempt to get stream
            BridgeControl stream = (BridgeControl) streamsByName.get(appname);
            if (stream != null) {
                if (stream.isReady()) {
                    isReady = true;
                }
            }
        }

        return true;
    }


    /**
     * Returns the first proxy the default selector lists for a fixed HTTPS URI that has a socket
     * address; DIRECT entries have a null address and are skipped. Returns null when there is
     * none, no selector, or the lookup throws.
     */
    private Proxy detectProxySettings() {
        if (debug) {
            Log.d(TAG, "Entering detect_proxy_settings...");
        }
        Proxy proxy = null;
        try {
            if (ProxySelector.getDefault() != null) {
                List<Proxy> proxylist = ProxySelector.getDefault().select(new URI("https://www.videohub.example"));
                for (Proxy temp_proxy : proxylist) {
                    if (debug) {
                        Log.d(TAG, "Internet proxy type : " + temp_proxy.type());
                    }

                    InetSocketAddress addr = (InetSocketAddress)temp_proxy.address();

                    if (addr == null) {
                        if (debug) {
                            Log.d(TAG,"No Internet Proxy Found");
                        }
                    } else {
                        if (debug) {
                            Log.d(TAG,"Internet Found proxy : " + addr.getHostName()
                                    + ":" + addr.getPort());
                        }
                        if (proxy == null) {
                            proxy = temp_proxy;
                        }
                    }
                }
            } else {
                if (debug) {
                    Log.d(TAG,"No Internet Proxy Found. Null proxySelector.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proxy;
    }

    public String getParameter(String param) {

        // Null when the key is absent; a non-String value throws ClassCastException.
        String ret = (String) params.get(param);

        if (debug) {
            Log.e(TAG, "BridgeApplet#getParameter "+param+ " :: "+ret);
        }

        return ret;
    }

    /**
     * Returns false only in the single-stream branch. A count above MAX_STREAMS or below zero
     * creates no streams yet still returns true, and a non-numeric numdelaystreams throws
     * NumberFormatException out of this method.
     */
    public boolean init() {
        // Reset all states for multi stream data managers
        streamName = null;
        registerStream = false;
        numStreams = 0;
        startedCount = 0;
        streamsByName.clear();
        streams.clear();

        // Reset all states for worker thread
        worker = new FwdProxyController(this, DEFAULT_PORT, detectProxySettings());

        // Read number of delayed streams
        String numDelayedStreams = getParameter("numdelaystreams");
        if (numDelayedStreams != null) {
            numStreams = Integer.parseInt(numDelayedStreams);
        }

        if (debug) {
            Log.d(TAG, "BridgeApplet.init()... Applet Version="+VERSION);
        }

        // Add default single stream
        if (numStreams == 0) {

            // Generate name for stream
            double scaled = Math.random() * Integer.MAX_VALUE;
            // Example: scaled 1234567.8 truncates to 1234567 (0x12D687), the mask keeps the low 16
            // bits 0xD687, and the name is "d687"; names range from "0" to "ffff".
            int random = ((int) scaled) & 0xffff;
            streamName = Integer.toHexString(random);

            // Register stream
            String delayStart = getParameter("delay_start");
            boolean delay_start = false;
            if (delayStart != null) {
                // Only "true" in any letter case gives true.
                delay_start = Boolean.parseBoolean(delayStart);
            }

            registerStream = true;
            if (streams.size() == 0) {
                BridgeControl stream = new BridgeControl(this, callback, streamName, VERSION, settings);
                streams.add(stream);
                // delay_start becomes this stream's delay flag; the numbered streams below always
                // get true.
                stream.setDelayCallback(delay_start);
            } else {
                Log.e(TAG, "BridgeApplet.init() attempting to create multiple streams, early return");
                return false;
            }
        } else if (numStreams <= MAX_STREAMS) {
            // Add delayed streams
            for (int i=0; i<numStreams; i++) {
                String name = "stream"+(i+1);
                BridgeControl stream = new BridgeControl(this, callback, name, VERSION, settings);
                streams.add(stream);
                stream.setDelayCallback(true);
            }
        }

        return true;
    }

    /**
     * Returns "" for a null name, for a name not registered and ready within WAIT_TIMEOUT_MS, or
     * on any exception; otherwise the stream's own URL, which is "" while it has no transport.
     */
    public String getRtspUrl(String appname) {
        String url;
        try {
            if (appname == null) {
                throw new Exception("null appName");
            }

            if (debug) {
                Log.d(TAG, "BridgeApplet.GetRtspURL appname=" + appname);
            }

            // Retrieve the selected stream
            BridgeControl stream = (BridgeControl) streamsByName.get(appname);
            if ((stream == null) || !stream.isReady()){
                // Wait until the stream is ready
                if (debug) {
                    Log.d(TAG, "BridgeApplet.GetRtspURL: Wait for applet to initialize");
                }
                boolean isReady = waitUntilReady(appname, WAIT_TIMEOUT_MS);
                if (!isReady) {
                    return "";
                }

                // Get updated target stream
                stream = (BridgeControl) streamsByName.get(appname);
            }

            // Retrieve the fully qualified url
            url = stream.getRtspUrl();

        } catch (Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.d(TAG, "BridgeApplet.GetRtspURL: Caught exception" + e);
            }
            url = "";
        }

        return url;
    }

    /**
     * Order matters: init builds the worker and streams, the worker must run before streams
     * receive it, and registration comes last, so getRtspUrl finds the stream only after it was
     * started.
     */
    public void start() {
        boolean success = init();
        if (!success) {
            return;
        }

        if (debug) {
            Log.d(TAG, "BridgeApplet.start()...: numStreams="+numStreams);
        }

        // Start worker thread and wait until it is running
        if (worker != null) {
            worker.start();

            // Wait until worker is ready
            long now = (new Date()).getTime();
            // Polls every 100 ms; after more than 1000 ms it returns without starting or
            // registering any stream, so later URL lookups time out.
            while (!worker.isRunning()) {
                long then = (new Date()).getTime();
                long duration = then - now;
                if (duration > 1000) {
                    Log.d(TAG, "BridgeApplet.start(): timeout waiting for thread to start");
                    return;
                }

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }

        // Startup each delayed stream
        for (Iterator<BridgeControl> i = streams.iterator(); i.hasNext();) {
            BridgeControl stream = (BridgeControl) i.next();
            stream.start(worker);
        }

        if (registerStream) {
            if ((streamName != null) && (streams.size() > 0)) {
                // The single stream is element 0 because init cleared the list before adding it.
                streamsByName.put(streamName, streams.get(0));
            } else {
                if (debug) {
                    Log.d(TAG, "BridgeApplet.start(): null Stream Name");
                }
            }
        }
    }

    /**
     * The worker goes first and is dropped; each stream's stop then blocks until its thread has
     * ended. Names stay registered, so stopStream and getRtspUrl still find the streams.
     */
    public void stop() {
        if (debug) {
            Log.d(TAG, "BridgeApplet.stop()");
        }

        // Stop worker
        if (worker != null) {
            worker.stop();
            worker = null;
        }

        // Stop all delayed streams
        for (Iterator<BridgeControl> i = streams.iterator(); i.hasNext();) {
            BridgeControl stream = (BridgeControl) i.next();
            stream.stop();
        }
    }

    /**
     * Synchronized so calls to this method reset streams one at a time. Resetting disconnects the
     * stream's transport but keeps it registered; an exception from the reset, such as when the
     * transport is already gone, is caught and printed.
     */
    public synchronized void stopStream(String appname) {
        try {
            if (appname == null) {
                throw new Exception("null appName");
            }

            Log.d(TAG, "BridgeApplet.stop_stream "+appname);

            // Retrieve the initialized stream
            BridgeControl stream = (BridgeControl) streamsByName.get(appname);
            if (stream == null) {
                if (debug) {
                    Log.d(TAG, "BridgeApplet.stop_stream "+appname+" error, unable to find stream");
                }
                return;
            }

            // Reset the selected stream
            stream.resetMovie();

        } catch (Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.d(TAG, "BridgeApplet.stop_manual: Caught exception", e);
            }
        }
    }

    /**
     * Calls each stream's destroy, then forgets all streams and names; the worker is left for
     * stop.
     */
    public void destroy() {
        if (debug) {
            Log.d(TAG, "BridgeApplet.destroy()");
        }

        // Stop all delayed streams
        for (Iterator<BridgeControl> i = streams.iterator(); i.hasNext();) {
            BridgeControl stream = (BridgeControl) i.next();
            stream.destroy();
        }

        // Reset stream data
        streamName = null;
        registerStream = false;
        numStreams = 0;
        startedCount = 0;

        streamsByName.clear();
        streams.clear();
    }

    /**
     * Looks up the single stream; in multi-stream mode streamName is null, so this returns "".
     */
    public String getCurrentRtspUrl() {
        return getRtspUrl(streamName);
    }

    public String getVersion() {
        return VERSION;
    }
}
