package com.elnotra.ui.rest.nga.prefs;

import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SystemConfig;
import com.elnotra.ui.rest.nga.data.v501.Pref;

import java.util.List;
import java.util.Map;

/**
 * Loads the user keyset from the site-specific endpoint instead of the partner one.
 */
public class UserSitePreferences extends PartnerPreferences
{

	/**
	 * A system configuration variable that contains the user-keyset name of
	 * preferences that we load in {@link #getKeyset()}.
	 */
	private static final String USER_KEYSET_KEY = "RRA_USER_PREFERENCES_KEYSET";
	String siteId;

	public UserSitePreferences(String baseUrl, String siteId,
			RestClient client, SystemConfig config)
	{
		// The no-argument superclass constructor sets nothing, so all fields are assigned here
		// before the first load.
		this.baseUrl = baseUrl;
		this.client = client;
		this.siteId = siteId;
		this.config = config;
		this.cache = loadPreferences(config.get(USER_KEYSET_KEY));
	}

	@Override
	protected String getKeyset()
	{
		return config.get(USER_KEYSET_KEY);
	}

	/**
	 * This override is needed because the parent's fetchPreferences is private and calls the
	 * partner URL; it routes loading to the site URL below.
	 */
	@Override
	protected Map<String, String> loadPreferences(String keyset)
	{
		return toMap(fetchPreferences(keyset));
	}

	List<Pref> fetchPreferences(String keySetName)
	{
		try
		{
			// For example, siteId "42" requests baseUrl + "/site/42/preferences".
			RestResponse response = client.GET(baseUrl + "/site/" + siteId
					+ "/preferences", buildQueryParams(keySetName));
			if (response.getStatus() == 200)
			{
				com.elnotra.ui.rest.nga.data.v501.Preferences preferences = RestClient.getObject(
						response.getBodyAsString(),
						"text/xml", com.elnotra.ui.rest.nga.data.v501.Preferences.class);
				return preferences.getPref();
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Writes the preference to the site on the gateway and keeps it in the cache once the gateway
	 * took it.
	 */
	@Override
	public boolean setPreference(String key, String value)
	{
		try
		{
			RestResponse response = client.POST(baseUrl + "/site/" + siteId + "/preferences",
					new String[][] { { "key", key }, { "value", value } });
			if (response.getStatus() == 200)
			{
				cache.put(key, value);
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

}
