/*
 * Reads the site view settings from JSON: the selected camera and event, a time range, the time
 * zone offset, retention, locale, partner and site. The five required values are read first. If
 * any of them is missing or not a number, parsing stops and each later field keeps its Java
 * default, optional ones included, so retentionDays reads 0 and locale reads null rather than 30
 * and "en_US". Helpers format the offset as a GMT label and turn the locale string into a Locale.
 */
package com.elnotra.plugin.videoplayer.network;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteConfig {

    private static final String START_TS_KEY = "startTs";
    private static final String END_TS_KEY = "endTs";

    private static final String SELECTED_CAMERA_INDEX_KEY = "selectedCameraIndex";
    private static final String SELECTED_EVENT_TS_KEY = "selectedEventTs";
    private static final String SITE_TIME_ZONE_OFFSET_KEY = "siteTimeZoneOffsetMillis";
    private static final String RETENTION_DAYS_KEY = "retentionDays";
    private static final String LOCALE_KEY = "locale";
    private static final String PARTNER_KEY = "partner";
    private static final String SITE_KEY = "site";

    private int selectedCameraIndex;
    private long selectedEventTs;
    private long endTs;
    private long startTs;
    private long siteTimeZoneOffsetMillis;
    private String locale;
    private int retentionDays;
    private String partner;
    private String site;

    public SiteConfig(JSONObject json) {
        try {
            this.selectedCameraIndex = json.getInt(SELECTED_CAMERA_INDEX_KEY);
            this.selectedEventTs = json.getLong(SELECTED_EVENT_TS_KEY);

            this.siteTimeZoneOffsetMillis = json.getLong(SITE_TIME_ZONE_OFFSET_KEY);
            this.startTs = json.getLong(START_TS_KEY);
            this.endTs = json.getLong(END_TS_KEY);

            this.retentionDays = json.optInt(RETENTION_DAYS_KEY, 30);
            this.locale = json.optString(LOCALE_KEY, "en_US");
            this.partner = json.optString(PARTNER_KEY, "");
            this.site = json.optString(SITE_KEY, "");

        } catch (JSONException e) {
            if (ApiManager.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public long getEndTs() {
        return endTs;
    }

    public int getSelectedCameraIndex() {
        return selectedCameraIndex;
    }

    public long getSelectedEventTs() {
        return selectedEventTs;
    }

    public long getSiteTimeZoneOffsetMillis() {
        return siteTimeZoneOffsetMillis;
    }

    public String getGmtOffsetLabel() {
        long offset = siteTimeZoneOffsetMillis;
        // For -19800000 ms the remainder is -1800000, minutes is abs(-30) = 30 and hours truncates
        // to -5, so the width-3 pattern gives "GMT-05:30"; +19800000 gives "GMT05:30".
        long offsetMinutes = offset % (60 * 60 * 1000L);
        int minutes = (int)Math.abs((offsetMinutes * 60) / (60 * 60 * 1000L));
        int hours = (int)(offset / (60 * 60 * 1000));

        // Negative hours get width 3, so two digits remain after the minus sign.
        String pattern = "GMT%0" + (hours < 0 ? 3 : 2) + "d:%02d";
        return String.format(pattern, hours, minutes);
    }

    public Locale getLocale() {
        Locale result = Locale.US;
        try {
            // "fr_ca" gives language fr with country CA. A value without an underscore, or a null
            // locale caught below, falls back to Locale.US.
            String[] values = locale.split("_");
            result = values.length > 1 ? new Locale(values[0], values[1].toUpperCase()) : result;
        } catch (Exception ignore) {}
        return result;
    }

    public long[] getEventsRange() {
        // Each call returns a new two-element array holding start and end.
        return new long[] {startTs, endTs};
    }

    public long getStartTs() {
        return startTs;
    }

    public int getRetentionDays() {
        return retentionDays;
    }

    public String getPartner() {
        return partner;
    }

    public String getSite() {
        return site;
    }
}
