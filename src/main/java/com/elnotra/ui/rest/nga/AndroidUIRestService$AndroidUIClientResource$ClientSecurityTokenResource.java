package com.elnotra.ui.rest.nga;

import com.elnotra.rest.ApiException;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.ui.rest.nga.data.SecurityToken;
import com.elnotra.ui.rest.nga.resources.UIResource$UIState;
import com.elnotra.ui.rest.nga.util.Utilities;

@Endpoint2(name = "[partner]/ui/client/securityToken")
public class AndroidUIRestService$AndroidUIClientResource$ClientSecurityTokenResource {
    AndroidUIRestService service;

    public AndroidUIRestService$AndroidUIClientResource$ClientSecurityTokenResource() {
        super();
    }

    @Endpoint(gate = "Everyone")
    public SecurityToken get(UIResource$UIState state, b.a.a.g locale, @Constraint(name = "partner") String partner, @RequestParam(minCount = 1, defaultValue = "path") String path) {
        AndroidUIRestService$GatewayHttpRestClient client = (AndroidUIRestService$GatewayHttpRestClient)this.service.restClient;
        SecurityToken token = new SecurityToken();
        String[][] tokenHeader = client.getTokenHeaderForiHub(path);
        if (tokenHeader == null) {
            throw new ApiException(404, "Security token not found");
        }
        for (String[] header : tokenHeader) {
            if (!Utilities.isEmpty(header[0])) {
                if ("X-token".equals(header[0])) {
                    token.setXToken(header[1]);
                } else if ("X-token-type".equals(header[0])) {
                    token.setXTokenType(header[1]);
                } else if ("X-token-nonce".equals(header[0])) {
                    token.setXTokenNonce(header[1]);
                }
            }
        }
        return token;
    }
}
