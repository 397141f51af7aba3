package com.elnotra.ui.rest.nga;

import com.elnotra.rest.HttpConnector;
import com.elnotra.rest.RestResponse;

public class AndroidUIRestService$HttpRestClient2 extends HttpConnector {

    AndroidUIRestService$HttpRestClient2(String proxyUrl) {
        super(proxyUrl, 15000, 300000);

        this.debug = false;
    }

    @Override
    protected RestResponse execute(String[][] sslContext, String protocol, boolean method, String path, String[][] requestParams, String[][] requestHeaders, byte[] query, String attr, String secretKey) {
        String[][] securityInfo = new String[][]{{"X-expires", "900000"}, {"X-login", ""}, {"X-password", ""}};

        return super.execute(securityInfo, protocol, method, path, requestParams, requestHeaders, query, attr, secretKey);
    }

    public void token(String login, String token) {
        this.login = login;
        this.token = token;
    }
}
