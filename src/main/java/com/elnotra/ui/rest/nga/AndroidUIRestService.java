/*
 * Serves the Android UI REST API by handling requests that have a local route with the inherited
 * resource code and proxying all others to the gateway through an HTTP client that signs each call
 * with a token. The constructor must run in order: the platform handle yields the token, the
 * config yields the gateway URL, and then the first network the gateway lists has its site config
 * cached in networkConfig. That cached config is read by the locale setup, the site resource, the
 * gate and the UI state. While listeners are registered, a single background thread long-polls the
 * gateway's deltas feed, passes the events to them and reloads the site config on site changes.
 */
package com.elnotra.ui.rest.nga;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Context;
import com.elnotra.i18n.Localizer;
import com.elnotra.model.Pair;
import com.elnotra.model.PairList;
import com.elnotra.model.Task;
import com.elnotra.model.TempUnit;
import com.elnotra.platform.PlatformApi;
import com.elnotra.platform.PlatformManager;
import com.elnotra.platform.ServiceNotReadyException;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ContextConnector;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.data.RefreshableObject;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.resources.CameraResource;
import com.elnotra.ui.rest.nga.resources.ClientEventsResource;
import com.elnotra.ui.rest.nga.resources.ClientResource;
import com.elnotra.ui.rest.nga.resources.DoorLockResource;
import com.elnotra.ui.rest.nga.resources.DoorResource;
import com.elnotra.ui.rest.nga.resources.HistoryResource;
import com.elnotra.ui.rest.nga.resources.HvwDataResource;
import com.elnotra.ui.rest.nga.resources.HvwSettingsResource;
import com.elnotra.ui.rest.nga.resources.LightingResource;
import com.elnotra.ui.rest.nga.resources.MessagingResource;
import com.elnotra.ui.rest.nga.resources.PanelResource;
import com.elnotra.ui.rest.nga.resources.SecurityResource;
import com.elnotra.ui.rest.nga.resources.SensorResource;
import com.elnotra.ui.rest.nga.resources.SummaryResource;
import com.elnotra.ui.rest.nga.resources.ThermostatResource;
import com.elnotra.ui.rest.nga.resources.UIOperationsResource;
import com.elnotra.ui.rest.nga.resources.UIResource;
import com.elnotra.ui.rest.nga.resources.UIUpdatesResource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import android.util.Log;
import com.elnotra.rest.HttpConnector;
import com.elnotra.ui.rest.nga.util.Utilities;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import com.elnotra.rest.ApiException;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.ui.rest.nga.data.SecurityToken;
import com.elnotra.i18n.BundleCache;
import com.elnotra.ui.rest.nga.data.Site;
import com.elnotra.ui.rest.nga.data.SiteState;
import com.elnotra.ui.rest.nga.data.v501.Event;
import com.elnotra.ui.rest.nga.data.v501.Events;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RestService;
import com.elnotra.rest.Token;
import com.elnotra.rest.UserAuthorizer;

public class AndroidUIRestService extends AbstractUIRestService {


	protected static final Logger logger = LoggerFactory.getLogger(AndroidUIRestService.class);

    /** Setting (androidRRA bundle or system property) holding the gateway base URL. */
    public static final String GATEWAY_URL = "com.elnotra.uirest.gateway.url";

    /**
     * Site configuration of the current network, parsed from the gateway; loadSiteConfig replaces
     * it whenever the deltas poller reports a site change, and the locale, owner, profile and
     * summary are all read from it.
     */
    Task networkConfig;
    PlatformApi tsPlatform;
    /**
     * Key of the first network returned by the gateway, filled in during construction.
     */
    String networkId = "";
    UIResource.ClientResource clientResource;

    /**
     * Volatile so that the double-checked lazy creation in getSystemConfigInstance publishes a
     * fully built BundleSystemConfig to other threads.
     */
    private volatile AbstractUIRestService.SystemConfig systemConfig = null;
   /**
    * Owns the single polling thread for the gateway deltas feed and the list of listeners it
    * notifies.
    */
   private AndroidUIRestService.HttpDeltasListener deltasListener = new AndroidUIRestService.HttpDeltasListener(this);
    RestClient restClient;
    RestClient localClient = new ContextConnector("/rest", this);
    AbstractUIRestService.SystemMode systemMode = new UserOrdinalSystemMode(this);
	Context context;

