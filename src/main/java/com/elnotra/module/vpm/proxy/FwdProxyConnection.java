/*
 * Relays bytes both ways between one accepted local client socket and a remote server, polling
 * both sides from a single thread. The remote socket is opened only when the client first sends
 * data. Its destination is looked up from the controller by the client's source port, and TLS is
 * used when that destination port is 443. When the remote stays quiet, the loop falls back to a
 * blocking read on a StreamReaderThread. start2() launches the thread, stop() sets stopRequested
 * and waits for it, and on exit the thread reports its byte counts through onProxyError.
 */
package com.elnotra.module.vpm.proxy;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class FwdProxyConnection implements Runnable {
	private static final String TAG = "FwdProxy";
	private ProxyControl control;
	private Socket clientSocket;
	
	private Socket remoteSocket;
	private String id;

	/**
	 * Volatile and package-visible because StreamReaderThread polls it between single-byte reads,
	 * as well as the loop here.
	 */
	volatile boolean stopRequested;
	private volatile boolean running;
	private Thread thread;
	/**
	 * The constructor values are replaced by the registered address when the remote socket is
	 * first opened.
	 */
	private String remoteHost;
	private int remotePort;
	private Proxy proxy;
	/**
	 * Running totals, included in the message passed to onProxyError when the thread ends.
	 */
	private long bytesToLocal;
	private long bytesToRemote;
	final int bufferSize = 8192;
	final int socketBufferSize = 32768;
	boolean debug = false;

	public FwdProxyConnection(ProxyControl control, String id, Socket localSocket, String remoteHost, int remotePort, Proxy proxy) {
		this.control = control;
		this.id = id;
		this.clientSocket = localSocket;
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.proxy = proxy;
		stopRequested = false;
		running = false;
		thread = null;
		remoteSocket = null;
		this.bytesToLocal = 0;
		this.bytesToRemote = 0;
	}

	/**
	 * Sets running before the new thread exists, so isRunning() is already true on return; a call
	 * while a thread is held only logs.
	 */
	public void start2()
	{
		try {
			Log.d(TAG, "FwdProxy.start id=" + id);
			if (thread == null)
			{
				running = true;
				stopRequested = false;
		        thread = new Thread(this, "FwdProxy" + id);
				thread.start();
			} else {
				Log.d(TAG, "FwdProxy.start: Wait to creat thread, null url parm. id=" + id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			running = false;
			Log.d(TAG, "FwdProxy.start: id=" + id + " caught " + e);
		}
	}
	
	/**
	 * Waits in 100 ms steps until run() clears running; the flag is only checked between loop
	 * passes, so a pass stuck in the forced read holds this call up.
	 */
	public void stop() {
		Log.d(TAG, "FwdProxy.stop id=" + id);
		stopRequested = true;
        if (thread != null)
        {
			while (running)
			{
				try {
					Thread.sleep(100);				
				} catch (InterruptedException e) {
					Log.d(TAG, "FwdProxy.stop: id=" + id + " caught " + e);
				}
			}
			thread = null;
        }
	}
	
	public String getId() {
		return id;
	}
	public boolean isRunning() {
		return running;
	}
	/**
	 * Counts forced reads in a row that returned no bytes; the 51st such read throws and ends the
	 * connection, and any forced read with data resets it.
	 */
	private int idleRounds = 0;
	public void run() 
	{
		BufferedInputStream remoteIn = null;
		BufferedOutputStream remoteOut = null;

		if (debug)
			Log.d(TAG, "FwdProxy.run. id=" + id + " Proxy=" + proxy);
		running = true;
        try {
        	byte[] readBuffer = new byte[bufferSize];			
        	BufferedInputStream localIn = new BufferedInputStream(clientSocket.getInputStream(), bufferSize);
			BufferedOutputStream localOut = new BufferedOutputStream(clientSocket.getOutputStream(), bufferSize);
			byte[] receiveBuffer = new byte[bufferSize];

			int stagnantCount = 0;			
        	while (!stopRequested)
			{
				int bytesAtClient = 0, bytesAtDestination = 0;
				try {
					// available() lets one thread poll both directions without blocking on a quiet
					// client; the read is capped at what is already buffered and at 8192 bytes.
					bytesAtDestination = localIn.available();
					if (bytesAtDestination > 0)
					{
						int localBytesReceived = localIn.read(readBuffer, 0, Math.min(bytesAtDestination, bufferSize));
						if (localBytesReceived > 0)
						{
							if (remoteSocket == null)
							{
								// The client's own source port is the registry key, so the
								// destination must be registered for that port before the first
								// bytes arrive; otherwise the exception below ends the connection.
								InetSocketAddress isa = (InetSocketAddress) clientSocket.getRemoteSocketAddress();
								InetSocketAddress remoteAddr = control.getServerAddress(isa.getPort());
								
								if (remoteAddr==null)
								{
									if (debug) 
										Log.d(TAG, "FwdProxy id=" + id + " Unable to find registered RemoteServerAddr");
									throw new Exception("Unable to find registered RemoteServerAddr");
								}
								
								remoteHost = remoteAddr.getHostName();
								remotePort = remoteAddr.getPort();

								// the client will be using SSL
								if (remotePort==443)
								{
									if (debug)
										Log.d(TAG, "Creating SSL Socket for  " + remoteHost + ":" + remotePort);
									remoteSocket = SSLSocketFactory.getDefault().createSocket(remoteHost, remotePort);
									remoteSocket.setReceiveBufferSize(socketBufferSize);
									// The 10 s read timeout also bounds the forced read below: the
									// helper thread's blocked read throws, and the helper then
									// releases the wait.
									remoteSocket.setSoTimeout(10*1000);
									SSLSocket sslSocket = (SSLSocket) remoteSocket;
									// The handshake runs before any client byte is sent, so the
									// default host-name verifier checks the session against
									// remoteHost first; a mismatch throws and ends the connection.
									sslSocket.startHandshake();
									if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(remoteHost, sslSocket.getSession()))
										throw new SSLPeerUnverifiedException("Certificate does not match host " + remoteHost);
								}
								// the client will be using regular TCP
								else
								{
									if (debug)
										Log.d(TAG, "Creating classic Socket for  " + remoteHost + ":" + remotePort);
									remoteSocket = SocketFactory.getDefault().createSocket(remoteHost, remotePort);
									remoteSocket.setReceiveBufferSize(socketBufferSize);
									remoteSocket.setSoTimeout(10*1000);
								}
								
								
								remoteIn = new BufferedInputStream(remoteSocket.getInputStream(), bufferSize*2);
								remoteOut = new BufferedOutputStream(remoteSocket.getOutputStream(), bufferSize*2);
							}
							
							remoteOut.write(readBuffer, 0, localBytesReceived);
							if (debug)
								Log.d(TAG, "Sent to remote: " + new String(readBuffer, 0, localBytesReceived));
							// Flushing each chunk passes it on at once rather than holding it in
							// the 16384-byte buffer until it fills.
							remoteOut.flush();
						} else {
							if (debug)
								Log.d(TAG, "FwdProxy id=" + id + " local_inStream.read read error:" + localBytesReceived);
						}
						this.bytesToRemote+=localBytesReceived;
					}
				} catch (SocketTimeoutException e)
				{
					// A timeout on the client-to-remote half is only logged, and the pass goes on.
					if (debug)
						Log.d(TAG, "ERR1",e);
				}

				try {
					if (remoteIn != null)
						bytesAtClient = remoteIn.available();
					if (bytesAtClient > 0 && !stopRequested)
					{
						// Any data from the remote restarts the count of quiet passes.
						stagnantCount=0;
						int remoteBytesReceived = remoteIn.read(receiveBuffer, 0, Math.min(bytesAtClient, bufferSize));
						if (remoteBytesReceived > 0) {
							localOut.write(receiveBuffer, 0, remoteBytesReceived);
							localOut.flush();
							if (debug)
								Log.d(TAG, "Sent to local: data " + stopRequested);
						} else {
							if (debug)
								Log.d(TAG, "FwdProxy id=" + id +" remote_inStream.read read error:" + remoteBytesReceived);
						}
						this.bytesToLocal += remoteBytesReceived;
					}
					else {
						// insert a sleep here
						if (!stopRequested)
						{
							// With the remote open and quiet, passes with stagnantCount 0, 1 and 2
							// just sleep 100 ms; the fourth quiet pass, and each one after it
							// while nothing arrives, uses the blocking read. Before the remote
							// exists, passes only sleep.
							if (stagnantCount < 3 || remoteIn == null)
							{
								stagnantCount++;
	 	 						if (debug)
	 	 							Log.d(TAG, "No data response. Sleeping for a second. " + stopRequested);
	 							Thread.sleep(100);	 	
							} else {
	 							if (debug)
	 								Log.d(TAG, "Force read mode " + stopRequested);
	 							
	 		 					
	 		 					// The helper thread fills receiveBuffer and bytesRead[0] directly;
	 		 					// the wait ends when it stops at 8192 bytes, end of stream, an
	 		 					// exception or a stop request.
	 		 					final Object lock = new Object();
	 		 					final int[] bytesRead = { 0 }; 
	 		 					final InputStream tmpRemoteIn = remoteIn;
	 		 					final byte[] tmpReceiveBuffer = receiveBuffer;
	 		 					StreamReaderThread srTh = new StreamReaderThread(this, bytesRead, tmpRemoteIn, tmpReceiveBuffer, lock);
	 		 					// start the reader while holding the lock so its notify cannot come before the wait
	 		 					synchronized(lock) {
	 		 						srTh.start();
	 		 						lock.wait();
	 		 					}
	 		 					// Waiting and notifying on the same lock makes the helper's writes
	 		 					// to the buffer and count visible here.
	 		 					if (bytesRead[0] > 0 && !stopRequested) {
			 		 				localOut.write(receiveBuffer, 0, bytesRead[0]);
			 		 				localOut.flush();
									idleRounds = 0;
									stagnantCount=0;
								} else {
									idleRounds++;
									if (idleRounds > 50)
									{
										throw new Exception("No more data from stream.");
									}
								}
	 		 					
							}
						}
					}
				} catch (SocketTimeoutException e)
				{
					if (debug)
						Log.d(TAG, "ERR2",e);					
					// A remote timeout here ends the loop at its next check.
					stopRequested=true;
				}
				

				// Once a remote exists, either socket reporting not connected closes both; they
				// are nulled so the finally block skips them.
				if ( remoteSocket != null &&( !clientSocket.isConnected() || !remoteSocket.isConnected() ) )
				{
					try {
						clientSocket.close();
						clientSocket = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try {
						remoteSocket.close();
						remoteSocket = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e)
		{
			if (debug)
				Log.d(TAG, "FwdProxy.run caught: " + e);			
		} finally {
			try {
				if (remoteSocket != null)
					remoteSocket.close();
				remoteSocket = null;
			} catch (Exception e1) {
			}

			try {
				if (clientSocket != null)
					clientSocket.close();
				clientSocket = null;
			} catch (Exception e1) {
			}
			// Cleared before the callback because the controller's onProxyError calls stop() on
			// this object from this thread, and stop() would otherwise wait forever for running to
			// drop.
			running = false;

			control.onProxyError("FwdProxy thread ended Tx2RemoteCount=" + this.bytesToRemote + " Tx2LocalCount=" + this.bytesToLocal, this.id);
		}
	}



}
