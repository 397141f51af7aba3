package com.elnotra.ui.rest.nga.data;

/**
 * Summary information for the overall home.
 */
public class Summary
    extends SingletonObject
{

    /**
     * Only state is held here, with no commands. It is null until set.
     */
    protected SummaryState state;

    /**
     * state
     */
    public SummaryState getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     */
    public void setState(SummaryState value) {
        this.state = value;
    }

}
