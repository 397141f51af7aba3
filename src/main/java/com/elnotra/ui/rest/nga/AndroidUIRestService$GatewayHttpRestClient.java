package com.elnotra.ui.rest.nga;

import android.util.Log;

import com.elnotra.rest.HttpConnector;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AndroidUIRestService$GatewayHttpRestClient extends HttpConnector {
    private static final String HEX_DIGITS = "0123456789abcdef";
    private MessageDigest md5Digest;
    private static String iHubToken;

    AndroidUIRestService$GatewayHttpRestClient(String url, String token) {
        super(url, 15000, 300000);
        basePath = "/rest";
        AndroidUIRestService$GatewayHttpRestClient.setiHubToken(token);
    }

    public static String encodeByteInHEX(byte[] digest) {
        StringBuilder result = new StringBuilder(digest.length * 2);
        for (byte dgstByte : digest) {
            result.append("0123456789abcdef".charAt((dgstByte & 240) >> 4)).append("0123456789abcdef".charAt(dgstByte & 15));
        }
        return result.toString();
    }

    public static void setiHubToken(String newiHubToken) {
        iHubToken = newiHubToken;
    }

    @Override
    protected RestResponse execute(String[][] sslContext, String protocol, boolean method, String path, String[][] requestParams, String[][] requestHeaders, byte[] query, String attr, String secretKey) {
        List list = new ArrayList();
        if (requestHeaders != null) {
            for (String[] requestHeader : requestHeaders) {
                list.add(new String[]{requestHeader[0], requestHeader[1]});
            }
        }
        String[][] tokenHeader;
        if ((tokenHeader = this.getTokenHeaderForiHub(this.basePath + path)) != null) {
            for (String[] header : tokenHeader) {
                list.add(new String[]{header[0], header[1]});
            }
        }

        requestHeaders = (String[][])list.toArray(new String[list.size()][]);
        // Site paths are requested without any headers.
        if (path.contains("/icontrol/site/")) {
            requestHeaders = null;
        }
        return super.execute(sslContext, protocol, method, path, requestParams, requestHeaders, query, attr, secretKey);
    }

    public String[][] getTokenHeaderForiHub(String path) {
        String[][] tokenHeader = null;
        try {
            this.md5Digest = MessageDigest.getInstance("MD5");
            if (Utilities.isEmpty(iHubToken)) {
                return tokenHeader;
            }
            int end = path.indexOf("?");
            path = end < 0 ? path : path.substring(0, end);
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            long nonce = System.currentTimeMillis();
            path = nonce + iHubToken + path;
            byte[] digest = this.md5Digest.digest(path.getBytes());
            path = AndroidUIRestService$GatewayHttpRestClient.encodeByteInHEX(digest);
            tokenHeader = new String[][]{{"X-token", path}, {"X-token-type", "gateway-touchscreen"}, {"X-token-nonce", Long.toString(nonce)}};
        }
        catch (NoSuchAlgorithmException e) {
            Log.e("UIRest", "MD5 digest is not available");
        }
        return tokenHeader;
    }
}
