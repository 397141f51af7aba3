package com.elnotra.ui.rest.nga;

import com.elnotra.web.annotations.Endpoint2;

@Endpoint2(name = "[partner]/ui/android")
public class AndroidUIRestService$UIAndroidResource {
    public AndroidUIRestService$UIAndroidResource() {
        super();
    }
}
