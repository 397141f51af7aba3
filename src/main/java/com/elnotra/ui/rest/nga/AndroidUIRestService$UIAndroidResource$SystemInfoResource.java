package com.elnotra.ui.rest.nga;

import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

import java.util.Map;

@Endpoint2(name = "systemInfo")
public class AndroidUIRestService$UIAndroidResource$SystemInfoResource {
    public AndroidUIRestService$UIAndroidResource$SystemInfoResource() {
        super();
    }

    @Endpoint(gate = "Everyone")
    public String get(@Constraint(name = "partner") String partner) {
        String info = "Processors:" + Runtime.getRuntime().availableProcessors() + "\n" + "freeMemory:" + Runtime.getRuntime().freeMemory() + "\n" + "totalMemory:" + Runtime.getRuntime().totalMemory() + "\n";
        for (Map.Entry entry : System.getProperties().entrySet()) {
            info = info + entry.getKey() + ":" + entry.getValue() + "\n";
        }
        return info;
    }
}
