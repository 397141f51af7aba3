/*
 * Holds HistoryEntry items in a list created on first access, so getItems never returns null.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class HistoryList
{
    protected List<HistoryEntry> items;

    public List<HistoryEntry> getItems()
    {
        if (this.items == null)
        {
            this.items = new ArrayList<>();
        }
        return this.items;
    }

}
