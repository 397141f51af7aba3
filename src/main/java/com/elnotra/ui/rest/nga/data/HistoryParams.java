/*
 * Parameter descriptors for a HistoryCommand: one CommandSelectOptions, three CommandTimeMillis,
 * one CommandRange and four CommandTextInput fields. Each field describes one input with its own
 * default or limits, and any field may be null when it is unset. Getters and setters pass the
 * references through unchanged.
 */
package com.elnotra.ui.rest.nga.data;

public class HistoryParams {

    /**
     * The choices for reqType are in the Option list that the getOptions method of
     * CommandSelectOptions creates lazily.
     */
    protected CommandSelectOptions reqType;
    protected CommandTimeMillis startTs;
    protected CommandTimeMillis endTs;
    /**
     * maxEvents uses CommandRange, the only field of that type in this class.
     */
    protected CommandRange maxEvents;
    protected CommandTextInput tags;
    protected CommandTextInput queryId;
    /**
     * changesOnlySince has the same CommandTimeMillis type as startTs and endTs, and each of them
     * carries only a nullable Long default.
     */
    protected CommandTimeMillis changesOnlySince;
    /**
     * deviceId and userName are CommandTextInput fields like tags and queryId, so each can carry
     * character limits, a regExp and a default.
     */
    protected CommandTextInput deviceId;
    protected CommandTextInput userName;

    public CommandTimeMillis getChangesOnlySince() {
        return changesOnlySince;
    }

    public CommandTextInput getDeviceId() {
        return deviceId;
    }

    public CommandTimeMillis getEndTs() {
        return endTs;
    }

    public CommandRange getMaxEvents() {
        return maxEvents;
    }

    public CommandTextInput getQueryId() {
        return queryId;
    }

    public CommandSelectOptions getReqType() {
        return reqType;
    }

    public CommandTimeMillis getStartTs() {
        return startTs;
    }

    public CommandTextInput getTags() {
        return tags;
    }

    public CommandTextInput getUserName() {
        return userName;
    }

    public void setChangesOnlySince(CommandTimeMillis value) {
        this.changesOnlySince = value;
    }

    public void setDeviceId(CommandTextInput value) {
        this.deviceId = value;
    }

    public void setEndTs(CommandTimeMillis value) {
        this.endTs = value;
    }

    public void setMaxEvents(CommandRange value) {
        this.maxEvents = value;
    }

    public void setQueryId(CommandTextInput value) {
        this.queryId = value;
    }

    public void setReqType(CommandSelectOptions value) {
        this.reqType = value;
    }

    public void setStartTs(CommandTimeMillis value) {
        this.startTs = value;
    }

    public void setTags(CommandTextInput value) {
        this.tags = value;
    }

    public void setUserName(CommandTextInput value) {
        this.userName = value;
    }

}
