package com.elnotra.ui.rest.nga.prefs;

import com.elnotra.rest.RestClient;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SystemConfig;

import java.util.Map;

/**
 * A user preferences wrapper to provide an abstraction about user, site
 * preferences. It's possible that we have a site-specific preference, which is
 * different from our partner-specific preference. This overrides the
 * PartnerPreferences object which operates based on partner preference keyset
 * and preference values.
 * 
 */
public class UserPreferences extends PartnerPreferences {

	/**
	 * Stays null while the superclass constructor runs, so the first load uses the partner keyset
	 * and URL.
	 */
	UserSitePreferences sitePreferences = null;
	String networkId = null;

	public UserPreferences(String baseUrl, RestClient client,
			SystemConfig config) {
		super(baseUrl, client, config);
	}

	/**
	 * Once a network id is set, both the keyset and the loading come from the site preferences.
	 */
	@Override
	protected String getKeyset() {
		return sitePreferences != null ? sitePreferences.getKeyset() : super
				.getKeyset();
	}

	@Override
	protected Map<String, String> loadPreferences(String keyset) {
		return sitePreferences != null ? sitePreferences
				.loadPreferences(keyset) : super.loadPreferences(keyset);
	}

	public void setNetworkId(String networkId) {
		// A null networkId throws here. Repeating the same id keeps the current site preferences
		// and cache without refetching.
		if (!networkId.equals(this.networkId)) {
			this.networkId = networkId;
			this.sitePreferences = new UserSitePreferences(baseUrl, networkId,
					client, config);
			// This shares the site object's map, so later cache puts land in that map.
			this.cache = this.sitePreferences.cache;
		}
	}

	/**
	 * User preferences are written to the site once a network id is set.
	 */
	@Override
	public boolean setPreference(String key, String value) {
		return sitePreferences != null ? sitePreferences.setPreference(key, value) : super.setPreference(key, value);
	}

}
