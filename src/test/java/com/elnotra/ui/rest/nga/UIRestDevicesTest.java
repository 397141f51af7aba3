/*
 * Drives the device parts of the UI REST service through a UIRestTest instance, whose calls go
 * through the UIRest plug-in of a Robolectric Cordova activity. Each test gets its own
 * GatewayStandIn. Reads use get() on a client part. Commands go through operate(), which posts the
 * command's action and inputs and polls until the operation is no longer pending. Effects are
 * checked on the gateway's points. Changes reach the gateway or the UI state a moment later, so
 * await() and point() poll up to 100 times, 100 ms apart.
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
 * The device jobs of the UI REST service, called as the page calls them: GETs of the client parts and
 * their commands posted to [partner]/ui/operations through the UIRest plug-in, against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UIRestDevicesTest {

    GatewayStandIn gateway;
    /**
     * A UIRestTest used as a helper rather than run here. UIRestSiteTest replaces this field, and
     * the gateway field, with its own.
     */
    UIRestTest page = new UIRestTest();

    @Before
    public void start() throws Exception {
        gateway = new GatewayStandIn(0).start();
        // UIRestTest.gateway is static, so this assignment reaches every UIRestTest instance.
        UIRestTest.gateway = gateway;
        // The GATEWAY_URL property is set before startShell(), so the shell started next is
        // pointed at this gateway.
        System.setProperty(AndroidUIRestService.GATEWAY_URL, gateway.getUrl());
        page.startShell();
        // Waits until the client reports complete and has lighting, so every test starts from a
        // loaded site.
        page.client();
    }

    @After
    public void stop() {
        page.stopShell();
        gateway.stop();
    }

    /**
     * get() fails the test on any answer other than 200.
     */
    JSONObject get(String part) throws Exception {
        return page.get("/rest/icontrol/ui/client/" + part);
    }

    /**
     * Posts a command as the page does: its action (path, then "&name=value" pairs) and the inputs
     * to [partner]/ui/operations, then waits for the operation's end.
     */
    JSONObject operate(String action, String... inputs) throws Exception {
        // An action such as "/x/setOnOff&onOrOff=1" gives action "/x/setOnOff" and onOrOff "1".
        // Each pair is split at its first '=', so a value may itself contain '='.
        String[] parts = action.split("&");
        JSONObject query = new JSONObject().put("method", "POST").put("action", parts[0]);
        for (int i = 1; i < parts.length; i++) {
            query.put(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
        }
        // inputs come as name, value pairs. A name already set from the action is overwritten by
        // the input.
        for (int i = 0; i < inputs.length; i += 2) {
            query.put(inputs[i], inputs[i + 1]);
        }
        // The post answers with the operation's id in its body, and operation() polls that id
        // until its status is no longer "pending".
        JSONObject posted = new JSONObject(page.call("POST", "/rest/icontrol/ui/operations", query.toString(), true).getString("body"));
        return page.operation(posted.getString("id"));
    }

    /**
     * Matches on id or on label, and the first match wins. When nothing matches, the test fails
     * with the whole part in the message.
     */
    static JSONObject item(JSONObject part, String id) throws Exception {
        JSONArray items = part.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (id.equals(items.getJSONObject(i).optString("id")) || id.equals(items.getJSONObject(i).optString("label"))) {
                return items.getJSONObject(i);
            }
        }
        throw new AssertionError(id + " not in " + part);
    }

    /** Waits until the part's text holds the given piece (deltas reach the state shortly after a change). */
    JSONObject await(String part, String piece) throws Exception {
        // Matches on the part's JSON text, so the piece must be written as it appears there,
        // quotes included, as in "\"On\"". Gives up after about 10 s.
        for (int i = 0; i < 100; i++) {
            JSONObject got = get(part);
            if (got.toString().contains(piece)) {
                return got;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(part + " never shows " + piece + ": " + get(part));
    }

    /** The stand-in's point once it holds the value (a device acts a moment after its command). */
    String point(String device, String mediaType, String value) throws Exception {
        // Returns the last value read, even if it never matched, so the caller's assertEquals
        // reports the actual value.
        for (int i = 0; i < 100 && !value.equals(gateway.point(device, mediaType)); i++) {
            Thread.sleep(100);
        }
        return gateway.point(device, mediaType);
    }

    /**
     * Reads commands.<command>.action, the path operate() posts.
     */
    static String action(JSONObject item, String command) throws Exception {
        return item.getJSONObject("commands").getJSONObject(command).getString("action");
    }

    @Test
    public void securityArmsAndDisarmsThePanel() throws Exception {
        JSONObject security = get("security");
        assertEquals("Arm", security.getJSONObject("state").getString("label"));
        // Arm Away takes no pin. The panel is device 2, and the summary text follows only once the
        // change reaches the UI state, hence await.
        JSONObject away = item(security, "Arm Away");
        assertEquals("success", operate(action(away, "panelAction")).getString("status"));
        assertEquals("away", gateway.point("2", "panel/arm"));
        assertEquals("Armed Away", await("summary", "Armed Away").getJSONObject("state").getString("statusTxt"));

        JSONObject disarm = item(get("security"), "Disarm");
        // Disarm asks for a pin of at least 4 characters, and GatewayStandIn.PIN is accepted.
        JSONObject pin = disarm.getJSONObject("commands").getJSONObject("panelAction").getJSONObject("params").getJSONObject("pin");
        assertEquals(4, pin.getInt("minChars"));
        assertEquals("success", operate(action(disarm, "panelAction"), "pin", GatewayStandIn.PIN).getString("status"));
        assertEquals("disarmed", gateway.point("2", "panel/arm"));
        assertFalse(get("panel").getJSONObject("state").getBoolean("chime"));
    }

    @Test
    public void aFaultedZoneProtestsUntilForcedOrCancelled() throws Exception {
        // Opens device 3 and waits until the sensor part shows Open, so the arm attempt below sees
        // the faulted zone.
        gateway.setPoint("3", "sensor/doorWindow", "1");
        await("sensor", "Open");
        // Taken before the arm attempt, so the updates call can ask for what changed from then on.
        long since = System.currentTimeMillis();
        operate(action(item(get("security"), "Arm Away"), "panelAction"));
        // With a zone open, Arm Away does not arm, and the panel stays disarmed.
        assertEquals("disarmed", gateway.point("2", "panel/arm"));
        JSONObject updates = new JSONObject(page.call("GET", "/rest/icontrol/ui/updates", "{since:" + since + ",linger:2000}", true).getString("body"));
        JSONObject protest = null;
        JSONArray list = updates.getJSONArray("update");
        // Keeps the last update carrying client.security; updates without a client object are
        // skipped.
        for (int i = 0; i < list.length(); i++) {
            JSONObject client = list.getJSONObject(i).getJSONObject("data").optJSONObject("client");
            if (client != null && client.has("security")) {
                protest = client.getJSONObject("security");
            }
        }
        assertEquals("[\"Front Door\"]", protest.getJSONObject("state").getJSONArray("protestList").toString());
        // Cancel leaves the panel disarmed, while Arm Anyway arms it away despite the open door.
        assertEquals("success", operate(action(item(protest, "Cancel"), "panelAction")).getString("status"));
        assertEquals("disarmed", gateway.point("2", "panel/arm"));
        assertEquals("success", operate(action(item(protest, "Arm Anyway"), "panelAction")).getString("status"));
        assertEquals("away", gateway.point("2", "panel/arm"));
    }

    @Test
    public void alarmsShowTheirKindAndSound() throws Exception {
        // A "fire alarm" on the panel is expected to show as the alarm icon, the alarmFire sound
        // and a Disarm label on security.
        gateway.setPoint("2", "panel/alarm", "fire alarm");
        // a summary built while the delta lands may show the sound before the icon: wait for the icon
        JSONObject summary = await("summary", "\"systemIcon\":\"alarm\"").getJSONObject("state");
        assertEquals("alarmFire", summary.getString("sound"));
        assertEquals("Fire Alarm", summary.getString("sensorStatusTxt"));
        assertEquals("Disarm", get("security").getJSONObject("state").getString("label"));
    }

    @Test
    public void aSilentPanicStaysQuietForTheHoldupDelayWhileABreachedDoorAlarms() throws Exception {
        // Zones 1 and 4 are marked breached while a police_holdup alarm is raised. Only sensor-1
        // is expected to alarm, and the summary stays quiet.
        gateway.setPoint("2", "panel/breachedZones", "1,4");
        gateway.setPoint("2", "panel/alarm", "police_holdup");
        JSONObject door = await("sensor/sensor-1", "devStatAlarm");
        assertEquals(100, door.getJSONObject("state").getInt("sort"));
        assertEquals("devStatOK", get("sensor/sensor-4").getJSONObject("state").getString("icon"));
        JSONObject summary = get("summary").getJSONObject("state");
        assertEquals("disarmed", summary.getString("systemIcon"));
        // optString gives "" for a missing key, so this passes whether sound is empty or absent.
        assertEquals("", summary.optString("sound"));
    }

    @Test
    public void sensorsShowTheirStatusAndAreBypassedWithThePin() throws Exception {
        // Motion on gateway device 4 shows on item sensor-2, so sensor item numbers do not follow
        // device ids here.
        gateway.setPoint("4", "sensor/motion", "1");
        JSONObject motion = await("sensor/sensor-2", "devStatMotion");
        assertEquals("Motion", motion.getJSONObject("state").getString("statusTxt"));
        assertEquals(20, motion.getJSONObject("state").getInt("sort"));

        String bypass = action(motion, "bypassedBoolean");
        // A wrong pin fails the operation with its message and leaves bypass/bypassed at "0".
        JSONObject wrong = operate(bypass, "pin", "9999");
        assertEquals("failed", wrong.getString("status"));
        assertEquals("The sensor could not be bypassed.", wrong.getString("statusTxt"));
        assertEquals("0", gateway.point("4", "bypass/bypassed"));
        assertEquals("success", operate(bypass, "pin", GatewayStandIn.PIN).getString("status"));
        // point() is used because the bypass lands on the gateway a moment after the operation
        // reports success.
        assertEquals("1", point("4", "bypass/bypassed", "1"));
        assertTrue(get("sensor/sensor-2").getJSONObject("state").getBoolean("bypassed"));
    }

    @Test
    public void lightsSwitchAndDim() throws Exception {
        JSONObject dimmer = get("lighting/lighting-6");
        assertEquals("Off", dimmer.getJSONObject("state").getString("statusTxt"));
        // The level goes out as "40" and is stored as "40". lightBoolean below takes no input and
        // switches light 7 on.
        assertEquals("success", operate(action(dimmer, "lightDimmer"), "level", "40").getString("status"));
        assertEquals("40", gateway.point("6", "light/dimmer"));
        assertEquals("success", operate(action(get("lighting/lighting-7"), "lightBoolean")).getString("status"));
        assertEquals("1", gateway.point("7", "light/boolean"));
        assertEquals("On", await("lighting/lighting-7", "\"On\"").getJSONObject("state").getString("statusTxt"));
    }

    @Test
    public void thermostatsTakeModesAndSetpointsInTheSiteUnit() throws Exception {
        JSONObject thermostat = get("thermostat/thermostat-8");
        assertEquals("F", thermostat.getJSONObject("state").getString("shortUnitTxt"));
        assertEquals("success", operate(action(thermostat, "thermostatMode"), "mode", "cool").getString("status"));
        assertEquals("cool", gateway.point("8", "thermostat/mode"));
        assertEquals("success", operate(action(thermostat, "thermostatFanMode"), "fanMode", "on").getString("status"));
        assertEquals("on", gateway.point("8", "thermostat/fanMode"));
        assertEquals("success", operate(action(thermostat, "setpointHeating"), "setpointHeating", "66").getString("status"));
        // Setpoints are stored with a decimal: "66" becomes "66.0".
        assertEquals("66.0", gateway.point("8", "setpoint/heating"));
        assertEquals("success", operate(action(thermostat, "setpointCooling"), "setpointCooling", "80").getString("status"));
        assertEquals("80.0", gateway.point("8", "setpoint/cooling"));
        // a setpoint below the heating one is refused
        assertEquals("failed", operate(action(thermostat, "setpointCooling"), "setpointCooling", "60").getString("status"));
    }

    @Test
    public void locksAndTheGarageDoorFollowTheirCommands() throws Exception {
        JSONObject door = get("door");
        // Item door-9 is a lock and door-10 a garage door. The lock command with no input sets
        // lock/boolean to "0", and the garage command opens the barrier from Closed.
        assertEquals("success", operate(action(item(door, "door-9"), "lockBoolean")).getString("status"));
        assertEquals("0", gateway.point("9", "lock/boolean"));
        JSONObject garage = item(door, "door-10");
        assertEquals("Closed", garage.getJSONObject("state").getString("statusTxt"));
        assertEquals("success", operate(action(garage, "garageBoolean")).getString("status"));
        assertEquals("open", gateway.point("10", "barrierOperator/status"));
    }

    @Test
    public void thermostatsShowCelsiusWhenTheSiteSaysSo() throws Exception {
        // Stops the gateway from start() and builds one whose site uses "C". startShell() closes
        // the current shell first, so the service is rebuilt against the new URL.
        gateway.stop();
        gateway = new GatewayStandIn(0);
        gateway.temperatureUnit = "C";
        gateway.start();
        System.setProperty(AndroidUIRestService.GATEWAY_URL, gateway.getUrl());
        page.startShell();
        page.client();
        JSONObject thermostat = get("thermostat/thermostat-8");
        assertEquals("C", thermostat.getJSONObject("state").getString("shortUnitTxt"));
        // the gateway keeps Fahrenheit: 70 F shows as 21 C, and 20 C is set as 68 F
        assertEquals(21, thermostat.getJSONObject("state").getInt("level"));
        assertEquals("success", operate(action(thermostat, "setpointHeating"), "setpointHeating", "20").getString("status"));
        // 20 C is 20 × 9/5 + 32 = 68 F; the 0.5 tolerance allows for rounding in the conversion.
        assertEquals(68f, Float.parseFloat(gateway.point("8", "setpoint/heating")), 0.5f);
    }

    @Test
    public void camerasCaptureAndStreamThroughTheGateway() throws Exception {
        JSONObject camera = get("camera/camera-11");
        assertEquals("Online", camera.getJSONObject("state").getString("statusTxt"));
        assertEquals("success", operate(action(camera, "captureClip")).getString("status"));
        assertEquals("requested", point("11", "camera/lastClip", "requested"));
        assertEquals("success", operate(action(camera, "captureSnapshot")).getString("status"));
        assertEquals("requested", point("11", "camera/lastSnapshot", "requested"));

        assertEquals("success", operate(action(camera, "getLiveVideoURL"), "channel", "1").getString("status"));
        JSONObject url = get("camera/camera-11").getJSONObject("state").getJSONArray("liveVideoURLs").getJSONObject(0);
        // The stream URL points at the gateway's own video path, and the createStream request
        // behind it is checked in gateway.requests, with "Driveway Camera" sent as
        // Driveway+Camera.
        assertTrue(url.toString(), url.getString("uRL").startsWith(gateway.getUrl() + "/video/Driveway_Camera/live?size=large"));
        assertEquals("viewer", url.getString("username"));
        assertTrue(gateway.requests.toString(), gateway.requests.contains("POST /rest/icontrol/site/" + GatewayStandIn.SITE
                + "/media/live-video/createStream?instance=Driveway+Camera&size=large&format=mjpg&relay=true"));

        assertEquals("success", operate(action(camera, "populateBgImage")).getString("status"));
        assertTrue(get("camera/camera-11").getJSONObject("state").getString("bgImage").startsWith("data:image/jpeg;base64,/9j/"));
    }

    @Test
    public void energyMetersAndTheLegacyEnergySummaries() throws Exception {
        JSONObject meter = item(get("energyMeter"), "energyMeter-12");
        // The meter starts at 1.5kW. After powerMeter/level is set to 500, its level reads 500 and
        // its text holds 500W.
        assertEquals("1.5kW", meter.getJSONObject("state").getString("statusTxt"));
        assertEquals("Whole Home", get("energyMeter/" + meter.getString("id")).getString("name"));
        gateway.setPoint("12", "powerMeter/level", "500");
        assertEquals(500, await("energyMeter", "500W").getJSONArray("items").getJSONObject(0).getJSONObject("state").getInt("level"));

        // Legacy routes sit under /rest/icontrol/client/ plus the site, and report the same 500 as
        // the UI part.
        String site = "/rest/icontrol/client/" + GatewayStandIn.SITE;
        assertEquals("500", page.get(site + "/energy").getJSONArray("item").getJSONObject(0).getString("value"));
        // Scaling 'd' asks for the day graph.
        JSONObject day = page.call("GET", site + "/energy/12", "{scaling:'d'}", true);
        JSONObject graph = new JSONObject(day.getString("body")).getJSONObject("graphData");
        // the day graph has hourly points: an hour at 500 W is 500 Wh
        assertEquals(3600000L, graph.getLong("minXIntervalForValues"));
        assertEquals(500, graph.getDouble("maxY"), 0.01);
        assertEquals("Wh", graph.getString("measurementUnit"));
    }
}
