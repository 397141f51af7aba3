/*
 * Declares an endpoint under "[partner]/api", open to the Everyone role, whose single method
 * returns a new BaseResource.
 */
package com.elnotra.rest;

import com.elnotra.model.BaseResource;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

@Endpoint2(name = "[partner]/api")
public class ApiRoot {

    @Endpoint(roles = "Everyone", description = "The root node for API related endpoints.")
    public BaseResource getRoot() {
        return new BaseResource();
    }
}