    public AndroidUIRestService(Context context) throws IOException, ClassNotFoundException {
        // The gate and the resources are passed as class names, and createUserData has to be
        // static because it is evaluated as a super-constructor argument, before any field of this
        // instance exists.
        super(new String[]{AndroidUIRestService.EveryoneGate.class.getName()},
                new String[]{
                        
                ClientResource.class.getName(),
                ClientEventsResource.class.getName(),
                UIResource.class.getName(),
                UIUpdatesResource.class.getName(),
                UIOperationsResource.class.getName(),
               CameraResource.class.getName(),
                DoorLockResource.class.getName(),
                HvwDataResource.class.getName(),
                HvwSettingsResource.class.getName(),
                LightingResource.class.getName(),
                MessagingResource.class.getName(),
                SecurityResource.class.getName(),
                PanelResource.class.getName(),
                SensorResource.class.getName(),
                SummaryResource.class.getName(),
                ThermostatResource.class.getName(),
                DoorResource.class.getName(),
                AndroidUIRestService.AndroidUIClientResource.SiteResource.class.getName(),
                HistoryResource.class.getName()
                }, createUserData());
       this.context= context;
        // tsPlatform has to be set before the next line, because readPlatformToken reads the
        // sandbox config through it.
        tsPlatform = PlatformManager.getInstance(this.context);
       // This first call to getSystemConfigInstance creates the bundle config, and the gateway URL
       // comes from it or from the fallback value. The token is empty when platform services are
       // not ready yet, and platformServicesReady replaces it later.
       restClient = new AndroidUIRestService.GatewayHttpRestClient(getSystemConfigInstance().get(GATEWAY_URL, "http://192.168.107.1:4370"), readPlatformToken());
        directGatewayConnection = true;

        // Asks the gateway for its networks, already signed with the token set above.
        RestResponse tmpResponse = restClient.invoke("GET", false, "/rest/icontrol/nw", null, null, null);
        PairList nwlist = (PairList) RestClient.getObject(tmpResponse.getBodyAsString(), "text/xml", PairList.class);

        // Only the first listed network is used. An empty list makes get(0) throw, so the
        // constructor fails.
        networkId = ((Pair) nwlist.getPairs().get(0)).getKey();

        // Must finish before any request is served, since service() and the gate read
        // networkConfig without a null check.
        loadSiteConfig(networkId);
      logger.debug("Created AndroidUIRestService");
    }


    /**
     * Fetches and parses the site config of the given network and stores it in networkConfig. The
     * deltas poller calls it again after each site change.
     */
    void loadSiteConfig(String networkId) throws IOException, ClassNotFoundException {
        RestResponse networkResponse = restClient.invoke("GET", false, "/rest/icontrol/nw/" + networkId + "/config/site", null, null, null);
        networkConfig = (Task) RestClient.getObject(networkResponse.getBodyAsString(), "text/xml", Task.class);

        // Fall back to the unit found in the raw response when none was parsed
        if (networkConfig.getTarget().getHeader().getTemperatureUnit() == null) {
            // The check is a plain text match on the raw XML, so a response containing
            // <temperatureUnit>C</temperatureUnit> gets TempUnit.C, and every other response,
            // including one with no such element, gets TempUnit.F.
            if (networkResponse.getBodyAsString().contains("<temperatureUnit>C</temperatureUnit>"))
                networkConfig.getTarget().getHeader().setTemperatureUnit(TempUnit.C);
            else
                networkConfig.getTarget().getHeader().setTemperatureUnit(TempUnit.F);
        }
    }

    /**
     * Builds the base class's user data, holding two separate fixed pools of 10 threads each under
     * the keys "gatewayExecutorService" and "operationExecutorService".
     */
    public static Map<String, Object> createUserData() {
        Map<String, Object> userData = new HashMap<>();
        userData.put("gatewayExecutorService", Executors.newFixedThreadPool(10));
        userData.put("operationExecutorService", Executors.newFixedThreadPool(10));
        return userData;
    }

    /**
     * Returns the platform's auth token, or an empty string when the platform throws
     * ServiceNotReadyException. With an empty token the gateway client adds no token headers.
     */
    private String readPlatformToken() 
    {
        String iHubToken="";
        try 
        {
            iHubToken = tsPlatform.getSandboxConfig().authToken;
        } 
        catch (ServiceNotReadyException e) { /* ignore */ }
        return iHubToken;
    }
    
    @Override
    protected RestResponse handleRequest(String protocolVersion, Map<String, Object> remoteProperties, String method,
                                         String path, Map<String, String> queryData, Map<String, Object> headerData, byte[] data, String partnerName, String networkId) {
        RestResponse response = null;
        // HEAD is looked up as GET. A request goes to the gateway only when no local route matches
        // and a remote client exists; otherwise the base class handles it.
        if (resolveRoute("HEAD".equals(method) ? "GET" : method, path) == null && restClient != null) {
            try {
                // Turns the query map into name/value pairs, so {a=1, b=2} becomes
                // {{"a","1"},{"b","2"}} in the map's iteration order.
                String[][] parameters = new String[queryData.size()][];
                int idx = 0;
                for (Map.Entry<String, String> entry : queryData.entrySet()) {
                    parameters[idx] = new String[]{entry.getKey(), entry.getValue()};
                    idx++;
                }
                List list = new ArrayList();
                for (Map.Entry entry : headerData.entrySet()) {
                    // The "X-version" header is kept off the forwarded request, and every other
                    // header value is sent as its toString().
                    if (!((String)entry.getKey()).toString().equals("X-version"))
                        list.add(new String[]{(String) entry.getKey(), entry.getValue().toString()});
                }

                String[][] headers = (String[][])list.toArray(new String[list.size()][]);
                boolean output = false;
                response = restClient.invoke(method, output, path, parameters, headers, data);
            } catch (Exception e) {
                logger.error("Error during service call", e);
                throw new RuntimeException(e);
            }
        } else {
            // The base class gets null in place of the remote properties.
            response = super.handleRequest(protocolVersion, null, method, path, queryData, headerData, data, partnerName, networkId);
        }

        return response;
    }

