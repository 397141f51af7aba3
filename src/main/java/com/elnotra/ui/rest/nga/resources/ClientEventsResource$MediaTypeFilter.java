package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.AbstractUIRestService$SystemConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Decides which media types are kept from clients. The name list comes from config and is
 * rechecked at most once per refresh interval.
 */
public class ClientEventsResource$MediaTypeFilter {
		private static String filterNamesKey = "com.elnotra.uirest.getdeltas.mediatypefilterednames";
	    private static String defaultFilteredNames = "gateway/error-msg, gateway/warning-msg, ip-config/relay, site/login, site/logout, device/relay";
	    private static String separator = ",";
	    private static String filterNamesConfigKey = "com.elnotra.uirest.getdeltas.mediatypefilterednames";
	    private static int refreshIntervalSec = 60;
	    private long nextRefreshTime = -1L;
	    private String currentFilter;
	    private Map<String, Integer> filterMap = new HashMap<>();

	    /**
	     * Names are trimmed and only ever added, never removed, so a name dropped from config
	     * stays filtered.
	     */
	    private void refreshFilterMap(String names) {
	        try {
	            synchronized (this.filterMap) {
	                StringTokenizer tok = new StringTokenizer(names, this.separator);
	                while (tok.hasMoreTokens()) {
	                    String s = tok.nextToken();
	                    this.filterMap.put(s.trim(), 1);
	                }
	            }
	        } catch (Exception e) {
	            ClientEventsResource.log.e("ClientEventsResource.MediaTypeFilter.refreshFilterMap: ", e);
	        }
	    }

	    public boolean isFiltered(String mediaType, AbstractUIRestService$SystemConfig systemConfig) {
	        // The first call loads the list and schedules the next refresh.
	        if (this.nextRefreshTime == -1L) {
	            this.currentFilter = systemConfig.get(filterNamesKey, defaultFilteredNames);
	            long currentTimeMillis = System.currentTimeMillis();
	            // The interval is in seconds. Example: 60 puts the next check 60000 ms ahead.
	            this.nextRefreshTime = (currentTimeMillis + systemConfig.get(filterNamesConfigKey, refreshIntervalSec).intValue() * 1000);
	            refreshFilterMap(this.currentFilter);
	        } else if (System.currentTimeMillis() > this.nextRefreshTime) {
	            long currentTimeMillis = System.currentTimeMillis();
	            this.nextRefreshTime = (currentTimeMillis + systemConfig.get(filterNamesConfigKey, Integer.valueOf(refreshIntervalSec)).intValue() * 1000);
	            String s = systemConfig.get(filterNamesKey, defaultFilteredNames);
	            // The map is rebuilt only when the config text changes, compared ignoring case.
	            if (!this.currentFilter.equalsIgnoreCase(s)) {
	                this.currentFilter = s;
	                refreshFilterMap(this.currentFilter);
	            }
	        }
	        // Matching is exact on the trimmed media type and case-sensitive. A null media type
	        // throws.
	        return this.filterMap.get(mediaType.trim()) != null;
	    }


}
