/*
 * Group of ExternalWidgetsItem entries. getItems creates the list on its first call and returns
 * the same list afterwards, and there is no setter.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class ExternalWidgets extends GroupObject {

    protected List<ExternalWidgetsItem> items;

    public List<ExternalWidgetsItem> getItems() {
        if (items == null) {
            items = new ArrayList<ExternalWidgetsItem>();
        }
        return this.items;
    }

}
