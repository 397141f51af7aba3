/*
 * One event entry on top of RefreshableObject: tags, a warning flag, date, time and history texts,
 * an optional hide-until timestamp, and media and thumbnail locations. HistoryEvents collects
 * these in its events list. Every field is a nullable wrapper or string with a plain getter and
 * setter, and no field is derived from another.
 */
package com.elnotra.ui.rest.nga.data;

public class Events extends RefreshableObject {

    /**
     * All tags sit in a single String, and this class does not split them.
     */
    protected String tags;
    protected Boolean isWarning;
    protected String shortDateTxt;
    protected String longDateTxt;
    protected String timeTxt;
    protected String historyTxt;
    /**
     * A nullable Long with no unit fixed in this class. Unboxing it while unset throws
     * NullPointerException.
     */
    protected Long hideUntilTs;
    protected String mediaUrl;
    protected String thumbUrl;

	public Long getHideUntilTs() {
        return hideUntilTs;
    }

    public String getHistoryTxt() {
        return historyTxt;
    }

    public String getLongDateTxt() {
        return longDateTxt;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getShortDateTxt() {
        return shortDateTxt;
    }

    public String getTags() {
        return tags;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTimeTxt() {
        return timeTxt;
    }

    /**
     * Returns the Boolean wrapper, which is null when unset. The doubled "isIs" comes from the
     * field name isWarning.
     */
    public Boolean isIsWarning() {
        return isWarning;
    }

    public void setHideUntilTs(Long value) {
        this.hideUntilTs = value;
    }

    public void setHistoryTxt(String value) {
        this.historyTxt = value;
    }

    public void setIsWarning(Boolean value) {
        this.isWarning = value;
    }

    public void setLongDateTxt(String value) {
        this.longDateTxt = value;
    }

    public void setMediaUrl(String value) {
        this.mediaUrl = value;
    }

    public void setShortDateTxt(String value) {
        this.shortDateTxt = value;
    }

    public void setTags(String value) {
        this.tags = value;
    }

    public void setThumbUrl(String value) {
        this.thumbUrl = value;
    }

    public void setTimeTxt(String value) {
        this.timeTxt = value;
    }

}
