/*
 * Extends Oldsummary with one graphData field, which is null until setGraphData is called.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatsSummary extends Oldsummary
{
    protected GraphData graphData;

    public GraphData getGraphData()
    {
        return graphData;
    }

    public void setGraphData(GraphData graphData)
    {
        this.graphData = graphData;
    }
}
