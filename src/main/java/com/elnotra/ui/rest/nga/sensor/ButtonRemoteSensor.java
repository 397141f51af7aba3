/*
 * Describes a remote button sensor that is never tripped and reports media type "unknown", but
 * picks which alarm delay key to look up from its group number.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Instance;

public class ButtonRemoteSensor extends SensorBasedOnItemAndInstance {

    public ButtonRemoteSensor(ItemList$Item item, Instance instance) {
        super(item, instance);
    }

    @Override
    public String getStatusMediaType() {
        return "unknown";
    }

    @Override
    public String getTriggeredValue(Localizer localizer) {
        return "";
    }

    @Override
    public boolean isTripped() {
        return false;
    }

    @Override
    public long getAlarmDelayTS() {
        String groupNumber = getGroupNumber();
        // Matching ignores case, so "SMA:66" also selects the holdup key; a null group matches
        // neither branch and falls through to a delay of zero.
        if ("sma:34".equalsIgnoreCase(groupNumber)) {
            return getAlarmDelayTS("service/alert/delay/panic");
        } else if ("sma:66".equalsIgnoreCase(groupNumber)) {
            return getAlarmDelayTS("service/alert/delay/holdup");
        }

        return 0;
    }
}
