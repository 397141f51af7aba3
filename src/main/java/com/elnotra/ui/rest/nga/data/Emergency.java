/*
 * Singleton object that holds one EmergencyState and a list of EmergencyItem entries. The list is
 * created on the first getItems call and has no setter, while setState replaces the state.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class Emergency extends SingletonObject {

    protected EmergencyState state;
    protected List<EmergencyItem> items;

    public List<EmergencyItem> getItems() {
        if (items == null) {
            items = new ArrayList<EmergencyItem>();
        }
        return this.items;
    }

    public EmergencyState getState() {
        return state;
    }

    public void setState(EmergencyState value) {
        this.state = value;
    }

}
