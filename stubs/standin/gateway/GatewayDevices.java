/*
 * Part of the gateway stand-in (see GatewayStandIn): the shift modes and the panic button of the site, and the gateway calls
 * around its devices that go beyond points and functions: live video streams and their pictures, energy
 * time series, the pending data table of thermostats, and writes of site preferences.
 */
package standin.gateway;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

final class GatewayDevices {

    static final String SHIFT_MANAGER = "1001";
    static final String[][] PENDING = { { "heat-setpoint", "setpoint/heating" }, { "cool-setpoint", "setpoint/cooling" },
            { "system-mode", "thermostat/mode" }, { "fan-mode", "thermostat/fanMode" } };

    private GatewayDevices() {
    }

    /** The shift manager: the current mode and one point per mode, named by the user; quick arm off on the panel. */
    static void add(GatewayStandIn gateway) {
        gateway.instances.get("2").point("panel/quickArmEnabled", "0");
        // a silent panic button, whose alarm the panel keeps quiet for the site's holdup delay
        gateway.instances.put("14", new GatewayStandIn.Instance("14.1", "Panic Button", "sensor,security", "ButtonSilentZone")
                .meta("panel/zoneId", "4").point("sensor/group", "0").point("bypass/bypassed", "0").point("battery/low", "0")
                .point("tamper/tampered", "0").point("alarm/inAlarm", "0"));
        gateway.preferences.put("service/alert/delay/holdup", "600");
        gateway.instances.put(SHIFT_MANAGER, new GatewayStandIn.Instance(SHIFT_MANAGER + ".1", "Modes", "shiftManager", "shiftManager")
                .point("system/shiftMode", "shiftModes/shiftName1").point("shiftModes/shiftName1", "Home")
                .point("shiftModes/shiftName2", "Away").point("shiftModes/shiftName3", "Night"));
    }

    /** Answers the calls of this file ({status, body}), or null for GatewayStandIn to answer. */
    static String[] route(GatewayStandIn gateway, String method, String path, Map<String, String> params) {
        String site = "/icontrol/site/" + GatewayStandIn.SITE + "/";
        boolean post = "POST".equals(method);
        if (post && path.endsWith("/instances/" + SHIFT_MANAGER + ".1/points/system/shiftMode")) {
            // the gateway switches the mode a moment later, as its devices act, and reports the new system mode by its ordinal
            String mode = params.get("value");
            gateway.devices.schedule(() -> {
                gateway.setPoint(SHIFT_MANAGER, "system/shiftMode", mode);
                gateway.emit("system/mode", mode.replaceAll("\\D", ""), gateway.base() + "/instances/" + SHIFT_MANAGER + ".1/points/system/mode");
            }, 300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return new String[] { "200", "" };
        }
        if (!path.startsWith(site)) {
            return null;
        }
        String rest = path.substring(site.length());
        if (post && "media/live-video/createStream".equals(rest)) {
            String camera = params.get("instance");
            return new String[] { "200", "<details build=\"" + gateway.getUrl() + "/video/" + camera.replace(' ', '_')
                    + "/live?size=" + params.get("size") + "\" manufacturer=\"viewer\" description=\"" + Long.toHexString(System.nanoTime()) + "\"/>" };
        }
        if (post && "dataTables/pending".equals(rest) && "thermostat".equals(params.get("function"))) {
            for (Map.Entry<String, GatewayStandIn.Instance> device : gateway.instances.entrySet()) {
                for (String[] pending : PENDING) {
                    if (device.getValue().name.equals(params.get("instance")) && pending[0].equals(params.get("varname"))) {
                        gateway.setPoint(device.getKey(), pending[1], params.get("value"));
                        return new String[] { "200", "" };
                    }
                }
            }
            return new String[] { "404", "" };
        }
        if (post && "preferences".equals(rest)) {
            synchronized (gateway) {
                gateway.preferences.put(params.get("key"), params.get("value"));
            }
            return new String[] { "200", "" };
        }
        if (!post && rest.matches("devices/[0-9]+/timeSeries/energy/usage")) {
            return new String[] { "200", energyUsage(gateway, rest.split("/")[1], params) };
        }
        return null;
    }

    /** The energy used in each interval at the meter's present power (W), in Wh. */
    static String energyUsage(GatewayStandIn gateway, String device, Map<String, String> params) {
        long after = Long.parseLong(params.get("after"));
        long before = Long.parseLong(params.get("before"));
        long interval = Long.parseLong(params.get("interval"));
        float watts = Float.parseFloat(gateway.point(device, "powerMeter/level"));
        StringBuilder xml = new StringBuilder("<timeSeries after=\"" + after + "\" before=\"" + before + "\" interval=\"" + interval
                + "\" unit=\"Wh\" mediaType=\"energy/usage\">");
        for (long t = after; t < before; t += interval) {
            xml.append("<point value=\"").append(watts * interval / 3600000f).append("\"/>");
        }
        return xml.append("</timeSeries>").toString();
    }

    /** One picture of a camera's live stream: a plain grey frame. */
    static void video(HttpExchange exchange) throws IOException {
        BufferedImage frame = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                frame.setRGB(x, y, 0x808080);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(frame, "jpg", jpeg);
        exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, jpeg.size());
        try (OutputStream out = exchange.getResponseBody()) {
            jpeg.writeTo(out);
        }
    }
}
