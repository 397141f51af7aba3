/*
 * Describes a provider in a tree: parentProvider points up and providers holds the children, so
 * one Provider reaches both. It also carries a display name, a numeric id, a unique id string and
 * a ProviderProfile.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Provider extends Endpoint {

	protected String displayName;
	/**
	 * Primitive long, so an unset id reads as 0.
	 */
	protected long id;
	/**
	 * Setting the parent does not add this provider to the parent's providers list; both links
	 * must be set separately.
	 */
	protected Provider parentProvider;
	protected ProviderProfile profile;
	protected Providers providers;
	protected String uniqueId;

	public String getDisplayName() {
		return displayName;
	}

	public long getId() {
		return id;
	}

	public Provider getParentProvider() {
		return parentProvider;
	}

	public ProviderProfile getProfile() {
		return profile;
	}

	public Providers getProviders() {
		return providers;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setDisplayName(String value) {
		this.displayName = value;
	}

	public void setId(long value) {
		this.id = value;
	}

	public void setParentProvider(Provider value) {
		this.parentProvider = value;
	}

	public void setProfile(ProviderProfile value) {
		this.profile = value;
	}

	public void setProviders(Providers value) {
		this.providers = value;
	}

	public void setUniqueId(String value) {
		this.uniqueId = value;
	}

}
