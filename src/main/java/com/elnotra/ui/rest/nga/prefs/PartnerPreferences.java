package com.elnotra.ui.rest.nga.prefs;

import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SystemConfig;
import com.elnotra.ui.rest.nga.data.v501.Pref;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PartnerPreferences extends Preferences {

	/**
	 * The {@link SystemConfig} variable which {@link #getKeyset()} reads to
	 * find the partner preference keyset used to load the partner preferences.
	 */
	private static final String PARTNER_KEYSET_KEY = "RRA_PARTNER_PREFERENCES_KEYSET";
	/**
	 * Refresh interval of the preferences cache, in minutes.
	 */
	private static final long TIMEOUT = 60l;
	private static final Logger LOG = Logger.getLogger(PartnerPreferences.class.getName());
	/**
	 * The no-argument constructor leaves these fields null, so subclasses that use it must set
	 * them.
	 */
	protected String baseUrl;
	protected RestClient client;
	SystemConfig config;

	protected Map<String, String> cache = null;
	/**
	 * Starts at 0, so the first getPreference call always reloads, even though the constructor
	 * already loaded.
	 */
	long lastRefreshTime = 0;

	public PartnerPreferences() {

	}

	public PartnerPreferences(String baseUrl, RestClient client,
			SystemConfig config) {
		this.baseUrl = baseUrl;
		this.client = client;
		this.config = config;
		this.cache = loadPreferences(getKeyset());
	}

	/**
	 * Any failure or non-200 status gives null, which toMap turns into an empty map.
	 */
	private List<Pref> fetchPreferences(String keySetName) {
		try {
			RestResponse response = client.GET(baseUrl + "/preferences",
					buildQueryParams(keySetName));
			if (response.getStatus() == 200) {
				com.elnotra.ui.rest.nga.data.v501.Preferences preferences = RestClient.getObject(
						response.getBodyAsString(),
						"text/xml", com.elnotra.ui.rest.nga.data.v501.Preferences.class);
				return preferences.getPref();
			}
		} catch (Exception e) {
			LOG.log(Level.WARNING, "Failed to load preferences for keyset " + keySetName, e);
		}
		return null;
	}

	/**
	 * Return the preference-keyset name used to load preferences.
	 * 
	 * @return the keyset-name, retrieved from the SystemConfig.
	 */
	protected String getKeyset() {
		return config.get(PARTNER_KEYSET_KEY);
	}

	protected Map<String, String> loadPreferences(String keySetName) {
		return toMap(fetchPreferences(keySetName));
	}

	/**
	 * Transform the List<Pref> to a Map<String,String> instance.
	 * 
	 * @param input
	 *            List of preferences.
	 */
	protected Map<String, String> toMap(final List<Pref> input) {
		// ConcurrentHashMap rejects null keys and values.
		final Map<String, String> map = new ConcurrentHashMap<>();
		if (input != null) {
			for (final Pref pref : input) {
				map.put(pref.getKey(), pref.getValue());
			}
		}
		return map;
	}

	/**
	 * Build the list of query parameters.
	 */
	protected String[][] buildQueryParams(String keySetName) {
		List<String[]> params = null;
		if (keySetName != null) {
			params = new ArrayList<String[]>();
			params.add(new String[] { "keyset", keySetName });
		}
		// With no keyset, no query parameters are sent at all, rather than an empty keyset.
		return (params == null) ? (String[][]) null : params
				.toArray(new String[params.size()][]);
	}

	@Override
	public String getPreference(String preferenceKey) {
		final long milis = System.currentTimeMillis();
		// Refresh the local cache of preferences from the REST-API if we exceed
		// our timeout.
		if (TIMEOUT * 60l * 1000l + lastRefreshTime < milis) {
			lastRefreshTime = milis;
			cache = loadPreferences(getKeyset());
		}
		String val = null;
		if (cache.containsKey(preferenceKey)) {
			val = cache.get(preferenceKey);
		} else {
			// On a miss, the key itself is used as a keyset name for one more fetch.
			final Map<String, String> temp = this
					.loadPreferences(preferenceKey);
			// Only non-null values are cached, since the map rejects nulls; a missing key is
			// fetched again on every call.
			if (temp != null && temp.get(preferenceKey) != null) {
				cache.put(preferenceKey, temp.get(preferenceKey));
				val = temp.get(preferenceKey);
			}
		}
		return val;
	}

	@Override
	public boolean setPreference(String key, String value) {
		// This is a no-op for partner preferences.
		return false;
	}

}
