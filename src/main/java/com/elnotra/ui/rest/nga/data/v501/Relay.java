/*
 * Describes a relay session: a session path, a timeout kept as a string, an encryption flag and a
 * live flag.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Relay extends Endpoint {

	/**
	 * A nullable Boolean read through isIsEncrypted, while live is a primitive that defaults to
	 * false; a null encryption flag is not the same as false.
	 */
	protected Boolean isEncrypted;
	protected boolean live;
	protected String sessionPath;
	protected String sessionTimeout;

	public String getSessionPath() {
		return sessionPath;
	}

	public String getSessionTimeout() {
		return sessionTimeout;
	}

	public Boolean isIsEncrypted() {
		return isEncrypted;
	}

	public boolean isLive() {
		return live;
	}

	public void setIsEncrypted(Boolean value) {
		this.isEncrypted = value;
	}

	public void setLive(boolean value) {
		this.live = value;
	}

	public void setSessionPath(String value) {
		this.sessionPath = value;
	}

	public void setSessionTimeout(String value) {
		this.sessionTimeout = value;
	}

}
