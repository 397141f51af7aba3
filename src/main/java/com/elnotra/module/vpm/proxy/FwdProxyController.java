/*
 * Listens on a loopback port and hands each accepted socket to its own FwdProxyConnection, kept in
 * a map under a sequence-number id. Callers register, per local client port, the server that
 * client's traffic should reach. Connections look that up through getServerAddress when their
 * client first sends data, so registration has to come first. Proxy credentials and auth state are
 * held under one lock for connections to read. An ending connection calls onProxyError, which
 * stops it and drops it from the map; stop() closes the listener, stops every connection and waits
 * for the accept thread to finish.
 */
package com.elnotra.module.vpm.proxy;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class FwdProxyController implements ProxyControl, Runnable {

	private static final String TAG = "FwdProxyControl";
	/**
	 * Value of the appletCookie parameter, read once the listener is bound.
	 */
	private String cookie;
	/**
	 * Guards proxyUser, proxyPassword and authState in the setters and getters.
	 */
	private ReentrantLock stateLock;
	private String proxyUser;
	private String proxyPassword;
	private AuthState authState = AuthState.UNAUTH;
	
	private BridgeApplet applet;
	private int basePort;
	private Proxy proxy;
	private Thread thread;
	private String defaultHost;
	private int defaultPort;
	private volatile boolean running;
    private ServerSocket serverSocket;
    
	/**
	 * Set by stop(); the accept loop tests it after each accepted socket or 120 s accept timeout.
	 */
	private final AtomicBoolean stopped = new AtomicBoolean(false);
	private boolean debug = false;		
	
	/**
	 * Live connections keyed by the decimal id "0", "1" and so on; iteration and changes happen
	 * under synchronized(connections).
	 */
	private HashMap connections = new HashMap();
	/**
	 * Maps a client source port (Integer) to the InetSocketAddress of the server that client is
	 * forwarded to.
	 */
	private HashMap serverAddresses = new HashMap();
	
	public FwdProxyController(BridgeApplet applet, int basePort, Proxy proxy) {
		this.applet = applet;
		this.basePort = basePort;
		this.proxy = proxy;
		defaultHost = null;
		defaultPort = 0;
		thread = null;
		running = false;
		stopped.set(false);
		serverSocket = null;
		stateLock = new ReentrantLock();
		authState = AuthState.UNAUTH;
		cookie  = null;
	}
	
	@Override
	public InetSocketAddress getServerAddress(int clientPort)
	{
		// Null when the port was never registered, which makes the connection give up.
		return ((InetSocketAddress)serverAddresses.get(Integer.valueOf(clientPort)));
	}

	public void start()
	{
		try {
			if (debug)
				Log.d(TAG, "FwdProxyControl.start");
			if (thread == null)
			{
		        thread = new Thread(this, TAG);
				thread.start();
			} else {
				if (debug)
					Log.d(TAG, "FwdProxyControl.start: Wait to creat thread, null url parm");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (debug) Log.d(TAG, "FwdProxyControl.start: " + e);
		}
		
	}
	
	/**
	 * Registering a port again replaces its earlier destination.
	 */
	public void registerClientPort(int clientPort, String host, int port) {
		InetSocketAddress addr = new InetSocketAddress(host, port);
		
		if (debug)
			Log.d(TAG, "FwdProxyControl.registerClientPort client port=" + clientPort + " server=" + addr.getHostName() + ":" + addr.getPort());

		serverAddresses.put(Integer.valueOf(clientPort),addr);

	}

	
    @Override
	public void setAuthState(AuthState state) {
    	stateLock.lock();
    	this.authState = state;
    	stateLock.unlock();
	}

	/**
	 * Called from a connection's finally block after it cleared running, so stop() returns at
	 * once; any exception here, including one from an id missing in the map, is only logged.
	 */
	@Override
	public void onProxyError(String err, String id)
	{
		if (debug) Log.d(TAG, "FwdProxyControl.FwdProxyErrCallback id=" + id +" err=" + err);
		try {
			FwdProxyConnection pc;
			synchronized (connections) {
				pc = (FwdProxyConnection)connections.get(id);
			}
			pc.stop();

			synchronized (connections) {
				connections.remove(id);
			}
		} catch (Exception e) {
			if (debug) Log.d(TAG, "FwdProxyControl.FwdProxyErrCallback id=" + id + " Unable to remove object. caught=", e);
		}
	}
	
	@Override
	public void setProxyCredentials(String proxyUser, String proxyPassword, boolean reset)
	{
		stateLock.lock();
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
		stateLock.unlock();

		if (reset)
		{
			try
			{
				if (this.proxyUser != null && this.proxyPassword != null)
				{
					String proxyCredentials = this.proxyUser + ":" + this.proxyPassword;
					Log.d("FwdProxyControl", "BridgeControl.setProxyCredentials reset credentials");
				} else {
					Log.d("FwdProxyControl", "BridgeControl.setProxyCredentials save credentials");
				}
			}
			catch (Exception e)
			{
				if (debug)
					Log.d("FwdProxyControl", "BridgeControl.StatusCallback: Cannot invoke [storeAppletCookie] JavaScript: " + e);
			}
		}
	}
	
	public void stop() {
		if (debug)
			Log.d(TAG, "FwdProxyControl.stop");
		stopped.set(true);

		try {
	        // Closing the listener makes a blocked accept() throw, so run() leaves its loop
	        // without waiting out the 120 s timeout.
	        if (serverSocket != null)
	        	serverSocket.close();

			// try to stop all the threads
			Collection conns = connections.values();
			synchronized (connections)
			{
				for (Iterator it = conns.iterator(); it.hasNext(); )
				{
					FwdProxyConnection pc = (FwdProxyConnection)it.next();
					// Each stop() waits for that connection's thread to clear running.
					pc.stop();
				}
				connections.clear();
			}
		} catch (Exception e) {
			if (debug) Log.d(TAG, "Could not stop."+e.getMessage());
			e.printStackTrace();
		}
			

		if (thread != null)
        {
			// Waits for run() to finish its own cleanup; registrations are dropped only after
			// that.
			while (running)
			{
				try {
					Thread.sleep(100);				
				} catch (InterruptedException e) {
					if (debug) Log.d(TAG, "FwdProxyControl.stop: " + e);
				}
			}
			thread = null;
			serverAddresses.clear();
        }
	}
	
	@Override
	public String getProxyUser() {
    	stateLock.lock();
    	String tmp = proxyUser;
    	stateLock.unlock();

		return tmp;
	}

	@Override
	public String getProxyPassword() {
    	stateLock.lock();
    	String tmp = proxyPassword;
    	stateLock.unlock();

		return tmp;
	}

	@Override
	public AuthState getAuthState() {
    	stateLock.lock();
    	AuthState ret = authState;
    	stateLock.unlock();
		return ret;
	}
	
	public String getListenHost()
	{
		// serverSocket is null until run() binds it, so this and getListenPort belong after
		// waitUntilReady() has seen running.
		return serverSocket.getInetAddress().getHostAddress();
	}
	
	public int getListenPort()
	{
		return serverSocket.getLocalPort();
	}
	
	public boolean isRunning() {
		return running;
	}

	/**
	 * running turns true once run() has bound the listen port.
	 */
	public void waitUntilReady() {
		// wait for the listener thread to start
		long Start = (new Date()).getTime();
		// Gives up silently after about one second, so callers need isRunning() to tell whether
		// the listener started.
		while (running == false)
		{
        	try { Thread.sleep(100);} catch (Exception e) {};
        	if ((new Date()).getTime() - Start > 1000)
        	{
        		if (debug)
        			Log.d(TAG,"BridgeApplet.start(): timeout waiting for thread to start");
        		return;
        	}
        }
		long Duration = (new Date()).getTime() - Start;
		if (Duration > 0 && debug)
			Log.d(TAG,"WaitTilReady duration=" + Duration);
	}


	
	@Override
	public void run() {
		
        int retry=0;
        try {
        	while (retry<20)
        	{
        		try {
        			// Tries basePort up to basePort+19 on the loopback address; with 9000 and 9001
        			// taken it binds 9002 and breaks with retry 2, while 20 failures leave retry
        			// at 20 for the error branch. Backlog 0 selects the default queue length.
        			serverSocket = new ServerSocket(this.basePort+retry, 0, InetAddress.getLoopbackAddress());
        			running = true;
        			break;
        		} catch (IOException ex) {
        			retry++;
        		}
        	}
        	if (retry != 20)
        	{
		        if (debug)
		        	Log.d(TAG,"FwdProxyControl.run(). Listen on " + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort() + " rxBufferSize=" + serverSocket.getReceiveBufferSize());
		        
		        // Initialize credentials from Applet cookie
		        cookie = applet.getParameter("appletCookie");
		        if (cookie != null)
		        {
		        	// The value splits at the first colon: "user:pass" gives user "user" and
		        	// password "pass"; a value with no colon, or one starting with it, is logged
		        	// as invalid and leaves the credentials as they were.
		        	int	credPos = cookie.indexOf(":");
		        	if (credPos > 0)
		        	{
		        		proxyUser = cookie.substring(0, credPos);
		        		proxyPassword = cookie.substring(credPos+1);
		        		if (debug)
		        			Log.d(TAG,"FwdProxyControl using stored proxy credential");
		        	} else {
		        		if (debug)
		        			Log.d(TAG,"FwdProxyControl INVALD stored proxy credential=" + cookie);
		        	}
		        }
		        
		        // A 120 s accept timeout wakes the loop to recheck stopped even when no client
		        // connects.
		        serverSocket.setSoTimeout(1000*120);
		        serverSocket.setReuseAddress(true);

            	int num = 0;
		        // continually listen for connections
                while(!stopped.get()) {

                	try {
	                	Socket clientSocket = serverSocket.accept();

		        		Log.d(TAG, "FwdProxyControl.spawning new FwdProxy thread. id=" + num + "  #threads active="+connections.size());

	                	// The connection replaces this default target with the registered address
	                	// when it opens its remote side.
	                	String tmphost = defaultHost; int tmpport=defaultPort;
	                	// num gives each connection its id and keeps rising for the listener's
	                	// lifetime.
	                	FwdProxyConnection forwarder = new FwdProxyConnection(this, Integer.valueOf(num).toString(), clientSocket, tmphost, tmpport, proxy);
	                	forwarder.start2();
	                	synchronized (connections) {
	                		connections.put(Integer.valueOf(num).toString(), forwarder);
	                	}

			        	num++;
                	} catch (SocketTimeoutException ex) {
                		// accept timed out; poll again for new connections
                	}
			        
	            } 
	        } else {
	        	if (debug)
	        		Log.d(TAG,"FwdProxyControl.run() error. Failed to open listen port. starting port=" + this.basePort);
	        	running = false;
	        	return;
	        }

        } catch (Exception e) {
        if (debug) Log.d(TAG,"FwdProxyControl.run caught: " + e);
        }

        // Reached after the loop ends or an exception leaves it, such as the one accept() throws
        // when stop() closes the listener.
        try {
        	if (serverSocket != null)
        		serverSocket.close();

			synchronized (connections)
			{
				Collection conns = connections.values();
				for (Iterator it = conns.iterator(); it.hasNext(); )
				{
					FwdProxyConnection pc = (FwdProxyConnection)it.next();
					pc.stop();
				}
				connections.clear();
			}
		} catch (Exception e) {
		}
		
        // Cleared last, which releases stop() waiting on this thread.
        running = false;
	}
}
