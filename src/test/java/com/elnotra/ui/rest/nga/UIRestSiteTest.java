/*
 * Covers the site-wide parts of the UI REST service with the same means as the device tests. A
 * UIRestTest instance makes page calls, and a UIRestDevicesTest instance is borrowed for operate,
 * await, item and action. start() wires both to one GatewayStandIn per test but, unlike the device
 * tests, does not load the client. Each test calls open() first, which sends the first request
 * with the API version and client type it is run under, then waits for the site to load.
 */
package com.elnotra.ui.rest.nga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import standin.gateway.GatewayStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The site-wide jobs of the UI REST service (shift modes, messaging, summary, history, home view, locks
 * for API 2.1, the legacy routes), called through the UIRest plug-in against the gateway stand-in. The
 * first call of each test names the client's API version and type, as the page does.
 */
@RunWith(RobolectricTestRunner.class)
public class UIRestSiteTest {

    GatewayStandIn gateway;
    final UIRestTest page = new UIRestTest();
    /**
     * Used only as a helper: start() replaces its gateway and page, so the UIRestTest it builds
     * for itself is not used.
     */
    final UIRestDevicesTest devices = new UIRestDevicesTest();

    @Before
    public void start() throws Exception {
        gateway = new GatewayStandIn(0).start();
        UIRestTest.gateway = gateway;
        devices.gateway = gateway;
        devices.page = page;
        System.setProperty(AndroidUIRestService.GATEWAY_URL, gateway.getUrl());
        page.startShell();
    }

    @After
    public void stop() {
        page.stopShell();
        gateway.stop();
    }

    /** The first call, with the client's version and type; then waits for the site to load. */
    void open(String version, String clientType) throws Exception {
        // the page's X-token is for the gateway; local routes answer with it all the same
        JSONObject headers = new JSONObject().put("X-format", "json").put("User-Agent", "test").put("X-version", version)
                .put("X-token", "0123456789abcdef");
        // A null clientType sends no X-clientType header, as the API 2.1 test needs.
        if (clientType != null) {
            headers.put("X-clientType", clientType);
        }
        // Sent straight through the plug-in rather than with page.call, whose UI headers always
        // say version 3.5 and client type ngats. The callback id "UIRest0" cannot clash with
        // page.call ids, which count from UIRest1.
        JSONObject request = new JSONObject().put("method", "GET").put("path", "/rest/icontrol/ui").put("headers", headers);
        page.activity.appView.pluginManager.exec("UIRest", "request", "UIRest0", new JSONArray().put(request).toString());
        // Waits up to about 10 s for the pending messages to mention UIRest0. The answer itself is
        // not checked.
        for (int i = 0; i < 100 && !page.activity.appView.new ExposedJsApi().retrieveJsMessages().contains("UIRest0"); i++) {
            Thread.sleep(100);
        }
        page.client();
    }

    JSONObject get(String part) throws Exception {
        return page.get("/rest/icontrol/ui/client/" + part);
    }

    @Test
    public void shiftModesAreShownAfterTheHelpAndSetOnTheGateway() throws Exception {
        open("3.5", "ngats");
        JSONObject help = get("shift");
        // Marks the shift help as seen, which the gateway keeps as preference
        // user/hasSeenShiftHelp.
        assertEquals("success", devices.operate(UIRestDevicesTest.action(help, "hasSeenShiftHelp")).getString("status"));
        assertEquals("true", gateway.preference("user/hasSeenShiftHelp"));

        JSONObject setMode = get("shift").getJSONObject("commands").getJSONObject("setShiftMode");
        JSONArray modes = setMode.getJSONObject("params").getJSONObject("pendingShiftMode").getJSONArray("options");
        assertEquals(3, modes.length());
        assertEquals("Away", modes.getJSONObject(1).getString("label"));
        assertEquals("shiftModes/shiftName1", get("shift").getJSONObject("state").getString("pendingShiftMode"));
        // Choosing shiftName2 writes system/shiftMode on device 1001. The part's state follows
        // once the change arrives, which await detects through the Away label.
        devices.operate(setMode.getString("action"), "pendingShiftMode", "shiftModes/shiftName2");
        assertEquals("shiftModes/shiftName2", gateway.point("1001", "system/shiftMode"));
        JSONObject state = devices.await("shift", "\"label\":\"Away\"").getJSONObject("state");
        assertEquals("shiftModes/shiftName2", state.getString("pendingShiftMode"));
    }

