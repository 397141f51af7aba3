package com.elnotra.nga.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import com.elnotra.platform.PlatformManager;
import com.elnotra.ui.rest.nga.AndroidUIRestService;
import com.elnotra.tsplatform.services.PlatformService;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the program does and reaches it the way the page does. */
public final class ShellHost {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private final CordovaWebView.ExposedJsApi bridge;
    private final JSONArray received = new JSONArray();
    private int calls;

    public ShellHost() {
        this(null);
    }

    /** As the system starts MainActivity with this intent (null: the launcher icon's) in a new main process. */
    public ShellHost(Intent intent) {
        // Runs and tests reach the gateway on this machine (the stand-in's port) unless they name one.
        if (System.getProperty(AndroidUIRestService.GATEWAY_URL) == null) {
            System.setProperty(AndroidUIRestService.GATEWAY_URL, "http://127.0.0.1:4370");
        }
        AppPreferences.reset();
        // Drops a platform client left over from an earlier run in this process.
        PlatformManager.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        bindNewChecker();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        bridge = (CordovaWebView.ExposedJsApi) shadowOf(activity.appView).getJavascriptInterface("_cordovaNative");
    }

    /** As Android does after an unbind, the next bind of StatusCheckerService reaches a new one. */
    public static StatusCheckerService bindNewChecker() {
        StatusCheckerService checker = Robolectric.setupService(StatusCheckerService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusCheckerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), checker.onBind(intent));
        return checker;
    }

    /** Installs the platform service stand-in; the next start finds and binds it. */
    public static PlatformService installPlatform() {
        PackageInfo info = new PackageInfo();
        info.packageName = PlatformService.PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        PlatformService service = Robolectric.setupService(PlatformService.class);
        Intent intent = new Intent(PlatformService.PACKAGE).setPackage(PlatformService.PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PlatformService.PACKAGE, PlatformService.class.getName()), service.onBind(intent));
        return service;
    }

    /** Calls cordova.exec and returns the plug-in's first answer, or null when none comes. */
    public JSONObject exec(String service, String action, Object... args) throws Exception {
        String id = service + (++calls);
        collect(bridge.exec(service, action, id, new JSONArray(args).toString()));
        final JSONObject[] answer = new JSONObject[1];
        waitFor(() -> {
            for (int i = 0; i < received.length(); i++) {
                JSONObject m = received.optJSONObject(i);
                if (m.optString("callbackId").equals(id)) {
                    answer[0] = m;
                    return true;
                }
            }
            return false;
        });
        return answer[0];
    }

    /** Runs the main looper until the condition holds or two seconds pass. */
    public boolean waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            collect(bridge.retrieveJsMessages());
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private void collect(String messages) throws Exception {
        JSONArray a = new JSONArray(messages);
        for (int i = 0; i < a.length(); i++) {
            received.put(a.get(i));
        }
    }

    public String lastUrl() {
        return shadowOf(activity.appView).getLastLoadedUrl();
    }

    public MainActivity$IamDevice device() {
        return (MainActivity$IamDevice) shadowOf(activity.appView).getJavascriptInterface("ic_android");
    }

    /** A GET that a page in a WebView makes, as the WebView hands it to its client. */
    public static WebResourceRequest request(final Uri url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
