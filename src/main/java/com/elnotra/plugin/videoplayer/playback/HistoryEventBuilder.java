/*
 * Collects the fields of a camera history event through chained setters, each returning the
 * builder. build hands the builder itself to the CameraEvent constructor and then sets the device
 * id on the result. Fields that are never set keep 0, false or null.
 */
package com.elnotra.plugin.videoplayer.playback;

/**
 * Fluent builder of CameraEvent; CameraEvent reads the package-visible fields.
 */
public class HistoryEventBuilder {
    /**
     * These fields are package-visible so the CameraEvent constructor can read them straight from
     * the builder.
     */
    long ts;
    String tags;
    boolean warning;
    String shortDateTxt;
    String longDateTxt;
    String timeTxt;
    String historyTxt;
    long hideUntilTs;
    String mediaUrl;
    String thumbUrl;
    EventType type;
    /**
     * This field is private because the constructor does not read it; build copies it onto the
     * event instead.
     */
    private String deviceId;

    public HistoryEventBuilder ts(long ts) {
        this.ts = ts;
        return this;
    }

    public HistoryEventBuilder tags(String tags) {
        this.tags = tags;
        return this;
    }

    public HistoryEventBuilder isWarning(boolean warning) {
        this.warning = warning;
        return this;
    }

    public HistoryEventBuilder shortDateText(String shortDateTxt) {
        this.shortDateTxt = shortDateTxt;
        return this;
    }

    public HistoryEventBuilder longDateTxt(String longDateTxt) {
        this.longDateTxt = longDateTxt;
        return this;
    }

    public HistoryEventBuilder timeTxt(String timeTxt) {
        this.timeTxt = timeTxt;
        return this;
    }

    public HistoryEventBuilder historyTxt(String historyTxt) {
        this.historyTxt = historyTxt;
        return this;
    }

    public HistoryEventBuilder hideUntilTs(long hideUntilTs) {
        this.hideUntilTs = hideUntilTs;
        return this;
    }

    public HistoryEventBuilder mediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    public HistoryEventBuilder thumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public HistoryEventBuilder deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public HistoryEventBuilder type(EventType type) {
        this.type = type;
        return this;
    }

    /**
     * The CameraEvent constructor does not take the device id, so it is set on the built event.
     */
    public CameraEvent build() {
        // Each call makes a new event from the current values, so one builder can make several
        // events, each picking up any later setter changes.
        CameraEvent event = new CameraEvent(this);
        event.setDeviceId(deviceId);
        return event;
    }
}