    @Override
    public void addListener(HttpSession locale, String partner, String networkId, AbstractUIRestService.Listener listener) {
        // Rebuilds the deltas path from this call's partner and network before adding the
        // listener, so the most recent registration decides which feed is polled; the first
        // listener starts polling.
        deltasListener.resolveParameters(partner, networkId);
        deltasListener.addListener(listener);
    }

    @Override
    public Update cloneUpdate(Update source) {
        // Returns the given instance itself rather than a copy, so changes to the result also
        // change the source.
        return source;
    }

    public UIResource.ClientResource getClientResource() {
        return clientResource;
    }

    public RestClient getRemoteRestClient() {
        return restClient;
    }

    @Override
    public RestClient getRestClient(HttpSession locale) {
        // Queued UI operations run against this service, so local routes answer them.
        return localClient;
    }

    @Override
    public AbstractUIRestService.SystemConfig getSystemConfigInstance() {
        // Reads the volatile field once into a local variable, then checks again under the lock so
        // that only one BundleSystemConfig is ever created.
        AbstractUIRestService.SystemConfig systemConfig = this.systemConfig;
        if (systemConfig == null) {
            synchronized (this) {
                systemConfig = this.systemConfig;
                if (systemConfig == null) {
                    this.systemConfig = systemConfig = new BundleSystemConfig(this);
                }
            }
        }

        return systemConfig;
    }

    @Override
    public AbstractUIRestService.SystemMode getSystemMode() {
        return systemMode;
    }

    public PlatformApi getTsPlatform() {
        return tsPlatform;
    }

    @Override
    public boolean isModified(RefreshableObject source, RefreshableObject target) {
        // Treats two objects as modified unless both are non-null and their JSON forms match once
        // timestamps are ignored. A null on either side, or a failed conversion, leaves the result
        // true.
        boolean modified = true;
        if (source != null && target != null) {
            Long sourceTs = source.getTs();
            Long targetTs = target.getTs();
            // Both timestamps are zeroed before serializing so that a difference in ts alone does
            // not count. For example, two summaries equal except for ts 100 versus 200 compare as
            // unmodified.
            source.setTs(0L);
            target.setTs(0L);

            try {
                String sourceDoc = RestClient.toString(source, "application/json");
                String targetDoc = RestClient.toString(target, "application/json");
                modified = !sourceDoc.equals(targetDoc);
            } catch (Exception e) {
                logger.error("Error during converting from POJO to JSON ", e);
            }

            // The original timestamps are put back even when serialization failed, because the
            // catch above does not leave the method.
            source.setTs(sourceTs);
            target.setTs(targetTs);
        }

        return modified;
    }

    public void onAuthToken(String iHubToken) {
        // The token is static in GatewayHttpRestClient, so this updates every gateway client
        // instance at once.
        AndroidUIRestService.GatewayHttpRestClient.setiHubToken(iHubToken);
    }

    
    public void platformServicesReady() {
        String iHubToken="";
        // Reads the platform token again once services are ready, replacing the possibly empty
        // token taken during construction.
        iHubToken = readPlatformToken();
        AndroidUIRestService.GatewayHttpRestClient.setiHubToken(iHubToken);
    }

    

    /** Ends the gateway's change feed for good (the plug-in is destroyed with its activity). */
    void stopPolling() {
        // shutdownNow interrupts the poll loop and shuts the single-thread executor down. From
        // then on the executor rejects new submissions, so startPolling cannot restart polling on
        // this instance.
        deltasListener.executor.shutdownNow();
    }

    @Override
    public void removeListener(HttpSession locale, String partner, String networkId, AbstractUIRestService.Listener listener) {
        // Removing the last listener cancels the poll task.
        this.deltasListener.removeListener(listener);
    }


