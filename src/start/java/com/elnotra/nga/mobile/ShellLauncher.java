package com.elnotra.nga.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import com.elnotra.plugin.videoplayer.ui.activity.LauncherActivity;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program with Robolectric as the Android host (not a test). Reads one call per line
 * from standard input: "<Service> <action> <JSON args>" through the Cordova exec bridge,
 * "ic_android <method> [arg]" on the JS interface, "platform <setting> <value>" on the platform
 * service stand-in, "back", "background", "foreground", "lowmemory", "card URL" (a request or link of the page
 * in an open card web view), "launcher" (the app's second launcher icon), "click <view id name>" on the screen on
 * top, "crash" (the system kills the main process), "open <content URI>" (read as a mail app reads an attachment)
 * or "screenshot FILE.png". Activities and services the app starts, alarms that fire and the media
 * players' data sources are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellLauncher {
    private MainActivity activity;
    /** Screens the plug-ins started over the shell, the one shown last. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The app's started services, run as Android would run them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The binder each of them answers binds with. */
    private final Map<String, IBinder> binders = new HashMap<>();
    private int startIds;
    private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());
    private ActivityController<MainActivity> controller;
    private CordovaWebView.ExposedJsApi bridge;
    private int callbacks;
    private long clock = System.currentTimeMillis();
    private PlatformService platform;
    /** Home was pressed: the screen on top is stopped until "foreground". */
    private boolean background;
    /** A clip or file plays this long; a live (rtsp) stream has no end. */
    private static final int MEDIA_DURATION_MS = 30000;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;
    private static final String END = new String("end of input");

    public static void main(String[] args) {
        // As in the tests (pom argLine): HttpClient 4.5 whole, not android-all's few legacy org.apache.http classes.
        System.setProperty("org.robolectric.packagesToNotAcquire", "org.apache.http.");
        // As in the tests (pom): the UI REST service's gateway is the stand-in on this machine unless a -D names another.
        System.setProperty("com.elnotra.uirest.gateway.url", System.getProperty("com.elnotra.uirest.gateway.url", "http://127.0.0.1:4370"));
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
        // As the device's player does, MediaPlayer takes any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            System.out.println("media player: " + url);
            boolean live = url.startsWith("rtsp");
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(live ? Integer.MAX_VALUE : MEDIA_DURATION_MS, 0);
            if (live) {
                // A live stream has no length, and its end is never reached.
                info.duration = -1;
            }
            // Once playing, it reports the video's size and that the stream is buffered, as the device's player does.
            info.scheduleEventAtOffset(1, (player, shadow) -> {
                ReflectionHelpers.setField(shadow, "videoWidth", VIDEO_WIDTH);
                ReflectionHelpers.setField(shadow, "videoHeight", VIDEO_HEIGHT);
                MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
                MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
                if (size != null) {
                    size.onVideoSizeChanged(player, VIDEO_WIDTH, VIDEO_HEIGHT);
                }
                if (buffering != null) {
                    buffering.onBufferingUpdate(player, 100);
                }
            });
            return info;
        });
        start(null);
        settle(300);
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // As the device turns the screen for an activity that asks for landscape.
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
        }
        System.out.println("platform service: " + (platform == null ? "absent" : "present")
                + " | orientation " + activity.getRequestedOrientation());
        System.out.println("plug-ins: " + activity.appView.pluginManager.getPlugins().keySet());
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
        // Only the screen on top is still resumed; the others are stopped already.
        ActivityController<? extends Activity> top = background ? null : topController();
        while (!screens.isEmpty()) {
            close(screens.removeLast(), top);
        }
        if (controller != null) {
            close(controller, top);
        }
        follow();
        System.out.println("finished");
    }

    /** Starts MainActivity in a new main process, as at the program's start. */
    private void start(Intent intent) {
        ShellHost host = new ShellHost(intent);
        controller = host.controller;
        activity = host.activity;
        bridge = (CordovaWebView.ExposedJsApi) shadowOf(activity.appView).getJavascriptInterface("_cordovaNative");
    }

    /**
     * The system kills the main process: its screens and services go without a call, and the binder driver
     * tells the death recipients linked to their binders. Services of another process (RestartService) live on.
     */
    private void crash() throws Exception {
        if (activity != null && activity.statusChecker != null) {
            // The watchdog's thread ends with the process.
            activity.statusChecker.destroy();
        }
        screens.clear();
        activity = null;
        controller = null;
        bridge = null;
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new ArrayList<>(binders.keySet())) {
            if (app.getPackageManager().getServiceInfo(new ComponentName(app, name), 0).processName.equals(app.getApplicationInfo().processName)) {
                services.remove(name);
                IBinder binder = binders.remove(name);
                for (IBinder.DeathRecipient recipient : binder instanceof Binder ? shadowOf((Binder) binder).getDeathRecipients() : new ArrayList<IBinder.DeathRecipient>()) {
                    recipient.binderDied();
                }
            }
        }
    }

    private void call(String[] w) throws Exception {
        if (w[0].equals("screenshot")) {
            View root = top().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            Dialog splash = ShadowDialog.getLatestDialog();
            if (screens.isEmpty() && splash != null && splash.isShowing()) {
                splash.getWindow().getDecorView().draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(w[1])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + w[1]);
        } else if (w[0].equals("back")) {
            int toasts = ShadowToast.shownToastCount();
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        } else if (w[0].equals("launcher")) {
            // As the home screen starts the app's second launcher entry in the running process.
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(activity, LauncherActivity.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (w[0].equals("click")) {
            // As a touch: a disabled view takes none.
            View view = top().findViewById(top().getResources().getIdentifier(w[1], "id", top().getPackageName()));
            if (view.isEnabled()) {
                view.performClick();
            } else {
                System.out.println("disabled: " + w[1]);
            }
        } else if (w[0].equals("crash")) {
            crash();
        } else if (w[0].equals("open")) {
            // As a mail app reads an attachment: through the content resolver.
            byte[] data;
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(w[1]))) {
                data = in.readAllBytes();
            }
            System.out.println("opened " + w[1] + ": " + data.length + " bytes | "
                    + new String(data, StandardCharsets.UTF_8).lines().findFirst().orElse(""));
        } else if (w[0].equals("lowmemory")) {
            // As the system tells the activity when memory runs low.
            activity.onLowMemory();
        } else if (w[0].equals("background") && !background) {
            // As the Home key: the screen on top is paused and stopped.
            background = true;
            stop(topController().pause());
        } else if (w[0].equals("foreground") && background) {
            // As the recent-apps list: the screen on top restarts.
            background = false;
            restart(topController());
        } else if (w[0].equals("card") && webView(top().getWindow().getDecorView()) != null) {
            WebView card = webView(top().getWindow().getDecorView());
            if (w[1].contains("cardsdk?json=")) {
                WebResourceResponse r = shadowOf(card).getWebViewClient().shouldInterceptRequest(card, ShellHost.request(Uri.parse(w[1])));
                System.out.println("card answer: " + r.getStatusCode() + " " + new String(r.getData().readAllBytes()));
            } else if (!shadowOf(card).getWebViewClient().shouldOverrideUrlLoading(card, w[1])) {
                card.loadUrl(w[1]);
            }
        } else if (w[0].equals("platform") && platform != null) {
            platform.set(w[1], w.length > 2 ? w[2] : "");
        } else if (w[0].equals("ic_android")) {
            Object device = shadowOf(activity.appView).getJavascriptInterface("ic_android");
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
            // The main looper's clock goes with real time, so delayed tasks run when they are due.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            fireAlarms();
            follow();
            if (bridge != null) {
                print(bridge.retrieveJsMessages());
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Prints the activities and services the app starts and the services it stops; starts its own
     * activities other than MainActivity and its services, as Android would, and ends the finished ones.
     */
    private void follow() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + intent + " " + intent.getExtras() + (inner == null ? "" : " with " + inner + " " + inner.getExtras()));
            boolean main = intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName());
            if (intent.getComponent() == null || main && activity != null) {
                continue;
            }
            try {
                if (main) {
                    // No main process: the system starts a new one. Its Application is created anew (the old
                    // one's activity callbacks and listeners went with the old process), then MainActivity.
                    NgaTouchscreen app = (NgaTouchscreen) RuntimeEnvironment.getApplication();
                    app.unregisterActivityLifecycleCallbacks(ReflectionHelpers.getField(app, "lifecycleCallbacks"));
                    app.listeners.clear();
                    app.onCreate();
                    start(intent);
                    background = false;
                    System.out.println("screen: MainActivity");
                    continue;
                }
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The screen below pauses, the new one comes up in front, then the one below stops.
                ActivityController<? extends Activity> below = background ? null : topController();
                if (below != null) {
                    below.pause();
                }
                screens.add(Robolectric.buildActivity(type, intent).setup());
                if (below != null) {
                    stop(below);
                }
                System.out.println("screen: " + type.getSimpleName());
            } catch (Exception e) {
                System.out.println("screen failed: " + e);
            }
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("started service: " + intent);
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                // Not a service of this app (the platform's, run by its stand-in).
                continue;
            }
            try {
                ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
                    services.put(intent.getComponent().getClassName(), service);
                    // A bind that names it reaches this service, with its own binder.
                    IBinder binder = service.get().onBind(intent);
                    binders.put(intent.getComponent().getClassName(), binder);
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                            new Intent().setComponent(intent.getComponent()), intent.getComponent(), binder);
                }
                service.withIntent(intent).startCommand(0, ++startIds);
            } catch (Exception e) {
                System.out.println("service failed: " + e);
            }
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            System.out.println("stopped service: " + intent);
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        if (!screens.isEmpty() && !background) {
            giveSurfaces(top().getWindow().getDecorView(), true);
        }
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                System.out.println("screen closed: " + screen.get().getClass().getSimpleName());
                boolean onTop = screen == screens.peekLast();
                screens.remove(screen);
                if (!onTop || background) {
                    screen.destroy();
                } else {
                    // The closing screen pauses, the one below restarts and resumes, then the closing one ends.
                    screen.pause();
                    restart(topController());
                    screen.stop().destroy();
                }
            }
        }
    }

    private ActivityController<? extends Activity> topController() {
        return screens.isEmpty() ? controller : screens.peekLast();
    }

    private void restart(ActivityController<? extends Activity> screen) {
        if (screen == null) {
            return;
        }
        if (screen == controller) {
            // As Android does after an unbind, the next bind reaches a new StatusCheckerService.
            ShellHost.bindNewChecker();
        }
        screen.restart().resume();
    }

    private static void close(ActivityController<? extends Activity> screen, ActivityController<? extends Activity> top) {
        if (screen == top) {
            screen.pause().stop();
        }
        screen.destroy();
    }

    /** Alarms fire when due: their PendingIntent is sent, as the system does. */
    private void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Activity.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean rtc = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                System.out.println("alarm: " + shadowOf(alarm.operation).getSavedIntent());
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** A stopped screen's window is hidden, as the window manager does: its surfaces go, and come again when it shows. */
    private void stop(ActivityController<? extends Activity> screen) {
        screen.stop();
        giveSurfaces(screen.get().getWindow().getDecorView(), false);
    }

    /** Robolectric's windows make no surfaces: each surface view on screen gets one, as the window manager gives it. */
    private void giveSurfaces(View view, boolean shown) {
        if (view instanceof SurfaceView && view.isAttachedToWindow()
                && (shown ? surfaces.add((SurfaceView) view) : surfaces.remove((SurfaceView) view))) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            final int width = Math.max(view.getWidth(), 1);
            final int height = Math.max(view.getHeight(), 1);
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                try {
                    if (shown) {
                        callback.surfaceCreated(holder);
                        callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
                    } else {
                        callback.surfaceDestroyed(holder);
                    }
                } catch (Exception e) {
                    System.out.println("surface failed: " + e);
                }
            }
            if (shown && view instanceof GLSurfaceView) {
                // Robolectric has no GL, so the view's GL thread ends: its renderer is told of the surface off the
                // main thread, as the GL thread does; GL itself draws nothing.
                final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
                new Thread(() -> {
                    try {
                        renderer.onSurfaceCreated(null, null);
                        renderer.onSurfaceChanged(null, width, height);
                    } catch (Throwable e) {
                        System.out.println("GL renderer failed: " + e);
                    }
                }, "GLThread " + view.getClass().getSimpleName()).start();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            giveSurfaces(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private Activity top() {
        return screens.isEmpty() ? activity : screens.peekLast().get();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    private void print(String messages) {
        if (!messages.equals("[]")) {
            System.out.println("result: " + messages);
        }
    }

    private void show() {
        if (activity == null) {
            System.out.println("no main process");
            return;
        }
        Dialog splash = ShadowDialog.getLatestDialog();
        System.out.println("url: " + (activity.appView == null ? null : shadowOf(activity.appView).getLastLoadedUrl())
                + " | splash " + (splash != null && splash.isShowing() ? "up" : "hidden") + (activity.isFinishing() ? " | finishing" : "")
                + (screens.isEmpty() || webView(top().getWindow().getDecorView()) == null ? ""
                        : " | card " + shadowOf(webView(top().getWindow().getDecorView())).getLastLoadedUrl()));
    }
}
