package com.elnotra.model;

/**
 * A bag of optional settings: on/off flags, a volume and threshold, a start and end time, counts,
 * a priority and a label. Each field uses a boxed type, so null means the setting was never
 * supplied, which is distinct from false or zero. Accessors read and write one field each, with no
 * range checks or defaults.
 */
public class UserPreferences2 extends BaseResource {
    protected Boolean enabled;
    protected Boolean silent;
    protected Boolean autoUpdate;
    /**
     * A Float with no range check, so any value, including NaN or a negative number, is stored as
     * given.
     */
    protected Float volume;
    /**
     * The start and end times are set separately and never compared, so an end before the start is
     * accepted.
     */
    protected Long startTime;
    protected Long endTime;
    protected Boolean vibrate;
    protected Boolean notify;
    protected String label;
    /**
     * The Integer counts are unchecked, so zero or negative values pass through.
     */
    protected Integer retryCount;
    protected Float threshold;
    protected Long lastSeen;
    protected Integer maxItems;
    /**
     * These flags are independent; setting one never changes another.
     */
    protected Boolean locked;
    protected Boolean hidden;
    protected Boolean pinned;
    /**
     * Priority is an unchecked Integer, and no ordering or range is applied here.
     */
    protected Integer priority;
    protected Boolean favorite;
    protected Boolean shared;
    protected Boolean starred;
    protected Boolean archived;

    /**
     * Returns the Boolean itself, so writing if (prefs.getEnabled()) throws NullPointerException
     * when the flag is unset. Test with Boolean.TRUE.equals instead.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean value) {
        this.enabled = value;
    }

    public void setVolume(Float value) {
        this.volume = value;
    }

    public void setRetryCount(Integer value) {
        this.retryCount = value;
    }

    public void setStartTime(Long value) {
        this.startTime = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public Boolean getSilent() {
        return silent;
    }

    public void setSilent(Boolean value) {
        this.silent = value;
    }

    public void setThreshold(Float value) {
        this.threshold = value;
    }

    public void setMaxItems(Integer value) {
        this.maxItems = value;
    }

    public void setEndTime(Long value) {
        this.endTime = value;
    }

    public Boolean getAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(Boolean value) {
        this.autoUpdate = value;
    }

    public void setPriority(Integer value) {
        this.priority = value;
    }

    public void setLastSeen(Long value) {
        this.lastSeen = value;
    }

    /**
     * Unboxing the result to float throws NullPointerException when no volume was set.
     */
    public Float getVolume() {
        return volume;
    }

    public void setVibrate(Boolean value) {
        this.vibrate = value;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setNotify(Boolean value) {
        this.notify = value;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setLocked(Boolean value) {
        this.locked = value;
    }

    public Boolean getVibrate() {
        return vibrate;
    }

    public void setHidden(Boolean value) {
        this.hidden = value;
    }

    public Boolean getNotify() {
        return notify;
    }

    public void setPinned(Boolean value) {
        this.pinned = value;
    }

    public String getLabel() {
        return label;
    }

    public void setFavorite(Boolean value) {
        this.favorite = value;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public void setShared(Boolean value) {
        this.shared = value;
    }

    public Float getThreshold() {
        return threshold;
    }

    public void setStarred(Boolean value) {
        this.starred = value;
    }

    public Long getLastSeen() {
        return lastSeen;
    }

    public void setArchived(Boolean value) {
        this.archived = value;
    }

    public Integer getMaxItems() {
        return maxItems;
    }

    public Boolean getLocked() {
        return locked;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public Boolean getPinned() {
        return pinned;
    }

    public Integer getPriority() {
        return priority;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public Boolean getShared() {
        return shared;
    }

    public Boolean getStarred() {
        return starred;
    }

    public Boolean getArchived() {
        return archived;
    }

}
