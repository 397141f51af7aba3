package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.rest.ApiException;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import server.request.context.LocaleId;

import java.io.IOException;

@Endpoint2(name = "instances")
public class ClientResource$InstancesResource {
    ClientResource clientResource;

    /**
     * With no path, the whole instance list is returned.
     */
    @Endpoint(access = "Everyone", key = "AppKey.dev")
    public Object get(ClientResource$ClientState state, LocaleId localeId, @Constraint(name = "partner") String partner,
                      @Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
        return get(state, localeId, partner, siteId, null);
    }

    @Endpoint(path = "*", access = "Everyone", key = "AppKey.dev")
    public Object get(ClientResource$ClientState state, LocaleId localeId, @Constraint(name = "partner") String partner,
                      @Constraint(name = "siteId") String siteId,
                      @Constraint(name = "*") String path) throws IOException, ClassNotFoundException {
        // Uses the same lock on the state as the writers, so the refresh and the lookup see a
        // consistent instance list.
        synchronized (state) {
            clientResource.get(state, localeId, partner, siteId);
            if (state.instances == null) {
                throw new ApiException(503, "1.557-INSTANCES_NOT_AVAILABLE");
            }
            // Rebuilds the href the gateway uses and checks it against the list, then each
            // instance, its points collection and each point. A point returns its first content
            // entry if it has any, otherwise its value.
            if (path != null && path.length() > 0) {
                String ref = "/rest/" + partner + "/nw/" + siteId + "/instances/" + path;
                if (ref.equals(state.instances.getHref()))
                    return state.instances;
                for (Instance instance : state.instances.getInstance()) {
                    if (ref.equals(instance.getHref()))
                        return instance;
                    if (ref.equals(instance.getHref() + "/points"))
                        return instance.getPoints();
                    for (Point point : instance.getPoints().getPoint()) {
                        if (ref.equals(point.getHref())) {
                            if (point.getContent() != null && !point.getContent().isEmpty())
                                return point.getContent().get(0);
                            return point.getValue();
                        }
                    }
                }
            }
            // An empty or unmatched path falls back to the whole list rather than a 404.
            return state.instances;
        }
    }
}
