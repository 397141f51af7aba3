/*
 * Four HistoryCommand slots for a history object, in a class that extends GroupObjectItemCommands.
 */
package com.elnotra.ui.rest.nga.data;

public class HistoryCommands extends GroupObjectItemCommands {

    /**
     * The field names begin with get, so the accessors read getGetEvents, setGetEvents and so on.
     * Each slot stays null until its setter runs.
     */
    protected HistoryCommand getEvents;
    protected HistoryCommand getEventsForDevice;
    protected HistoryCommand getEventsForUser;
    /**
     * stopEventUpdates has the same HistoryCommand type as the other slots, so it also carries a
     * HistoryParams.
     */
    protected HistoryCommand stopEventUpdates;

    public HistoryCommand getGetEvents() {
        return getEvents;
    }

    public HistoryCommand getGetEventsForDevice() {
        return getEventsForDevice;
    }

    public HistoryCommand getGetEventsForUser() {
        return getEventsForUser;
    }

    public HistoryCommand getStopEventUpdates() {
        return stopEventUpdates;
    }

    public void setGetEvents(HistoryCommand value) {
        this.getEvents = value;
    }

    public void setGetEventsForDevice(HistoryCommand value) {
        this.getEventsForDevice = value;
    }

    public void setGetEventsForUser(HistoryCommand value) {
        this.getEventsForUser = value;
    }

    public void setStopEventUpdates(HistoryCommand value) {
        this.stopEventUpdates = value;
    }

}
