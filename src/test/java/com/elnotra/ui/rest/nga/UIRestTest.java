/*
 * Hosts the UI REST service inside a Robolectric-built Cordova activity and talks to it only
 * through the UIRest plug-in, as the page does. call() sends a JSON request with exec() under a
 * fresh callback id, then polls retrieveJsMessages() for the message with that id. A static
 * GatewayStandIn is started once per class, with its URL put in the GATEWAY_URL system property.
 * startShell() and stopShell() build and destroy the activity around each test. get(), client()
 * and operation() build on call() and are reused by UIRestDevicesTest and UIRestSiteTest, which
 * set the static gateway and drive the shell themselves.
 */
package com.elnotra.ui.rest.nga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import standin.gateway.GatewayStandIn;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The UI REST service's jobs, called as the page calls them: through the UIRest plug-in, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UIRestTest {

    /**
     * Static so the per-class setup can start it. The other test classes also assign it, which
     * changes it for every instance.
     */
    static GatewayStandIn gateway;
    ActivityController<CordovaActivity> shell;
    CordovaActivity activity;
    /**
     * Counts calls, so the ids run UIRest1, UIRest2 and so on.
     */
    int callbacks;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new GatewayStandIn(0).start();
        System.setProperty(AndroidUIRestService.GATEWAY_URL, gateway.getUrl());
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void startShell() {
        // Stopping first means a second startShell() within one test destroys the previous
        // activity instead of leaving it running.
        stopShell();
        shell = Robolectric.buildActivity(CordovaActivity.class).setup();
        activity = shell.get();
        activity.init();
    }

    /** Closes the shell as the program does: the activity is destroyed, and with it the plug-in's service. */
    @After
    public void stopShell() {
        // shell is null before the first start and after a stop, so a repeated call does nothing.
        if (shell != null) {
            shell.pause().stop().destroy();
            shell = null;
        }
    }

    /** One page call through the plug-in: {status, headers, body}. */
    JSONObject call(String method, String path, String query, boolean uiHeaders) throws Exception {
        JSONObject headers = new JSONObject();
        // With uiHeaders, the call presents itself as version 3.5 of client type ngats. Without
        // them, only the given headers are sent.
        if (uiHeaders) {
            headers.put("User-Agent", "test").put("X-version", "3.5").put("X-clientType", "ngats");
        }
        return call(method, path, query, headers);
    }

    JSONObject call(String method, String path, String query, JSONObject headers) throws Exception {
        // A null query becomes an empty object. org.json parses leniently, so the tests' unquoted
        // and single-quoted forms such as {since:123,linger:20} are accepted.
        JSONObject request = new JSONObject().put("method", method).put("path", path)
                .put("query", new JSONObject(query == null ? "{}" : query));
        // X-format json is added to every call. put changes the caller's headers object in place.
        request.put("headers", headers.put("X-format", "json"));
        String id = "UIRest" + (++callbacks);
        activity.appView.pluginManager.exec("UIRest", "request", id, new JSONArray().put(request).toString());
        // Waits up to 600 × 100 ms, about a minute. A message for this id with any status other
        // than 1 fails the test; messages for other ids are passed over.
        for (int i = 0; i < 600; i++) {
            JSONArray messages = new JSONArray(activity.appView.new ExposedJsApi().retrieveJsMessages());
            for (int m = 0; m < messages.length(); m++) {
                JSONObject message = messages.getJSONObject(m);
                if (id.equals(message.getString("callbackId"))) {
                    assertEquals(message.toString(), 1, message.getInt("status"));
                    return message.getJSONObject("message");
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no answer to " + path);
    }

    JSONObject get(String path) throws Exception {
        JSONObject reply = call("GET", path, null, true);
        assertEquals(reply.toString(), 200, reply.getInt("status"));
        // An empty body gives an empty object instead of a parse error.
        return reply.getString("body").isEmpty() ? new JSONObject() : new JSONObject(reply.getString("body"));
    }

    /** GET [partner]/ui/client once the site has loaded (the first answers may be partial). */
    JSONObject client() throws Exception {
        // Up to 50 reads, 200 ms apart (about 10 s), until complete is true and lighting is
        // present.
        for (int i = 0; i < 50; i++) {
            JSONObject client = get("/rest/icontrol/ui/client");
            if (client.optBoolean("complete") && client.has("lighting")) {
                return client;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("client never complete");
    }

    /** Waits for the operation's final status, read through GET [partner]/ui/operations/[id]. */
    JSONObject operation(String id) throws Exception {
        for (int i = 0; i < 100; i++) {
            JSONObject operation = get("/rest/icontrol/ui/operations/" + id);
            // optString gives "" for a missing status, so any answer that is not explicitly
            // pending ends the wait.
            if (!"pending".equals(operation.optString("status"))) {
                return operation;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("operation " + id + " still pending");
    }

    @Test
    public void serviceStartsAgainstTheGateway() throws Exception {
        get("/rest/icontrol/ui");
        assertTrue(gateway.requests.contains("GET /rest/icontrol/nw"));
        assertTrue(gateway.requests.contains("GET /rest/icontrol/nw/" + GatewayStandIn.SITE + "/config/site"));
    }

    @Test
    public void clientIsBuiltFromTheSite() throws Exception {
        JSONObject client = client();
        assertEquals(2, client.getJSONObject("lighting").getJSONArray("items").length());
        assertEquals(GatewayStandIn.SITE, get("/rest/icontrol/ui/client/site").getJSONObject("state").getString("setSite"));
        assertEquals("summary", get("/rest/icontrol/ui/client/summary").getString("id"));
    }

    @Test
    public void updatesGiveASnapshotThenTheDeltasOfTheGateway() throws Exception {
        client();
        // Without since, the answer is a replaceall snapshot carrying ts.
        JSONObject all = get("/rest/icontrol/ui/updates");
        assertEquals("replaceall", all.getJSONArray("update").getJSONObject(0).getString("type"));
        // Dimmer 6 changes only 1.5 s after the call below is made, so the body can name it only
        // if the call waits for deltas after ts.
        new Thread(() -> {
            try {
                Thread.sleep(1500);
                gateway.setPoint("6", "light/dimmer", "40");
            } catch (InterruptedException e) {
                // the test fails on its own
            }
        }).start();
        JSONObject reply = call("GET", "/rest/icontrol/ui/updates", "{since:" + all.getLong("ts") + ",linger:20000}", true);
        String body = reply.getString("body");
        assertTrue(body, body.contains("lighting") && body.contains("40"));
    }

    @Test
    public void updatesFilteredByBothAnIncludeAndAnExcludeList() throws Exception {
        client();
        JSONObject reply = call("GET", "/rest/icontrol/ui/updates", "{include:'client.lighting',exclude:'operations'}", true);
        assertEquals(reply.toString(), 200, reply.getInt("status"));
        assertTrue(reply.getString("body"), reply.getString("body").contains("lighting"));
    }

    @Test
    public void operationRunsLocallyAndCompletesOnTheDelta() throws Exception {
        JSONObject light = client().getJSONObject("lighting").getJSONArray("items").getJSONObject(1);
        assertEquals("Porch Switch", light.getString("name"));
        String action = "/rest/icontrol/ui/client/lighting/" + light.getString("id") + "/setOnOff";
        JSONObject posted = new JSONObject(call("POST", "/rest/icontrol/ui/operations",
                "{method:'POST',action:'" + action + "',onOrOff:'1'}", true).getString("body"));
        assertEquals("success", operation(posted.getString("id")).getString("status"));
        assertEquals("1", gateway.point("7", "light/boolean"));

        JSONObject unknown = new JSONObject(call("POST", "/rest/icontrol/ui/operations",
                "{method:'POST',action:'/rest/icontrol/ui/client/lighting/lighting-99/setOnOff',onOrOff:'1'}", true).getString("body"));
        JSONObject failed = operation(unknown.getString("id"));
        assertEquals(failed.toString(), "failed", failed.getString("status"));
        assertTrue(failed.toString(), failed.getString("statusTxt").contains("light was not found"));
    }

    @Test
    public void pathWithoutLocalRoutePassesThroughToTheGateway() throws Exception {
        // No local route serves /rest/icontrol/nw, so the gateway's own XML body comes back. Its
        // Date header is expected not to be passed on.
        JSONObject reply = call("GET", "/rest/icontrol/nw", null, true);
        assertEquals(200, reply.getInt("status"));
        assertTrue(reply.getString("body").contains("key=\"" + GatewayStandIn.SITE + "\""));
        assertTrue(reply.getJSONObject("headers").toString(), !reply.getJSONObject("headers").has("Date"));
    }

    @Test
    public void platformTokenSignsTheGatewayCalls() throws Exception {
        client();
        // With tokenSecret set, the gateway refuses the unsigned call. After the plug-in gets the
        // same secret through onSecondaryChanged, the call succeeds. finally clears it because
        // later tests share the static gateway.
        gateway.tokenSecret = "s3cret";
        try {
            assertEquals(401, call("GET", "/rest/icontrol/nw", null, true).getInt("status"));
            ((UIRest) activity.appView.pluginManager.getPlugins().get("UIRest")).onSecondaryChanged("s3cret");
            assertEquals(200, call("GET", "/rest/icontrol/nw", null, true).getInt("status"));
        } finally {
            gateway.tokenSecret = null;
        }
    }

    @Test
    public void serviceIsCreatedOnceTheGatewayAnswers() throws Exception {
        int port;
        // Binding port 0 on loopback picks a free port, and closing the socket leaves nothing
        // listening there.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        System.setProperty(AndroidUIRestService.GATEWAY_URL, "http://127.0.0.1:" + port);
        startShell();
        JSONObject request = new JSONObject().put("method", "GET").put("path", "/rest/icontrol/ui");
        activity.appView.pluginManager.exec("UIRest", "request", "down", new JSONArray().put(request).toString());
        String answer = "[]";
        // With nothing listening, the first request is expected to be answered with status 5
        // rather than left waiting.
        for (int i = 0; i < 100 && !answer.contains("down"); i++) {
            Thread.sleep(100);
            answer = activity.appView.new ExposedJsApi().retrieveJsMessages();
        }
        assertEquals(answer, 5, new JSONArray(answer).getJSONObject(0).getInt("status"));
        // A gateway started later on that port is expected to let get() succeed without restarting
        // the shell. finally points the property back at the class's gateway.
        GatewayStandIn late = new GatewayStandIn(port).start();
        try {
            get("/rest/icontrol/ui");
        } finally {
            late.stop();
            System.setProperty(AndroidUIRestService.GATEWAY_URL, gateway.getUrl());
        }
    }

    @Test
    public void cameraKeepsItsPictureWhenTheSiteReloads() throws Exception {
        client();
        JSONObject posted = new JSONObject(call("POST", "/rest/icontrol/ui/operations",
                "{method:'POST',action:'/rest/icontrol/ui/client/camera/camera-11/populateBgImage'}", true).getString("body"));
        operation(posted.getString("id"));
        // Only requests made after this point count, so an /instances read shows that the site was
        // read again after the emitted change.
        int reads = gateway.requests.size();
        gateway.emit("site/device-state-change", "1", "/rest/icontrol/nw/" + GatewayStandIn.SITE);
        for (int i = 0; i < 100; i++) {
            // a copy: the stand-in records requests while this reads them
            java.util.List<String> seen = new java.util.ArrayList<>(gateway.requests);
            if (seen.subList(reads, seen.size()).toString().contains("/instances")) {
                break;
            }
            Thread.sleep(100);
        }
        // client() waits for the reloaded site before the picture is checked.
        client();
        assertTrue(get("/rest/icontrol/ui/client/camera/camera-11").getJSONObject("state").getString("bgImage").startsWith("data:image/jpeg"));
    }

    @Test
    public void firstRequestWithoutVersionHeadersIsRefused() throws Exception {
        JSONObject headers = new JSONObject().put("User-Agent", "test");
        // Without X-version the first request gets 400 VERSION_NOT_SPECIFIED.
        JSONObject noVersion = call("GET", "/rest/icontrol/ui", null, headers);
        assertEquals(400, noVersion.getInt("status"));
        assertTrue(noVersion.toString(), noVersion.toString().contains("VERSION_NOT_SPECIFIED"));
        // headers is changed in place, so each call keeps the earlier headers. With 3.5 and no
        // client type the answer names CLIENT_TYPE_NOT_SPECIFIED, while 2.1 with no type gets 200.
        JSONObject noClientType = call("GET", "/rest/icontrol/ui", null, headers.put("X-version", "3.5"));
        assertTrue(noClientType.toString(), noClientType.toString().contains("CLIENT_TYPE_NOT_SPECIFIED"));
        assertEquals(200, call("GET", "/rest/icontrol/ui", null, headers.put("X-version", "2.1")).getInt("status"));
    }

    @Test
    public void legacyApiServesTheOldClient() throws Exception {
        client();
        String site = "/rest/icontrol/client/" + GatewayStandIn.SITE;
        assertTrue(get(site).toString().contains("Living Room Dimmer"));
        assertTrue(get(site + "/userCodes").has("href"));
        String clients = get("/rest/icontrol/client").toString();
        // The list is searched in its escaped form, with slashes written as \/ in the JSON text.
        assertTrue(clients, clients.contains("\\/client\\/" + GatewayStandIn.SITE + "\""));
        assertTrue(get(site + "/instances").toString().contains("Living Room Dimmer"));
        long after = System.currentTimeMillis();
        new Thread(() -> {
            try {
                Thread.sleep(1500);
                gateway.setPoint("6", "light/dimmer", "30");
            } catch (InterruptedException e) {
                // the test fails on its own
            }
        }).start();
        // Asks for events after a time taken before dimmer 6 changes, 1.5 s after the call starts.
        String events = call("GET", site + "/events", "{after:" + after + ",linger:20}", true).getString("body");
        assertTrue(events, events.contains("light\\/dimmer"));
    }
}
