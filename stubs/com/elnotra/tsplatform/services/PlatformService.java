/*
 * Stand-in for the device's platform service (package com.elnotra.tsplatform.services, a device
 * service that is not available here). It speaks the Messenger protocol of com.elnotra.platform:
 * register (2) is answered with the sandbox config (5), device info (6), Wi-Fi status (7),
 * Ethernet status (8), Wi-Fi signal (9) and power info (10), then ready (4); setMode (256) and
 * setLimit (257) change the power source and battery level and come back as a new power message.
 * Its values come from the system properties "tsplatform.<key>" (keys below) and set(key, value).
 */
package com.elnotra.tsplatform.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import com.elnotra.platform.model.DeviceInfo;
import com.elnotra.platform.model.EthernetStatus;
import com.elnotra.platform.model.InterfaceInfo;
import com.elnotra.platform.model.PowerInfo;
import com.elnotra.platform.model.SandboxConfig;
import com.elnotra.platform.model.WifiDetails;
import com.elnotra.platform.model.WifiSignal;
import com.elnotra.platform.model.WifiStatus;
import java.util.Properties;

public class PlatformService extends Service {
    public static final String PACKAGE = "com.elnotra.tsplatform.services";
    private static final String[][] DEFAULTS = {
        {"networkId", "network-1"}, {"authToken", "token-1"},
        {"deviceId", "device-1"}, {"modelNumber", "TS-1"}, {"firmwareVersion", "1.0"},
        {"wifiConnected", "true"}, {"wifiIp", "127.0.0.1"}, {"ssid", "home"}, {"bssid", "00:00:00:00:00:01"},
        {"macAddress", "00:00:00:00:00:02"}, {"ethernetConnected", "false"}, {"ethernetIp", ""},
        {"rssi", "-50"}, {"level", "4"}, {"powerSource", "0"}, {"batteryLevel", "100"},
    };
    private final Properties settings = new Properties();
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    client = msg.replyTo;
                    sendAll();
                    send(4, null);
                    break;
                case 3:
                    client = null;
                    break;
                case 256:
                    set("powerSource", String.valueOf(msg.arg1));
                    break;
                case 257:
                    set("batteryLevel", String.valueOf(msg.arg1));
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        for (String[] d : DEFAULTS) {
            settings.setProperty(d[0], System.getProperty("tsplatform." + d[0], d[1]));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Changes one setting and sends the status messages again; the client reports what changed. */
    public void set(String key, String value) {
        settings.setProperty(key, value);
        sendAll();
    }

    private String get(String key) {
        return settings.getProperty(key);
    }

    private int getInt(String key) {
        return Integer.parseInt(get(key));
    }

    private void sendAll() {
        send(5, new SandboxConfig(get("networkId"), get("authToken")));
        send(6, new DeviceInfo(get("deviceId"), get("modelNumber"), get("firmwareVersion")));
        WifiStatus wifi = new WifiStatus();
        wifi.interfaceInfo = new InterfaceInfo(0, Boolean.parseBoolean(get("wifiConnected")), get("wifiIp"));
        wifi.details = new WifiDetails(get("bssid"), get("ssid"), get("macAddress"), getInt("rssi"), getInt("level"));
        send(7, wifi);
        EthernetStatus ethernet = new EthernetStatus();
        ethernet.interfaceInfo = new InterfaceInfo(1, Boolean.parseBoolean(get("ethernetConnected")), get("ethernetIp"));
        send(8, ethernet);
        WifiSignal signal = new WifiSignal();
        signal.rssi = getInt("rssi");
        signal.level = getInt("level");
        send(9, signal);
        send(10, new PowerInfo(getInt("powerSource"), getInt("batteryLevel")));
    }

    private void send(int what, Parcelable data) {
        if (client == null) {
            return;
        }
        Message msg = Message.obtain(null, what);
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data);
            msg.setData(bundle);
        }
        try {
            client.send(msg);
        } catch (RemoteException e) {
            client = null;
        }
    }
}
