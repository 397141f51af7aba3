/*
 * Command subclass that adds a HistoryParams describing the inputs the command takes.
 */
package com.elnotra.ui.rest.nga.data;

public class HistoryCommand extends Command {

    protected HistoryParams params;

    public HistoryParams getParams() {
        return params;
    }

    public void setParams(HistoryParams value) {
        this.params = value;
    }

}
