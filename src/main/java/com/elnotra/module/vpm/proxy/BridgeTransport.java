package com.elnotra.module.vpm.proxy;

import android.util.Log;

import com.normetro.network.Socket;
import com.normetro.network.SocketListener;
import com.normetro.network.TCPSocket;
import com.normetro.rtsp.ClientSession;
import com.normetro.rtsp.RTSPListener;
import com.normetro.rtsp.ServerSession;
import com.normetro.rtsp.Session;
import com.normetro.rtsp.message.Request;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relays one camera stream to the local player. A ClientSession plays the camera's RTSP stream,
 * interleaved on one TCP connection (through the FwdProxyController when one is given), and a
 * loopback RTSP server hands its RTP to each player that connects, through a ServerSession. The
 * player gets the local rtsp:// URL from BridgeListener.onStreamUrl; a camera error goes to
 * onStreamError with its status line, the end of the camera session to onStreamStop, after which
 * the camera is connected again. Everything runs on the bridge's com.normetro.core.Thread.
 */
public class BridgeTransport implements RTSPListener, SocketListener {

	private static final String TAG = "BridgeTransport";

	private final com.normetro.core.Thread thread;
	private final BridgeListener callback;
	private final String name;
	private final HashMap settings;

	private String url;
	private String serverIp;
	private int serverPort;
	private String user;
	private String pwd;
	private boolean useGet;
	private boolean delayCallback;
	private FwdProxyController worker;
	private String videoToken;

	private TCPSocket listenSocket;
	private TCPSocket cameraSocket;
	private ClientSession client;
	private final List<ServerSession> servers = new ArrayList<ServerSession>();
	private String rtspUrl = "";
	private volatile boolean disconnected;

	public BridgeTransport(com.normetro.core.Thread thread, BridgeListener cb, String name, String version, HashMap settings) {
		this.thread = thread;
		this.callback = cb;
		this.name = name;
		this.settings = settings;
	}

	/**
	 * Opens the local RTSP server and connects to the camera. Without a port, rtsps:// means 443
	 * (TLS through the forwarder) and rtsp:// 554.
	 */
	public void setup(String url, String serverIp, int serverPort, String user, String pwd, boolean useGet,
			boolean delayCallback, FwdProxyController worker, String osxsafari, String videoToken) {
		this.url = url;
		this.serverIp = serverIp;
		this.serverPort = (serverPort > 0) ? serverPort : (url != null && url.startsWith("rtsps:") ? 443 : 554);
		this.user = user;
		this.pwd = pwd;
		this.useGet = useGet;
		this.delayCallback = delayCallback;
		this.worker = worker;
		this.videoToken = videoToken;
		try {
			listenSocket = new TCPSocket(thread, this);
			listenSocket.listen(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
			rtspUrl = "rtsp://127.0.0.1:" + listenSocket.getLocalAddress().getPort() + "/" + name;
			connectCamera();
		} catch (IOException e) {
			Log.d(TAG, "BridgeTransport.setup: " + e);
			callback.onStreamError("cannot connect: " + e.getMessage());
		}
	}

	private void connectCamera() throws IOException {
		InetSocketAddress local = null;
		InetSocketAddress remote = new InetSocketAddress(serverIp, serverPort);
		if (worker != null) {
			worker.waitUntilReady();
		}
		if (worker != null && worker.isRunning()) {
			// The forwarder picks the camera by the source port of the connection it accepts.
			ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			local = new InetSocketAddress(InetAddress.getLoopbackAddress(), probe.getLocalPort());
			probe.close();
			worker.registerClientPort(local.getPort(), serverIp, serverPort);
			remote = new InetSocketAddress(worker.getListenHost(), worker.getListenPort());
		}
		cameraSocket = new TCPSocket(thread, this);
		cameraSocket.connect(local, remote);
	}

	public String getRtspUrl() {
		return rtspUrl;
	}

	/**
	 * Ends both sides. Any thread may call it; the work is done on the bridge's thread.
	 */
	public void disconnect() {
		disconnected = true;
		if (!thread.isCurrent()) {
			thread.invokeLater(new Runnable() {
				public void run() {
					disconnect();
				}
			});
			return;
		}
		if (client != null) {
			client.endSession();
		}
		for (ServerSession server : new ArrayList<ServerSession>(servers)) {
			server.endSession();
		}
		for (Socket socket : new Socket[] {listenSocket, cameraSocket}) {
			if (socket != null) {
				socket.disconnect();
			}
		}
	}

	// Socket events of the listening socket and of the camera connection until its session starts

	@Override
	public void connectEvent(Socket socket) {
		if (disconnected) {
			socket.disconnect();
			return;
		}
		client = new ClientSession(thread, socket, socket, this, true, useGet, serverIp, serverPort);
		client.startClientSession(url, user, pwd, videoToken);
		client.startPlay();
	}

	@Override
	public void disconnectEvent(Socket socket, IOException e) {
		if (!disconnected && socket == cameraSocket) {
			callback.onStreamError("cannot connect to camera: " + e);
		}
	}

	@Override
	public void readEvent(Socket socket, ByteBuffer buffer, InetSocketAddress fromAddress) {
	}

	@Override
	public void acceptEvent(Socket listeningSocket, TCPSocket socket) {
		if (disconnected) {
			socket.disconnect();
			return;
		}
		ServerSession server = new ServerSession(thread, socket, socket, this, false);
		servers.add(server);
	}

	// RTSP session events

	@Override
	public void rtspData(Session session, RTPChannel channel, ProtocolChannel protocol, ByteBuffer buffer) {
		if (session == client) {
			for (ServerSession server : servers) {
				server.sourceData(channel, protocol, buffer.duplicate());
			}
		}
	}

	@Override
	public void rtspSessionDescriptionAvailable(Session session) {
		for (ServerSession server : servers) {
			if (server.getProperties() == null) {
				server.setProperties(session.getProperties());
			}
		}
	}

	@Override
	public void rtspSessionDescriptionNeeded(Session session) {
		if (client != null && client.getProperties() != null) {
			session.setProperties(client.getProperties());
		}
	}

	@Override
	public void rtspSessionSetupCompleted(Session session) {
	}

	@Override
	public void rtspSessionStarted(Session session) {
		if (session == client) {
			callback.onStreamStatus((String) settings.get("strBuffering"));
			if (!delayCallback) {
				callback.onStreamUrl(rtspUrl);
			}
		}
	}

	@Override
	public void rtspSessionCommandReceived(Session session, Request request) {
	}

	@Override
	public void rtspSessionEnded(Session session) {
		servers.remove(session);
		if (session != client || disconnected) {
			return;
		}
		String error = client.GetErrorCode();
		client = null;
		for (ServerSession server : new ArrayList<ServerSession>(servers)) {
			server.endSession();
		}
		if (error != null) {
			callback.onStreamError(error);
			return;
		}
		callback.onStreamStop();
		try {
			connectCamera();
		} catch (IOException e) {
			callback.onStreamError("cannot connect to camera: " + e);
		}
	}
}
