/*
 * Group object for event history. It adds HistoryCommands and two retention day counts and has no
 * items list of its own.
 */
package com.elnotra.ui.rest.nga.data;

public class History extends GroupObject {

    protected HistoryCommands commands;
    /**
     * Both retention values are nullable Integer counts. Nothing here enforces a range on them or
     * compares them.
     */
    protected Integer retentionUiHistoryDays;
    protected Integer retentionMediaDays;

    public HistoryCommands getCommands() {
        return commands;
    }

    public Integer getRetentionMediaDays() {
        return retentionMediaDays;
    }

    public Integer getRetentionUiHistoryDays() {
        return retentionUiHistoryDays;
    }

    public void setCommands(HistoryCommands value) {
        this.commands = value;
    }

    public void setRetentionMediaDays(Integer value) {
        this.retentionMediaDays = value;
    }

    public void setRetentionUiHistoryDays(Integer value) {
        this.retentionUiHistoryDays = value;
    }

}
