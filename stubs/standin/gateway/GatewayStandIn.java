/*
 * Stand-in for the home gateway's local REST API (http://<gateway>:4370/rest/...), which the in-app UI
 * REST service talks to. A plain HTTP server on 127.0.0.1 holding one small site in memory: the network
 * list, the site config, preferences, the instances with their points, functions and hrefs, the
 * devices, the long-polled change feed (deltas), and device commands that change the site and emit the
 * matching delta; the event tables of those changes and the site's user codes. Start: see README ("UI REST service").
 */
package standin.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class GatewayStandIn {

    public static final String SITE = "100200";
    public static final String PIN = "1234";
    /** The site's temperature unit, C or F. */
    public String temperatureUnit = "F";

    /** A device function: POSTing its href sets the points named by its inputs, and its fixed settings. */
    static class Function {
        final String mediaType;
        final String[][] inputs;  // {name, point media type}
        final String[] sets;      // {point media type, value} or null
        Function(String mediaType, String[] sets, String[]... inputs) {
            this.mediaType = mediaType;
            this.sets = sets;
            this.inputs = inputs;
        }
    }

    static class Instance {
        final String index, name, tags, hwtype;
        String status = "ok";
        final Map<String, String> points = new LinkedHashMap<>();
        final Map<String, String> metaData = new LinkedHashMap<>();
        final List<Function> functions = new ArrayList<>();
        Instance(String index, String name, String tags, String hwtype) {
            this.index = index;
            this.name = name;
            this.tags = tags;
            this.hwtype = hwtype;
        }
        Instance point(String mediaType, String value) {
            points.put(mediaType, value);
            return this;
        }
        Instance function(String mediaType, String[] sets, String[]... inputs) {
            functions.add(new Function(mediaType, sets, inputs));
            return this;
        }
        Instance meta(String name, String value) {
            metaData.put(name, value);
            return this;
        }
    }

    static class Event {
        final long ts;
        final String mediaType, value, href;
        Event(long ts, String mediaType, String value, String href) {
            this.ts = ts;
            this.mediaType = mediaType;
            this.value = value;
            this.href = href;
        }
    }

    final Map<String, Instance> instances = new LinkedHashMap<>();
    final Map<String, String> preferences = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    /** The site's user codes: {code, user, role}; the master code is the PIN the bypass check asks for. */
    final List<String[]> userCodes = new ArrayList<>();
    /** Every request seen, as "METHOD path?query", for the tests. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /** When set, calls outside /icontrol/site/ must carry X-token = md5hex(X-token-nonce + this + path). */
    public volatile String tokenSecret;
    private final HttpServer server;
    final java.util.concurrent.ScheduledExecutorService devices = Executors.newSingleThreadScheduledExecutor();
    private long lastTs;

    public GatewayStandIn(int port) throws IOException {
        buildSite();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.createContext("/video/", GatewayDevices::video);
    }

    void buildSite() {
        String[] config = null;
        instances.put("1", new Instance("1.1", "Gateway", "gateway", "gateway")
                .point("gateway/connected", "Connected").point("comm-path/idx", "Primary")
                .point("comm-path/primary", "Online"));
        instances.put("2", new Instance("2.1", "Security Panel", "securityPanel,security", "panel")
                .point("panel/arm", "disarmed").point("panel/alarm", "okay").point("panel/entryExitDelay", "")
                .point("panel/breachedZones", "").point("ac/failure", "0").point("battery/low", "0")
                .function("panelArm/armAway", new String[] { "panel/arm", "away" })
                .function("panelArm/armStay", new String[] { "panel/arm", "stay" })
                .function("panelDisarm/disarm", new String[] { "panel/arm", "disarmed" }));
        sensor("3", "Front Door", "DoorWindowZone", "1", "sensor/doorWindow");
        sensor("4", "Hall Motion", "MotionZone", "2", "sensor/motion");
        sensor("5", "Smoke Detector", "SmokeZone", "3", "sensor/fire");
        instances.put("6", new Instance("6.1", "Living Room Dimmer", "lighting,dimmer", "dimmer")
                .point("light/boolean", "0").point("light/dimmer", "0")
                .function("instance/config", config, new String[] { "light/boolean", "light/boolean" },
                        new String[] { "light/dimmer", "light/dimmer" }));
        instances.put("7", new Instance("7.1", "Porch Switch", "lighting,appliance", "switch")
                .point("light/boolean", "0")
                .function("instance/config", config, new String[] { "light/boolean", "light/boolean" }));
        instances.put("8", new Instance("8.1", "Thermostat", "thermostat", "thermostat")
                .point("thermostat/mode", "heat").point("thermostat/fanMode", "auto")
                .point("thermostat/supportedModes", "off,heat,cool,auto").point("thermostat/supportedFanModes", "auto,on")
                .point("thermostat/temperature", "70").point("thermostat/systemStatus", "idle")
                .point("setpoint/heating", "68").point("setpoint/cooling", "76").point("battery/low", "0")
                .function("instance/config", config, new String[] { "thermostat/mode", "thermostat/mode" },
                        new String[] { "thermostat/fanMode", "thermostat/fanMode" },
                        new String[] { "setpoint/heating", "setpoint/heating" },
                        new String[] { "setpoint/cooling", "setpoint/cooling" }));
        instances.put("9", new Instance("9.1", "Front Door Lock", "doorlock", "doorlock")
                .point("lock/boolean", "1").point("battery/low", "0")
                .function("instance/config", config, new String[] { "lock/boolean", "lock/boolean" }));
        instances.put("10", new Instance("10.1", "Garage Door", "barrier,barrierOperator", "garagedoor")
                .point("barrierOperator/status", "closed").point("battery/low", "0")
                .function("barrierOperator/open", new String[] { "barrierOperator/status", "open" })
                .function("barrierOperator/close", new String[] { "barrierOperator/status", "closed" }));
        instances.put("11", new Instance("11.1", "Driveway Camera", "camera", "camera")
                .meta("video.numChannels", "1").meta("video.defaultClipChannel", "1").meta("video.codec.1", "mjpeg")
                .meta("video.maxWidth.1", "640").meta("video.maxHeight.1", "480").meta("video.maxBitrateKb.1", "1024")
                .function("camera/clip", new String[] { "camera/lastClip", "requested" })
                .function("camera/snapshot", new String[] { "camera/lastSnapshot", "requested" }));
        instances.put("12", new Instance("12.1", "Whole Home", "energyMeter,wholeHome", "energymeter")
                .point("powerMeter/level", "1500"));
        userCodes.add(new String[] { PIN, "Master", "master" });
        userCodes.add(new String[] { "5678", "Guest", "user" });
        preferences.put("service/deviceSupport/camera", "enabled");
        preferences.put("service/deviceSupport/zWave", "enabled");
        preferences.put("service/deviceSupport/panel/armControl", "enabled");
        preferences.put("service/homeview", "enabled");
        preferences.put("service/showShift", "enabled");
        preferences.put("service/commPath/primary", "BB");
        GatewayDevices.add(this);
    }

    private void sensor(String key, String name, String hwtype, String zone, String mediaType) {
        instances.put(key, new Instance(key + ".1", name, "sensor,security", hwtype).meta("panel/zoneId", zone)
                .point(mediaType, "0").point("bypass/bypassed", "0").point("battery/low", "0")
                .point("tamper/tampered", "0").point("alarm/inAlarm", "0")
                .function("bypass/bypass", new String[] { "bypass/bypassed", "1" }, new String[] { "PIN", "" })
                .function("bypass/cancelBypass", new String[] { "bypass/bypassed", "0" }, new String[] { "PIN", "" }));
    }

    public GatewayStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        GatewayStandIn gateway = new GatewayStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 4370).start();
        System.out.println("Gateway stand-in on " + gateway.getUrl() + " (site " + SITE + ")");
    }

    String base() {
        return "/rest/icontrol/nw/" + SITE;
    }

    /** Sets a point and records the delta the gateway would send for it. */
    public synchronized void setPoint(String index, String mediaType, String value) {
        instances.get(index).points.put(mediaType, value);
        emit(mediaType, value, base() + "/instances/" + instances.get(index).index + "/points/" + mediaType);
    }

    /** The value of a site preference. */
    public synchronized String preference(String key) {
        return preferences.get(key);
    }

    /** The current value of a point. */
    public synchronized String point(String index, String mediaType) {
        return instances.get(index).points.get(mediaType);
    }

    /** A device takes a moment to act on a command: its points change, and the deltas go out, shortly after. */
    private void change(String key, Map<String, String> points) {
        devices.schedule(() -> {
            for (Map.Entry<String, String> point : points.entrySet()) {
                setPoint(key, point.getKey(), point.getValue());
            }
        }, 300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public synchronized void emit(String mediaType, String value, String href) {
        // each delta gets its own millisecond, never ahead of the clock (the service compares point
        // times with the clock)
        while (System.currentTimeMillis() <= lastTs) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        lastTs = System.currentTimeMillis();
        events.add(new Event(lastTs, mediaType, value, href));
        notifyAll();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + path + (ex.getRequestURI().getRawQuery() != null ? "?" + ex.getRequestURI().getRawQuery() : ""));
            }
            String[] reply = tokenOk(ex, path) ? route(ex.getRequestMethod(), path.startsWith("/rest/") ? path.substring(5) : path, params)
                    : new String[] { "401", "" };
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            if (reply.length > 2) {
                ex.getResponseHeaders().add("x-icErrorCode", reply[2]);
            }
            ex.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private boolean tokenOk(HttpExchange ex, String path) throws Exception {
        if (tokenSecret == null || path.contains("/icontrol/site/")) {
            return true;
        }
        String nonce = ex.getRequestHeaders().getFirst("X-token-nonce");
        byte[] digest = java.security.MessageDigest.getInstance("MD5")
                .digest((nonce + tokenSecret + path.replaceAll("/+$", "")).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return nonce != null && hex.toString().equals(ex.getRequestHeaders().getFirst("X-token"));
    }

    /** Answers one request: {status, body[, error code]}. Paths are given without the leading /rest. */
    String[] route(String method, String path, Map<String, String> params) throws InterruptedException {
        String[] device = GatewayDevices.route(this, method, path, params);
        if (device != null) {
            return device;
        }
        String[] p = path.replaceAll("/+$", "").split("/");
        boolean get = "GET".equals(method);
        if (get && path.matches("/icontrol/nw/?")) {
            return ok("<pairList><pairs key=\"" + SITE + "\" value=\"Home\"/></pairList>");
        }
        if (p.length < 4 || !SITE.equals(p[3])) {
            return path.matches("/icontrol/(site/[^/]+/)?preferences/?") ? ok(preferences(params.get("keyset"))) : notFound();
        }
        String rest = String.join("/", java.util.Arrays.copyOfRange(p, 4, p.length));
        if (get && "config/site".equals(rest)) {
            return ok("<task summary=\"" + SITE + "\" owner=\"owner@example.com\"><target><header name=\"Home\""
                    + " temperatureUnit=\"" + temperatureUnit + "\" locale=\"en_US\"/></target></task>");
        }
        if (get && "deltas".equals(rest)) {
            return ok(deltas(parseLong(params.get("since")), parseLong(params.get("linger"))));
        }
        if (get && "instances".equals(rest)) {
            return ok(instancesXml());
        }
        if (get && "devices".equals(rest)) {
            return ok(devicesXml());
        }
        if (get && "preferences".equals(rest)) {
            return ok(preferences(params.get("keyset")));
        }
        if (get && ("eventTables/history".equals(rest) || "eventTables/current".equals(rest))) {
            return ok(eventTable(rest.endsWith("current"), params));
        }
        if (get && "securityPanel/userCodes".equals(rest)) {
            return ok(userCodesXml());
        }
        if (p.length >= 6 && "instances".equals(p[4])) {
            Instance instance = byIndex(p[5]);
            if (instance == null) {
                return notFound();
            }
            if (get && p.length == 7 && "points".equals(p[6])) {
                return ok("<points>" + pointsXml(instance) + "</points>");
            }
            if ("POST".equals(method) && p.length >= 8 && "points".equals(p[6])) {
                String mediaType = String.join("/", java.util.Arrays.copyOfRange(p, 7, p.length));
                change(key(instance), java.util.Collections.singletonMap(mediaType, params.get("value")));
                return new String[] { "200", "" };
            }
            if ("POST".equals(method) && p.length == 8 && "functions".equals(p[6])) {
                return command(instance, Integer.parseInt(p[7]), params);
            }
        }
        return notFound();
    }

    /** A device command: checks the PIN input, then sets the points and emits their deltas. */
    synchronized String[] command(Instance instance, int functionIndex, Map<String, String> params) {
        if (functionIndex >= instance.functions.size()) {
            return notFound();
        }
        Function function = instance.functions.get(functionIndex);
        Map<String, String> changes = new LinkedHashMap<>();
        for (String[] input : function.inputs) {
            String value = params.get(input[0]);
            if ("PIN".equals(input[0])) {
                if (!PIN.equals(value)) {
                    return new String[] { "400", "", "2.116-INVALID_PIN" };
                }
            } else if (value != null) {
                changes.put(input[1], value);
            }
        }
        if (function.sets != null) {
            changes.put(function.sets[0], function.sets[1]);
        }
        change(key(instance), changes);
        return new String[] { "200", "" };
    }

    synchronized String deltas(long since, long linger) throws InterruptedException {
        long end = System.currentTimeMillis() + Math.min(Math.max(linger, 0), 30000);
        while (newEvents(since).isEmpty() && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        StringBuilder xml = new StringBuilder();
        List<Event> found = newEvents(since);
        long ts = Math.max(since, lastTs);
        xml.append("<events ts=\"").append(ts).append("\" count=\"").append(found.size()).append("\">");
        for (Event e : found) {
            xml.append("<event ts=\"").append(e.ts).append("\" mediaType=\"").append(esc(e.mediaType))
                    .append("\" value=\"").append(esc(e.value)).append("\" href=\"").append(esc(e.href)).append("\"/>");
        }
        return xml.append("</events>").toString();
    }

    /**
     * The event table of the recorded point changes, newest first, at most limit: those of deviceIndex and the
     * mediatype list between after and before (history), or the latest of each point (current). A member holds
     * the time (sequence), device index (comment), media type (title, split into notes and code) and value (name);
     * temperatures are kept in Celsius, as the program reads them.
     */
    synchronized String eventTable(boolean current, Map<String, String> params) {
        String deviceIndex = params.get("deviceIndex");
        List<String> mediaTypes = params.get("mediatype") == null ? null : java.util.Arrays.asList(params.get("mediatype").split(","));
        long after = params.containsKey("after") ? parseLong(params.get("after")) : Long.MIN_VALUE;
        long before = params.containsKey("before") ? parseLong(params.get("before")) : Long.MAX_VALUE;
        long limit = params.containsKey("limit") ? parseLong(params.get("limit")) : Long.MAX_VALUE;
        java.util.Set<String> latest = new java.util.HashSet<>();
        StringBuilder members = new StringBuilder();
        int count = 0;
        for (int n = events.size() - 1; n >= 0 && count < limit; n--) {
            Event e = events.get(n);
            java.util.regex.Matcher device = java.util.regex.Pattern.compile("instances/(\\d+)").matcher(e.href);
            String index = device.find() ? device.group(1) : "";
            if ((deviceIndex == null || deviceIndex.equals(index)) && (mediaTypes == null || mediaTypes.contains(e.mediaType))
                    && e.ts >= after && e.ts <= before && (!current || latest.add(index + " " + e.mediaType))) {
                String value = "F".equals(temperatureUnit) && e.mediaType.matches("thermostat/temperature|setpoint/.+")
                        ? String.valueOf((Float.parseFloat(e.value) - 32) * 5 / 9) : e.value;
                String[] type = e.mediaType.split("/", 2);
                members.append("<members sequence=\"").append(e.ts).append("\" comment=\"").append(index)
                        .append("\" title=\"").append(esc(e.mediaType)).append("\" notes=\"").append(esc(type[0]))
                        .append("\" code=\"").append(esc(type.length > 1 ? type[1] : "")).append("\" name=\"").append(esc(value)).append("\"/>");
                count++;
            }
        }
        return "<group count=\"" + count + "\">" + members + "</group>";
    }

    private List<Event> newEvents(long since) {
        List<Event> found = new ArrayList<>();
        for (Event e : events) {
            if (e.ts > since) {
                found.add(e);
            }
        }
        return found;
    }

    synchronized String instancesXml() {
        StringBuilder xml = new StringBuilder("<instances count=\"" + instances.size() + "\">");
        for (Instance i : instances.values()) {
            String href = base() + "/instances/" + i.index;
            xml.append("<instance id=\"").append(esc(i.hwtype)).append(i.index.split("\\.")[0])
                    .append("\" index=\"").append(i.index).append("\" name=\"").append(esc(i.name))
                    .append("\" tags=\"").append(i.tags).append("\" status=\"").append(i.status)
                    .append("\" hwtype=\"").append(esc(i.hwtype)).append("\" href=\"").append(href).append("\">");
            xml.append("<points>").append(pointsXml(i)).append("</points><functions>");
            for (int n = 0; n < i.functions.size(); n++) {
                Function f = i.functions.get(n);
                xml.append("<function mediaType=\"").append(f.mediaType).append("\" action=\"").append(href)
                        .append("/functions/").append(n).append("\">");
                for (String[] input : f.inputs) {
                    xml.append("<input name=\"").append(input[0]).append("\" mediaType=\"").append(input[1]).append("\"/>");
                }
                xml.append("</function>");
            }
            xml.append("</functions><metaData>");
            for (Map.Entry<String, String> m : i.metaData.entrySet()) {
                xml.append("<item name=\"").append(esc(m.getKey())).append("\" mediaType=\"").append(esc(m.getKey())).append("\" value=\"").append(esc(m.getValue())).append("\"/>");
            }
            xml.append("</metaData></instance>");
        }
        return xml.append("</instances>").toString();
    }

    private String pointsXml(Instance i) {
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<String, String> point : i.points.entrySet()) {
            xml.append("<point mediaType=\"").append(point.getKey()).append("\" value=\"").append(esc(point.getValue()))
                    .append("\" ts=\"").append(lastTs).append("\" href=\"").append(base()).append("/instances/")
                    .append(i.index).append("/points/").append(point.getKey()).append("\"/>");
        }
        return xml.toString();
    }

    String devicesXml() {
        return "<deviceList count=\"2\"><devices name=\"Gateway\" description=\"gateway\" firmwareVersion=\"5.0.1\""
                + " serialNumber=\"GW0001\" status=\"online\"/><devices name=\"Security Panel\" description=\"vista-panel\""
                + " firmwareVersion=\"vista-panel\" serialNumber=\"PN0001\" status=\"online\"/></deviceList>";
    }

    /** The user codes as a profile list: the code as name, the user as displayName, and the role. */
    synchronized String userCodesXml() {
        StringBuilder xml = new StringBuilder("<profileList>");
        for (String[] code : userCodes) {
            xml.append("<profiles name=\"").append(esc(code[0])).append("\" displayName=\"").append(esc(code[1]))
                    .append("\" role=\"").append(code[2]).append("\"/>");
        }
        return xml.append("</profileList>").toString();
    }

    synchronized String preferences(String keyset) {
        StringBuilder xml = new StringBuilder("<preferences>");
        for (Map.Entry<String, String> pref : preferences.entrySet()) {
            if (keyset == null || keyset.isEmpty() || pref.getKey().startsWith(keyset)) {
                xml.append("<pref key=\"").append(esc(pref.getKey())).append("\" value=\"").append(esc(pref.getValue())).append("\"/>");
            }
        }
        return xml.append("</preferences>").toString();
    }

    Instance byIndex(String index) {
        for (Instance i : instances.values()) {
            if (i.index.equals(index) || i.index.split("\\.")[0].equals(index)) {
                return i;
            }
        }
        return null;
    }

    private String key(Instance instance) {
        for (Map.Entry<String, Instance> e : instances.entrySet()) {
            if (e.getValue() == instance) {
                return e.getKey();
            }
        }
        return null;
    }

    private static String[] ok(String body) {
        return new String[] { "200", body };
    }

    private static String[] notFound() {
        return new String[] { "404", "" };
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
