/*
 * Holds the payload of one update: client, history events, operations, shell services and a list
 * of extended data. The single objects stay null until set. extendedData has no setter and is
 * created empty by its getter on the first call, so entries are added through getExtendedData().
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class Update$Data
{
    /**
     * Each reference is returned exactly as stored, so changes made through a returned object also
     * show up in this payload.
     */
    protected Client                 client;
    protected List<ExtendedData>     extendedData;
    protected HistoryEvents          historyEvents;
    protected Operations             operations;
    protected ShellServices          shellServices;

    public Client getClient()
    {
        return client;
    }

    public List<ExtendedData> getExtendedData()
    {
        if (extendedData == null)
        {
            extendedData = new ArrayList<ExtendedData>();
        }
        return extendedData;
    }

    public HistoryEvents getHistoryEvents()
    {
        return historyEvents;
    }

    public Operations getOperations()
    {
        return operations;
    }

    public ShellServices getShellServices()
    {
        return shellServices;
    }

    public void setClient(Client client)
    {
        this.client = client;
    }

    public void setHistoryEvents(HistoryEvents historyEvents)
    {
        this.historyEvents = historyEvents;
    }

    public void setOperations(Operations operations)
    {
        this.operations = operations;
    }

    public void setShellServices(ShellServices shellServices)
    {
        this.shellServices = shellServices;
    }
}