    @Override
    public void service(RequestWrapper request, AbstractResourceOutput response) {
        boolean head = "HEAD".equals(request.getMethod());

        // Sets the localization scope of the session from the cached site's locale before routing,
        // so networkConfig must already be loaded.
        Localizer.setLocaleScope(request.getRequest().getSession(), this.networkConfig.getTarget().getHeader().getLocale());
        // The route lookup uses the query string as the path, and HEAD is looked up as GET.
        // Without a local match the whole request is proxied to the gateway.
        if (this.resolveRoute(head ? "GET" : request.getMethod(), request.getQueryString()) == null && this.restClient != null) {
            try {
                List list = new ArrayList();
                Enumeration names = request.getRequest().getHeaderNames();

                while (names.hasMoreElements()) {
                    String name = (String) names.nextElement();
                    // Headers named host, user-agent, referer, connection, cookie,
                    // x-requested-with or accept-encoding are dropped, compared without case; all
                    // other request headers are forwarded.
                    if (!(Arrays.asList(new String[]{"host", "user-agent", "referer", "connection", "cookie", "x-requested-with", "accept-encoding"}).contains(name.toLowerCase()))) {
                        list.add(new String[] {name, request.getHeader(name)});
                    }
                }


                String[][] headers = (String[][]) list.toArray(new String[list.size()][]);

                list.clear();
                names = request.getRequest().getParameterNames();

                while (names.hasMoreElements()) {
                    String name = (String) names.nextElement();
                    // getParameter returns only the first value of a multi-valued parameter, so
                    // repeated parameters reach the gateway with a single value.
                    list.add(new String[] {name, request.getParameter(name)});
                }

                String[][] parameters = (String[][])list.toArray(new String[list.size()][]);
                InputStream stream;

                ByteArrayOutputStream buffer;
                byte[] body;
                buffer = new ByteArrayOutputStream();
                stream = request.getRequest().getInputStream();

                // Reads the request body in 1024-byte chunks until read returns a value that is
                // not positive.
                byte[] chunk = new byte[1024];

                int bytesRead;
                // A request without a body has no stream and is forwarded without one.
                if (stream != null) {
                    while ((bytesRead = stream.read(chunk)) > 0) {
                        buffer.write(chunk, 0, bytesRead);
                    }

                    stream.close();
                }
                // An empty body is forwarded as null, the same as a request that has no input
                // stream.
                if (buffer.size() == 0) {
                    body = null;
                } else {
                    body = buffer.toByteArray();
                }

                RestResponse restResponse = this.restClient.invoke(request.getMethod(), false, request.getQueryString(), parameters, headers, body);
                // The gateway's body is copied to the response first, and its status and headers
                // are set after it.
                byte[] bytes = restResponse.getBodyBytes();
                if (bytes != null) {
                    response.getOutputStream().write(bytes);
                }

                response.setStatusCode(restResponse.getStatus());
                if (restResponse.getHeaders() != null) {
                    for (final Map.Entry<String, Object> entry : restResponse.getHeaders().entrySet()) {
                        // Gateway response headers that have a null value are skipped, and so are
                        // date, keep-alive, transfer-encoding and vary, compared without case.
                        if (entry.getValue() != null && !Arrays.asList(new String[] {"date", "keep-alive", "transfer-encoding", "vary"}).contains(((String) entry.getKey()).toLowerCase())) {
                            response.addHeader((String)entry.getKey(), entry.getValue().toString());
                        }
                    }
                }

                response.flush();
                response.close();
            } catch (final Exception e) {
                logger.error("", e);
                // Any failure while proxying, whether reading, forwarding or writing, becomes a
                // 500 response.
                response.sendError(500, "Internal server error");
            }
        } else {
            // Locally routed requests carrying X-password log the remote client in with the
            // X-login and X-password header values before the request is handled.
            if (request.getHeader("X-password") != null) {
                this.restClient.login(request.getHeader("X-login"), request.getHeader("X-password"));
            }

            // An X-token header is applied only when the remote client is an HttpRestClient2,
            // paired with the X-login header value.
            if (request.getHeader("X-token") != null && this.restClient instanceof AndroidUIRestService.HttpRestClient2) {
                ((AndroidUIRestService.HttpRestClient2)this.restClient).token(request.getHeader("X-login"), request.getHeader("X-token"));
            }

            super.service(request, response);
        }

    }

    /**
     * HTTP client for the gateway that adds signed token headers to each outgoing request.
     */
    public static class GatewayHttpRestClient extends HttpConnector {
        private static final String HEX_DIGITS = "0123456789abcdef";
        /**
         * Shared by all instances and replaced through setiHubToken by the constructor,
         * onAuthToken and platformServicesReady.
         */
        private static String iHubToken;

        GatewayHttpRestClient(String url, String token) {
            super(url, 15000, 300000);
            // The token signature is computed over basePath plus the request path, so the "/rest"
            // prefix is part of every signed path.
            basePath = "/rest";
            AndroidUIRestService.GatewayHttpRestClient.setiHubToken(token);
        }

