package com.elnotra.nga.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import com.elnotra.tsplatform.services.PlatformService;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program with Robolectric as the Android host (not a test). Reads one call per line
 * from standard input: "<Service> <action> <JSON args>" through the Cordova exec bridge,
 * "ic_android <method> [arg]" on the JS interface, "platform <setting> <value>" on the platform
 * service stand-in, or "screenshot FILE.png".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellLauncher {
    private MainActivity activity;
    /** Screens the plug-ins started over the shell, the one shown last. */
    private final Deque<Activity> screens = new ArrayDeque<>();
    private CordovaWebView.ExposedJsApi bridge;
    private int callbacks;
    private PlatformService platform;
    private static final String END = new String("end of input");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ShellLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // -Dtsplatform=true runs the platform service stand-in beside the app.
        platform = Boolean.getBoolean("tsplatform") ? ShellHost.installPlatform() : null;
        ShellHost host = new ShellHost();
        ActivityController<MainActivity> controller = host.controller;
        activity = host.activity;
        bridge = (CordovaWebView.ExposedJsApi) shadowOf(activity.m).getJavascriptInterface("_cordovaNative");
        settle(300);
        System.out.println("platform service: " + (platform == null ? "absent" : "present")
                + " | orientation " + activity.getRequestedOrientation());
        System.out.println("plug-ins: " + activity.m.pluginManager.getPlugins().keySet());
        show();
        // Lines are read on their own thread, so pushes that come while no line is typed are shown too.
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) {
                    lines.add(l);
                }
            } catch (Exception e) {
                System.out.println("input: " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        for (String line; (line = lines.poll(100, TimeUnit.MILLISECONDS)) != END; ) {
            if (line == null) {
                settle(0);
                continue;
            }
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                call(line.split("\\s+", 3));
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            settle(500);
            show();
        }
        controller.pause().stop().destroy();
        System.out.println("finished");
    }

    private void call(String[] w) throws Exception {
        if (w[0].equals("screenshot")) {
            View root = (screens.isEmpty() ? activity : screens.peekLast()).getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            Dialog splash = ShadowDialog.getLatestDialog();
            if (splash != null && splash.isShowing()) {
                splash.getWindow().getDecorView().draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(w[1])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + w[1]);
        } else if (w[0].equals("platform") && platform != null) {
            platform.set(w[1], w.length > 2 ? w[2] : "");
        } else if (w[0].equals("ic_android")) {
            Object device = shadowOf(activity.m).getJavascriptInterface("ic_android");
            for (Method m : device.getClass().getMethods()) {
                if (m.getName().equals(w[1]) && m.getParameterCount() == (w.length > 2 ? 1 : 0)) {
                    Object r = w.length > 2 ? m.invoke(device, w[2]) : m.invoke(device);
                    System.out.println("ic_android." + w[1] + " -> " + r);
                    return;
                }
            }
            System.out.println("no such method: " + w[1]);
        } else {
            String id = w[0] + (++callbacks);
            print(bridge.exec(w[0], w[1], id, w.length > 2 ? w[2] : "[]"));
        }
    }

    /** Runs the main looper and prints the results the plug-ins send back meanwhile. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            print(bridge.retrieveJsMessages());
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the activities asked for, as Android would, and forgets the finished ones. */
    private void follow() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, intent).setup().get());
                System.out.println("screen: " + type.getSimpleName());
            } catch (Exception e) {
                System.out.println("screen failed: " + e);
            }
        }
        while (!screens.isEmpty() && screens.peekLast().isFinishing()) {
            System.out.println("screen closed: " + screens.removeLast().getClass().getSimpleName());
        }
    }

    private void print(String messages) {
        if (!messages.equals("[]")) {
            System.out.println("result: " + messages);
        }
    }

    private void show() {
        Dialog splash = ShadowDialog.getLatestDialog();
        System.out.println("url: " + (activity.m == null ? null : shadowOf(activity.m).getLastLoadedUrl())
                + " | splash " + (splash != null && splash.isShowing() ? "up" : "hidden"));
    }
}
