/*
 * Ties a site id to a gateway group and a set of preferences, with an optional numeric id, all
 * held as plain settable properties.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class GatewayRoutingInfo extends Endpoint {

	protected String siteId;
	protected String lwGatewayGroup;
	protected Preferences preferences;

	public Long getId() {
		return id;
	}

	/**
	 * lw gateway group id.
	 * 
	 * @return
	 */
	public String getLwGatewayGroup() {
		return lwGatewayGroup;
	}

	/**
	 * preferences.
	 * 
	 * @return
	 */
	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * site id.
	 * 
	 * @return
	 */
	public String getSiteId() {
		return siteId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLwGatewayGroup(String lwGatewayGroup) {
		this.lwGatewayGroup = lwGatewayGroup;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * Declared after the accessors but backs getId and setId; boxed, so it stays null until
	 * assigned.
	 */
	protected Long id;

}