        /**
         * Renders each byte as two lowercase hex digits, high nibble first; for example {0x0f,
         * (byte) 0xa0} becomes "0fa0".
         */
        public static String encodeByteInHEX(byte[] digest) {
            StringBuilder result = new StringBuilder(digest.length * 2);
            for (byte dgstByte : digest) {
                // Masking with 240 and 15 takes the two nibbles, so a negative byte such as -1
                // still yields "ff" and not a sign-extended index.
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
            // Signs basePath plus path; getTokenHeaderForiHub returns null when there is no token,
            // and then nothing is added.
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

        /**
         * Computes the gateway token headers for a path, or returns null when the token is empty
         * according to Utilities.isEmpty or when MD5 is not available.
         */
        public String[][] getTokenHeaderForiHub(String path) {
            String[][] tokenHeader = null;
            try {
                MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                if (Utilities.isEmpty(iHubToken)) {
                    return tokenHeader;
                }
                // The signed path excludes the query string and one trailing slash, so
                // "/rest/icontrol/nw/?a=1" is signed as "/rest/icontrol/nw".
                int end = path.indexOf("?");
                path = end < 0 ? path : path.substring(0, end);
                if (path.endsWith("/")) {
                    path = path.substring(0, path.length() - 1);
                }
                long nonce = System.currentTimeMillis();
                // The digest input is the millisecond nonce, then the token, then the path, joined
                // with no separator, encoded with the platform default charset.
                path = nonce + iHubToken + path;
                byte[] digest = md5Digest.digest(path.getBytes());
                path = AndroidUIRestService.GatewayHttpRestClient.encodeByteInHEX(digest);
                // The same nonce value is sent as X-token-nonce so that the receiver can rebuild
                // the digest input.
                tokenHeader = new String[][]{{"X-token", path}, {"X-token-type", "gateway-touchscreen"}, {"X-token-nonce", Long.toString(nonce)}};
            }
            catch (NoSuchAlgorithmException e) {
                Log.e("UIRest", "MD5 digest is not available");
            }
            return tokenHeader;
        }
    }

    /**
     * Alternative HTTP connector whose login and token can be set from request headers through
     * token().
     */
    public static class HttpRestClient2 extends HttpConnector {

        HttpRestClient2(String proxyUrl) {
            super(proxyUrl, 15000, 300000);

            this.debug = false;
        }

        @Override
        protected RestResponse execute(String[][] sslContext, String protocol, boolean method, String path, String[][] requestParams, String[][] requestHeaders, byte[] query, String attr, String secretKey) {
            // Every call passes this fixed three-pair array as the first argument to HttpConnector
            // in place of the one it received.
            String[][] securityInfo = new String[][]{{"X-expires", "900000"}, {"X-login", ""}, {"X-password", ""}};

            return super.execute(securityInfo, protocol, method, path, requestParams, requestHeaders, query, attr, secretKey);
        }

        /**
         * Sets the inherited login and token fields used by later calls.
         */
        public void token(String login, String token) {
            this.login = login;
            this.token = token;
        }
    }

    public static class AndroidUIClientResource {
        private static String backlightOnQuery = "?backlight=on";
        private static String backlightOffQuery = "?backlight=off";
        private static String nightModeOnQuery = "?nightMode=true";
        private static String nightModeOffQuery = "?nightMode=false";
        private static String ledOnQuery = "?led=true";
        private static String ledOffQuery = "?led=false";
        private static String emergencyBtnOnQuery = "?emergencyBtnVisibility=true";
        private static String emergencyBtnOffQuery = "?emergencyBtnVisibility=false";
        private static String emptyTimerJson = "{\"seconds\":-1,\"items\":[]}";
        private static String anyPattern = ".*";
        private static Integer defaultBrightness = 25;
        private static Integer maxTimeout = 99999;
        private static final Logger logger = LoggerFactory.getLogger(AndroidUIRestService.AndroidUIClientResource.class);

        public AndroidUIClientResource() {
            super();
        }

        /**
         * Gives the UI client the token headers for a path it names, so that it can sign its own
         * calls to the gateway.
         */
        @Endpoint2(name = "[partner]/ui/client/securityToken")
        public static class ClientSecurityTokenResource {
            AndroidUIRestService service;

            public ClientSecurityTokenResource() {
                super();
            }

            @Endpoint(gate = "Everyone")
            public SecurityToken get(UIResource.UIState state, HttpSession locale, @Constraint(name = "partner") String partner, @RequestParam(minCount = 1, defaultValue = "path") String path) {
                // Requires the service's remote client to be a GatewayHttpRestClient; the cast
                // fails for any other client type.
                AndroidUIRestService.GatewayHttpRestClient client = (AndroidUIRestService.GatewayHttpRestClient)this.service.restClient;
                SecurityToken token = new SecurityToken();
                // Signs the path exactly as given, without the "/rest" base path that execute
                // adds.
                String[][] tokenHeader = client.getTokenHeaderForiHub(path);
                if (tokenHeader == null) {
                    // With no token available the endpoint answers 404.
                    throw new ApiException(404, "Security token not found");
                }
                // Copies each recognised header into the matching SecurityToken field; entries
                // with an empty name are skipped.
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

        @Endpoint2(name = "[partner]/ui/client/site")
        public static class SiteResource implements UIResource.ClientResource.SiteResource {
            AndroidUIRestService service;

            public SiteResource() {
                super();
            }

            @Override
            @Endpoint(gate = "Everyone")
            public Site get(UIResource.UIState state, HttpSession locale, @Constraint(name = "partner") String partner) {
                Localizer localizer = BundleCache.getBundle(state.getSession());
                Site site = new Site();
                site.setId("site");
                site.setName(localizer.getText("STR.SITES"));
                site.setLocale(this.service.networkConfig.getTarget().getHeader().getLocale());
                SiteState siteState = new SiteState();
                siteState.setSetSite(this.service.networkConfig.getSummary());
                site.setState(siteState);
                return site;
            }

            @Endpoint(gate = "Everyone")
            public void post(UIResource.UIState state, HttpSession locale, @Constraint(name = "partner") String partner) {
                UIResource.UIState target = state;
                Site site = this.get(state, locale, (String)partner);
                // Replaces the UI state's site with a freshly built copy of the current site
                // config.
                target.replace(site);
            }
        }
    }

    /**
     * Long-polls the gateway's deltas feed on its own thread while at least one listener is
     * registered. For each response it sends the gateway status and site-change notifications,
     * then gives the converted events to every listener.
     */
    static class HttpDeltasListener implements Runnable {
        private List<AbstractUIRestService.Listener> listeners;
        private Future<?> pollFuture;
        /**
         * Sent to the gateway as the "linger" parameter, in milliseconds (30000).
         */
        private int lingerTimeout;
        private String deltasPath;
        private String networkId;
        /**
         * A single-thread executor, so at most one poll loop runs at a time.
         */
        private ExecutorService executor;
        /**
         * Guards listeners; run() holds it while it delivers events, and copyListeners holds it
         * while it takes a snapshot.
         */
        private Object lock;
        final Pattern INSTANCE_PATTERN;
        final AndroidUIRestService service;

        HttpDeltasListener(AndroidUIRestService service) {
            this.service = service;
            this.listeners = new LinkedList<>();
            this.pollFuture = null;
            this.lingerTimeout = 30 * 1000;
            this.deltasPath = "";
            this.networkId = "";
            this.executor = Executors.newFixedThreadPool(1);
            this.lock = new Object();
            // Extracts the device index from an event href, for example "instances/12".
            this.INSTANCE_PATTERN = Pattern.compile("instances/(\\d+)");
        }

        /**
         * Fires notifications for each event by media type and value, and converts every event,
         * whether or not it triggered a notification, into a SiteEvent for the returned batch.
         */
        private AbstractUIRestService.SiteEvents processEvents(List<Event> eventList) {
            AbstractUIRestService.SiteEvents siteEvents = new AbstractUIRestService.SiteEvents();
            for (final Event event : eventList) {
                String value = event.getValue();
                String mediaType = event.getMediaType();
                if ("site/config-change".equals(mediaType)) {
                    // A config change counts only when the first "|"-separated field of its value
                    // is "1", so "1|x" notifies and "0|x" does not.
                    if ("1".equals(value.split("\\|")[0])) {
                        this.notifySiteChanged();
                    }
                } else if ("site/device-state-change".equals(mediaType)) {
                    this.notifySiteChanged();
                } else if ("gateway/connected".equals(mediaType) && "Not Connected".equals(value)
                        || "comm-path/idx".equals(mediaType) && "None".equals(value)
                        || "comm-path/primary".equals(mediaType) && "Unavailable".equals(value)) {
                    // Taken when the gateway reports "Not Connected", the comm-path index is
                    // "None", or the primary path is "Unavailable".
                    this.notifyGatewayDisconnected();
                } else if ("device/sw-version".equals(mediaType)
                        || "gateway/connected".equals(mediaType) && "Connected".equals(value)
                        || "comm-path/idx".equals(mediaType) && "Primary".equals(value)
                        || "comm-path/primary".equals(mediaType) && "Online".equals(value)) {
                    // Taken on any software-version event, or when the gateway reports
                    // "Connected", the comm-path index is "Primary", or the primary path is
                    // "Online".
                    this.notifyGatewayAvailable();
                }
                siteEvents.getEvent().add(this.buildSiteEvent(event));
            }

            return siteEvents;
        }

        /**
         * Submits this runnable only when no poll task is active, so a second listener does not
         * start a second loop.
         */
        private void startPolling() {
            if (this.pollFuture == null) {
                this.pollFuture = this.executor.submit(this);
            }
        }

        /**
         * cancel(true) interrupts the polling thread, and run() exits when the interrupt reaches
         * its sleep.
         */
        private void stopPolling() {
            if (this.pollFuture != null) {
                this.pollFuture.cancel(true);
                this.pollFuture = null;
            }
        }

        private void notifyGatewayAvailable() {
            for (final AbstractUIRestService.Listener listener : copyListeners()) {
                listener.processGatewayAvailable();
            }
        }

        /**
         * Notifications loop over a snapshot taken under the lock, so listeners may be added or
         * removed while a notification is running.
         */
        private List<AbstractUIRestService.Listener> copyListeners() {
            synchronized (this.lock) {
                return new ArrayList<>(this.listeners);
            }
        }

        private void notifyGatewayDisconnected() {
            for (final AbstractUIRestService.Listener listener : copyListeners()) {
                listener.processGatewayDisconnected();
            }
        }

        /**
         * Listeners are told first and the site is reloaded afterwards, so while their callbacks
         * run networkConfig still holds the previous site.
         */
        private void notifySiteChanged() {
            for (final AbstractUIRestService.Listener listener : copyListeners()) {
                listener.processSiteChanged();
            }
            try {
                // Re-read the site from the gateway
                this.service.loadSiteConfig(this.networkId);
            }
            catch (Exception e) {
                // If the reload fails, the previous networkConfig stays in place.
                e.printStackTrace();
            }
        }

        public void addListener(AbstractUIRestService.Listener listener) {
            Object object = this.lock;
            synchronized (object) {
                this.listeners.add(listener);
                this.startPolling();
            }
        }

        /**
         * Copies ts, value and media type from the event. The device index is set only when the
         * href contains "instances/" followed by digits; otherwise it keeps its default.
         */
        public AbstractUIRestService.SiteEvent buildSiteEvent(Event event) {
            AbstractUIRestService.SiteEvent siteEvent = new AbstractUIRestService.SiteEvent();
            siteEvent.ts = event.getTs();
            siteEvent.value = event.getValue();
            siteEvent.mediaType = event.getMediaType();
            String href = event.getHref();

            // For example, an href ending in "instances/12/points/3" gives deviceIndex 12, because
            // only the first match is used.
            Matcher result = this.INSTANCE_PATTERN.matcher(href);
            if (result.find()) {
                siteEvent.deviceIndex = Long.parseLong(result.group(1));
            }
            return siteEvent;
        }

        public void removeListener(AbstractUIRestService.Listener listener) {
            Object object = this.lock;
            synchronized (object) {
                this.listeners.remove(listener);
                if (this.listeners.isEmpty()) {
                    this.stopPolling();
                }
            }
        }

        /**
         * For partner "icontrol" and network "5" the path becomes "/rest/icontrol/nw/5/deltas".
         */
        public void resolveParameters(String partner, String networkId2) {
            this.networkId = networkId2;
            this.deltasPath = new StringBuilder().append("/rest/").append(partner).append("/nw/").append(networkId2).append("/deltas").toString();
        }

        @Override
        public void run() {
            try {
                // The first request asks for changes since the moment polling started; "since" is
                // later replaced by the timestamp of each response.
                String[][] params = new String[][]{{"linger", String.valueOf(this.lingerTimeout)}, {"since", String.valueOf(System.currentTimeMillis())}};
                AndroidUIRestService.HttpDeltasListener.SleepScheduler scheduler = new AndroidUIRestService.HttpDeltasListener.SleepScheduler(this);
                while (true) {
                    // Records the request start time, which getSleepTime uses to keep at least one
                    // second between request starts.
                    scheduler.markBeforeRequest();
                    try {
                        RestResponse response = this.service.restClient.invoke("GET", false, this.deltasPath, params, (String[][])null, null);
                        Events events = (Events)RestClient.getObject(response.getBodyAsString(), "text/xml", Events.class);
                        AbstractUIRestService.SiteEvents siteEvents = this.processEvents(events.getEvent());
                        Object object = this.lock;
                        synchronized (object) {
                            // Events are delivered while the lock is held, so a listener cannot be
                            // added or removed in the middle of a delivery.
                            for (final AbstractUIRestService.Listener listener : this.listeners) {
                                listener.processEvents(siteEvents);
                            }
                        }
                        // Moves "since" forward to the gateway's timestamp so that the next poll
                        // returns only newer events, then clears the error backoff.
                        params[1][1] = String.valueOf(events.getTs());
                        scheduler.reset();
                    }
                    catch (Exception e) {
                        // An interrupt during the call stops the scheduler and leaves the loop
                        // through the outer catch.
                        if (e instanceof InterruptedException) {
                            scheduler.turnOff();
                            throw new InterruptedException();
                        }
                        e.printStackTrace();
                        // Any other failure counts as one more consecutive error for the backoff
                        // in shouldSleep.
                        scheduler.handleCommunicationError();
                    }
                    finally {
                        if (scheduler.shouldSleep()) {
                            // An interrupt during this sleep propagates to the outer catch, and
                            // that is how cancel and shutdownNow end the loop.
                            Thread.sleep(scheduler.getSleepTime());
                        }
                    }
                }
            }
            catch (InterruptedException interruptedException) {
                return;
            }
        }

        /**
         * Decides whether to pause before the next poll and for how long, based on consecutive
         * errors and the time since the last request started.
         */
        static class SleepScheduler {
            private long lastRequestTime;
            final int minSleep;
            private long forcedSleep;
            private int errorCount;
            private boolean stopped;
            final AndroidUIRestService.HttpDeltasListener listener;

            SleepScheduler(AndroidUIRestService.HttpDeltasListener listener) {
                this.listener = listener;
                this.minSleep = 1000;
                this.forcedSleep = 0;
                this.errorCount = 0;
                this.stopped = false;
            }

            /**
             * With no forced sleep it waits out the rest of one second since the request started:
             * a 300 ms request gives 700 ms, and a 30 s lingering request gives the default 1000
             * ms.
             */
            public long getSleepTime() {
                long sleep = 1000;
                if (this.forcedSleep > 0) {
                    sleep = this.forcedSleep;
                } else {
                    long elapsed = System.currentTimeMillis() - this.lastRequestTime;
                    if (elapsed < 1000) {
                        sleep = 1000 - elapsed;
                    }
                }

                return sleep;
            }

            /**
             * Stops counting at 7, which is enough to select the longest backoff.
             */
            public void handleCommunicationError() {
                if (this.errorCount <= 6) {
                    ++this.errorCount;
                }
            }

            public void markBeforeRequest() {
                this.lastRequestTime = System.currentTimeMillis();
            }

            public void reset() {
                this.forcedSleep = 0;
                this.errorCount = 0;
                this.stopped = false;
            }

            /**
             * After a success (count 0) it sleeps on the timing rule. Errors 4 to 6 force 1000 ms
             * and errors from 7 on force 5000 ms. After turnOff it never sleeps.
             */
            public boolean shouldSleep() {
                boolean sleep = false;
                // The first three consecutive errors are retried without sleeping
                if (!this.stopped && (this.errorCount < 1 || this.errorCount > 3)) {
                    if (this.errorCount >= 4 && this.errorCount <= 6) {
                        this.forcedSleep = 1000;
                    } else if (this.errorCount > 6) {
                        this.forcedSleep = 5000;
                    }
                    sleep = true;
                }

                return sleep;
            }

            /**
             * Set only on the interrupt path, just before run() leaves the loop; reset() clears
             * it.
             */
            public void turnOff() {
                this.stopped = true;
            }
        }
    }

    @Endpoint2(name = "[partner]/ui/android")
    public static class UIAndroidResource {
        public UIAndroidResource() {
            super();
        }

        @Endpoint2(name = "systemInfo")
        public static class SystemInfoResource {
            public SystemInfoResource() {
                super();
            }

            @Endpoint(gate = "Everyone")
            public String get(@Constraint(name = "partner") String partner) {
                // Returns plain text with the processor count and free and total JVM memory in
                // bytes, then every system property as one "key:value" line.
                String info = "Processors:" + Runtime.getRuntime().availableProcessors() + "\n" + "freeMemory:" + Runtime.getRuntime().freeMemory() + "\n" + "totalMemory:" + Runtime.getRuntime().totalMemory() + "\n";
                for (Map.Entry entry : System.getProperties().entrySet()) {
                    info = info + entry.getKey() + ":" + entry.getValue() + "\n";
                }
                return info;
            }
        }
    }

    /**
     * The single authorizer, named "Everyone", which every endpoint here declares as its gate.
     */
    public static class EveryoneGate implements UserAuthorizer {
        Token user;

        @Override
        public boolean allowed(final Token theUser, RequestWrapper request, String authType) {
            // Admits every request.
            return true;
        }

        @Override
        public String getName() {
            return "Everyone";
        }

        @Override
        public Token getRequestUser(String login, String password, String enter, long authDateVal, String authType, final Cookie[] cookies, RequestWrapper requestWrapper, RequestPath requestPath) {
            final AndroidUIRestService service = (AndroidUIRestService)requestWrapper.getContext();
            // Once user is set, the short-circuit skips validateHeader, so later requests get the
            // cached token without the check.
            if (user == null  && Utilities.validateHeader(requestWrapper)) {
                EveryoneUIState state = new EveryoneUIState(this, service, service.clientResource, requestWrapper.getRequest().getSession(), service.restClient, null, authType, service);
                user = new Token(state);
            }
            // Each request is tagged with the cached network's summary under "networkid".
            requestWrapper.setAttribute("networkid", service.networkConfig.getSummary());
            // the partner EveryoneUIState serves, read back as the session's default partner
            requestWrapper.setAttribute("partner", "icontrol");

            return user;
        }

        @Override
        public boolean isEnabled(RestService restService) {
            return true;
        }
    }
}