    @Test
    public void messagingSummaryAndHistoryFollowTheSite() throws Exception {
        open("3.5", "ngats");
        gateway.setPoint("2", "battery/low", "1");
        // Low battery on device 2 is expected to add a warning as the last messaging item.
        JSONArray items = devices.await("messaging", "devStatLowBatt").getJSONArray("items");
        JSONObject warning = items.getJSONObject(items.length() - 1);
        assertEquals("warning", warning.getString("type"));
        assertEquals("devStatLowBatt", warning.getString("icon"));
        assertEquals(202, page.call("POST", "/rest/icontrol/ui/client/messaging/clearWarnings", null, true).getInt("status"));

        gateway.setPoint("3", "sensor/doorWindow", "1");
        gateway.setPoint("4", "sensor/motion", "1");
        // a summary built while a delta lands may count before it and word it after: wait for the count
        JSONObject summary = devices.await("summary", "\"numOpen\":1").getJSONObject("state");
        assertEquals("Sensor Open", summary.getString("sensorStatusTxt"));
        assertEquals(1, summary.getInt("numOpen"));
        // numMotion is awaited on its own because it may lag the numOpen count already awaited.
        assertEquals(1, devices.await("summary", "\"numMotion\":1").getJSONObject("state").getInt("numMotion"));
        assertEquals(1, summary.getInt("numTrouble"));

        JSONObject history = get("history");
        assertTrue(history.getJSONObject("commands").getJSONObject("getEvents").getString("action").endsWith("/ui/client/history/getEvents"));
        assertEquals(30, history.getInt("retentionUiHistoryDays"));
    }

    @Test
    public void homeViewIsShownOnRequestAndItsDataListsTheDevices() throws Exception {
        // Under client type ngaandroid, turning home view on stores "enabled" under
        // homeview/mobileAndroid.
        open("3.5", "ngaandroid");
        JSONObject settings = get("hvwSettings");
        assertFalse(settings.getJSONObject("state").optBoolean("show"));
        JSONObject show = settings.getJSONObject("commands").getJSONObject("showHomeview");
        assertEquals("Turn On", show.getString("label"));
        assertEquals("success", devices.operate(show.getString("action")).getString("status"));
        assertEquals("enabled", gateway.preference("homeview/mobileAndroid"));
        assertTrue(get("hvwSettings").getJSONObject("state").getBoolean("show"));
        assertEquals("success", devices.operate(UIRestDevicesTest.action(settings, "refreshHomeview")).getString("status"));

        // hvwData items are matched by id, and their status text joins the name and the state.
        JSONObject door = UIRestDevicesTest.item(get("hvwData"), "sensor-1");
        assertEquals("Front Door - Closed", door.getJSONObject("state").getString("statusTxt"));
    }

    @Test
    public void locksOfApi21AreSetThroughDoorLock() throws Exception {
        // API 2.1 with no client type: locks are served under doorLock, and item doorLock-9 is
        // gateway device 9.
        open("2.1", null);
        JSONObject lock = UIRestDevicesTest.item(get("doorLock"), "doorLock-9");
        assertEquals("Locked", lock.getJSONObject("state").getString("statusTxt"));
        assertEquals("success", devices.operate(UIRestDevicesTest.action(lock, "lockBoolean")).getString("status"));
        assertEquals("0", gateway.point("9", "lock/boolean"));
        // Unlocked shows only after the change arrives, hence await.
        assertEquals("Unlocked", devices.await("doorLock", "Unlocked").getJSONArray("items").getJSONObject(0).getJSONObject("state").getString("statusTxt"));
    }

    @Test
    public void legacyRoutesServeTheOldClientParts() throws Exception {
        open("3.5", "ngats");
        String site = "/rest/icontrol/client/" + GatewayStandIn.SITE;
        assertEquals("securitypanel", page.get(site + "/security").getJSONArray("item").getJSONObject(0).getString("type"));
        assertEquals("1", page.get(site + "/cameras/11").getJSONArray("channel").getJSONObject(0).getString("number"));
        assertEquals("Thermostat", page.get(site + "/thermostats").getJSONArray("item").getJSONObject(0).getString("name"));
        // A legacy POST with heatTo 65 is expected to store "65" with no decimal, unlike the UI
        // setpoint command, which stores "66.0".
        assertEquals(200, page.call("POST", site + "/thermostats", "{instance:'Thermostat',heatTo:'65'}", true).getInt("status"));
        assertEquals("65", gateway.point("8", "setpoint/heating"));
        assertEquals("/rest/icontrol", page.get("/rest/icontrol").getString("href"));
        assertEquals("icontrol", page.get("/rest/").getJSONArray("tags").getJSONObject(0).getString("name"));
    }
}
