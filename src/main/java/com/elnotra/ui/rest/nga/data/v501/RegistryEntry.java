/*
 * Ties a serial string to a site id and a gateway URL; all three are plain strings, unchecked and
 * null until set.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class RegistryEntry extends Endpoint {

	protected String gatewayUrl;
	protected String serial;
	protected String siteId;

	public String getGatewayUrl() {
		return gatewayUrl;
	}

	public String getSerial() {
		return serial;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setGatewayUrl(String value) {
		this.gatewayUrl = value;
	}

	public void setSerial(String value) {
		this.serial = value;
	}

	public void setSiteId(String value) {
		this.siteId = value;
	}

}
