package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.rest.ApiException;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import server.request.context.LocaleId;

import java.io.IOException;

@Endpoint2(name = "security")
@Deprecated
public class ClientResource$SecurityResource {
    ClientResource clientResource;

    /**
     * Refreshes the client state, then returns the first list of type "security", or 404 if there
     * is none.
     */
    @Endpoint(access = "Everyone", key = "AppKey.rr")
    public ItemList get(ClientResource$ClientState state, LocaleId localeId, @Constraint(name = "partner") String partner,
                      @Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
         clientResource.get(state, localeId, partner, siteId);

         for (ItemList summary : state.oldClient.getList()) {
             if (summary.getType().equals("security")) {
                return summary;
             }
         }

        throw new ApiException(404, "2.28-PANEL_NOT_FOUND");
    }
}
