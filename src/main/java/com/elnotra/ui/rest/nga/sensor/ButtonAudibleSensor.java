/*
 * Describes a button sensor whose state is never read from a point: it always reports not tripped,
 * a media type of "unknown" and an empty triggered text.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Instance;

public class ButtonAudibleSensor extends SensorBasedOnItemAndInstance {

    public ButtonAudibleSensor(ItemList$Item item, Instance instance) {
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
        // The delay is looked up through the inherited keyed overload with the panic delay key.
        return getAlarmDelayTS("service/alert/delay/panic");
    }
}
