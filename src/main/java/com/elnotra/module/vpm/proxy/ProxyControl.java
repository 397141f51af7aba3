/*
 * What FwdProxyConnection needs from its controller, namely its end report and destination lookup
 * by client port, plus access to proxy credentials and auth state.
 */
package com.elnotra.module.vpm.proxy;

import java.net.InetSocketAddress;

public interface ProxyControl {
	public void onProxyError(String err, String id);
	public void setProxyCredentials(String proxyUser, String proxyPassword, boolean reset);
	public String getProxyUser();
	public String getProxyPassword();
	public AuthState getAuthState();
	public void setAuthState(AuthState authstate);
	public InetSocketAddress getServerAddress(int clientPort);
}
