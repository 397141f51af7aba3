/*
 * Hosts the Cordova WebView that shows the main page and links it to platform services, background
 * services and the app's foreground state. onCreate sets up the WebView and its JavaScript bridge,
 * builds the locale-based start URL, clears cached data after a version change, picks a display
 * mode and starts HookService. onDestroy undoes this through teardownPlatform before destroying
 * the WebView. Platform callbacks post runnables to the UI thread. A double-press-to-exit timer
 * keeps its first-press time across recreation through saved instance state.
 */
package com.elnotra.nga.mobile;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

import com.elnotra.nga.mobile.log.Logger;
import com.elnotra.platform.EnableListener;
import com.elnotra.platform.PlatformApi;
import com.elnotra.platform.PlatformManager;
import com.elnotra.platform.ServiceNotReadyException;
import com.elnotra.platform.StringValueListener;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;

public class MainActivity extends CordovaActivity implements EnableListener, StringValueListener, ForegroundListener {
    public static final String TAG = MainActivity.class.getName();
    /**
     * Message id whose Boolean payload, handled in onMessage, decides whether back presses reach
     * the WebView or go to the double-press exit logic.
     */
    public static final String KEY_DISPATCH_BACK_EVENT = "dispatch_back_key_event";

    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_USER_LOCALE = "user_locale";

    /**
     * Saved-state key for firstBackPressTime, so a pending exit window survives recreation.
     */
    private static final String KEY_FIRST_BACK_PRESS = "first_back_press_timestamp";
    /**
     * After the first back press, backPressRunnable is posted with this delay.
     */
    private static final long BACK_PRESS_TIMEOUT_MS = 2500;
    /**
     * Sentinel meaning no first back press is pending.
     */
    private static final long NO_TIMESTAMP = -1;
    private static final long SHORT_DELAY_MS = 23;

    private static final String KEY_JS_INTERFACE = "ic_android";
    private static final String KEEP_ALIVE_SCRIPT = "javascript: angular.element(document).injector().get('cordovaMaster').keepAlive(true);";

    /**
     * Static so the JS bridge can read it through getMainUrl; empty until loadLocale or setLocale
     * builds it.
     */
    static String mainUrl = "";
    private boolean backKeyDispatchEnabled;
    /**
     * wasPaused and wasResumed are set by onPause and onResume and read in dispatchKeyEvent to
     * swallow a back key-up that had no matching key-down.
     */
    private boolean wasPaused;
    private boolean wasResumed;
    private boolean backKeyDown;
    private Handler handler;
    private NgaTouchscreen touchscreen;
    private DisplayMode displayMode;
    private Dialog splashDialog;
    private ImageView logoView;
    /**
     * Incremented in onCreate and onNewIntent; it is only read for logging.
     */
    int createCount = 0;

    // Service connection
    ServiceConnection serviceConnection = null;
    StatusCheckerService statusChecker = null;

    // Service binding
    boolean serviceBound = false;
    /**
     * Set in onStop when no binding exists; onStart clears it.
     */
    boolean stopped;

    View view = null;

    PlatformApi platformServices;

    EnableListener authListener;
    StringValueListener statusListener;

    protected Handler uiHandler = new Handler(new StatusHandler(this));

    private BroadcastReceiver receiver = new MainActivityReceiver(this);
    /**
     * Holds at most one report task; cancelReport cancels it and clears the field.
     */
    AsyncTask<Void, Void, Intent> reportTask;

    Toast toast;
    private Runnable backPressRunnable = new ResetRunnable(this);
    /**
     * Time of the first back press in milliseconds, or NO_TIMESTAMP when none is pending.
     */
    long firstBackPressTime = NO_TIMESTAMP;

    public static String getMainUrl() {
        return mainUrl;
    }

    public static void restartActivity(Context context) {
        Log.i(TAG, "MainActivity -> restartActivity");
        Intent intent = new Intent(context, MainActivity.class);
        // These flags start MainActivity in a new task and clear the existing one, so a fresh
        // instance is created. NEW_TASK also allows the call from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void updateForeground(boolean isShellVisible) {
        Logger.debug(TAG, "is shell visible = " + isShellVisible);
        // Stored under isInForeground; onPause writes false and onResume writes true.
        AppPreferences.getInstance(getApplicationContext()).putBoolean("isInForeground", isShellVisible);
    }

    /**
     * A card WebView in front reports the app itself as visible or hidden.
     */
    final void appVisibility(boolean visible) {
        updateForeground(visible);
    }

    final void setMainUrl(String locale) {
        // Example: a start URL of index.html and a locale of en_US give index.html?lang=en_US.
        mainUrl = Config.getStartUrl() + "?lang=" + locale;
    }

    final void broadcastToCard(String msg) {
        Log.d(TAG, "Broadcasting message");
        // Sent through LocalBroadcastManager, so only receivers inside this process get it.
        Intent intent = new Intent("com.elnotra.plugin.shellservices.action.MAIN_WV_TO_CARD_WV");
        intent.putExtra("message", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    final String memoryReport() {
        String mem = "";
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes and is divided by one million for decimal megabytes: 523000000
        // bytes prints as 523.00Mb.
        double availableMegs = mi.availMem / 1000000.0;
        mem += "System availMem: " + String.format("%.2f", availableMegs) + "Mb\n";
        int[] pid = new int[1];
        pid[0] = android.os.Process.myPid();
        Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(pid);
        int totalPss = 0;
        for (Debug.MemoryInfo info : memInfo) {
            // Adds Dalvik private dirty and Dalvik PSS, both in kilobytes, for this one pid.
            // Dividing by 1000 turns, for example, 45000 kB into 45.00Mb.
            totalPss += (info.dalvikPrivateDirty + info.dalvikPss);
        }
        double appPss = totalPss / 1000.0;
        mem += "App memory: " + String.format("%.2f", appPss) + "Mb \n";
        // The AppJsStatus response count is placed before the memory lines as the first line.
        mem = "NodeNum: " + AppJsStatus.responseCount + "\n" + mem;
        return mem;
    }

    final void freeWebViewMemory() {
        Log.i(TAG, "MainActivity -> freeWebViewMemory");
        // Requests garbage collection, then clears and reloads the WebView at the main URL.
        System.gc();

        // Skipped once onDestroy has set appView to null.
        if (appView != null) {
            // freeMemory and clearView are only called before KitKat
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                appView.freeMemory();
                appView.clearView();
            }
            appView.clearHistory();
            appView.removeAllViews();
            logHardwareAcceleration();
            appView.loadUrl(mainUrl);
        }
        // Runs even when appView is null.
        AppJsStatus.resetStatus();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory wipes the WebView and reloads the main URL.
        freeWebViewMemory();
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elnotra.plugin.shellservices.action.KEEP_ALIVE");
        intentFilter.addAction("com.elnotra.plugin.shellservices.action.CARD_WV_TO_MAIN_WV");
        intentFilter.addAction("com.elnotra.plugin.shellservices.action.APP_VISIBILITY");
        // Registered on the application context here and unregistered in onDestroy;
        // MainActivityReceiver receives the keep-alive, card-to-main and app-visibility actions.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    private void showSplash() {
        // A translucent dialog covers the WebView until onMessage gets spinner stop, the
        // configuration changes, or the activity is destroyed.
        splashDialog = new OwnerActivityDialog(this, this, android.R.style.Theme_Translucent_NoTitleBar);
        splashDialog.setOwnerActivity(this);
        splashDialog.setContentView(LayoutRes.splash_dialog);
        Window window = splashDialog.getWindow();
        window.getAttributes().windowAnimations = StyleRes.DialogAnimation;
        splashDialog.show();
    }

    private void hideSplash() {
        // Works when no splash is showing. Clearing the field tells onConfigurationChanged that no
        // splash is visible.
        if (splashDialog != null) {
            splashDialog.dismiss();
            splashDialog = null;
        }
    }

    private void loadLocale() {
        // The default is language_country from the system locale, e.g. en_US; a locale saved by
        // setLocale under user_locale overrides it.
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        locale = AppPreferences.getInstance(getBaseContext()).getString(KEY_USER_LOCALE, locale);
        setMainUrl(locale);
    }

    private void checkAppUpgrade() {
        SharedPreferences prefs = getSharedPreferences("ngaTouchScreen", Context.MODE_PRIVATE);

        // Version names are compared as strings. A first run has no stored value, so it also
        // clears the data.
        String preAppVer = prefs.getString(KEY_APP_VERSION, null);
        String appVer = null;

        try {
            appVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(TAG, "Cannot get app version name!");
            return;
        }

        if (preAppVer == null || !preAppVer.equals(appVer)) {
            Log.i(TAG, "App has been upgraded. Clear cached data");

            // Uses appView, so this method must run after init in onCreate; it runs again from
            // onRestart.
            appView.clearCache(true);
            appView.clearFormData();
            appView.clearHistory();
            appView.clearSslPreferences();
            WebStorage.getInstance().deleteAllData();
            CookieManager.getInstance().removeAllCookie();

            SharedPreferences.Editor editor = prefs.edit();
            // Storing the new version name makes the next check find no change.
            editor.putString(KEY_APP_VERSION, appVer);
            editor.apply();
        } else {
            Logger.debug(TAG, "No update. Current Version : " + appVer + " , Previous Version : " + preAppVer);
        }
    }

    private void initPlatform() {
        // initialize the platform manager
        platformServices = PlatformManager.getInstance((Context) this);

        // if the platform is ready, we're in landscape mode
        if (platformServices.isReady()) {
            displayMode = new LandscapeMode(this, platformServices);
        }
        // otherwise we're either in portrait or free orientation
        else {
            // Small screens, per a boolean resource, get portrait mode; others get free
            // orientation.
            displayMode = getResources().getBoolean(BoolRes.screen_small)
                    ? new PortraitMode(this)
                    : new FreeOrientationMode(this);
        }
        // Applied once per onCreate; teardownPlatform releases it.
        displayMode.apply();
    }

    private void teardownPlatform() {
        // Each part is released only if it exists and its field is then nulled, so nothing is
        // released twice.
        if (handler != null) {
            handler.removeCallbacks(backPressRunnable);
            handler = null;
        }
        if (displayMode != null) {
            displayMode.release();
            displayMode = null;
        }
        if (platformServices != null) {
            platformServices.disconnect();
            platformServices = null;
        }
        if (appView != null) {
            appView.removeJavascriptInterface(KEY_JS_INTERFACE);
            appView.setOnKeyListener(null);
        }
        // Stopping HookService also stops RestartService through HookService.onDestroy.
        stopService(new Intent(this, HookService.class));
        cancelReport();
    }

    final void cancelReport() {
        if (reportTask != null) {
            // Passing true may interrupt the task's running background work.
            reportTask.cancel(true);
            reportTask = null;
        }
    }

    final void clearCookies() {
        // Any exception from CookieManager is logged and swallowed, so reset, reload and onDestroy
        // continue past it.
        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception ex) {
            Logger.warn(TAG, "Exception while removing cookies: " + ex.getMessage(), ex);
        }
    }

    @Override
    public synchronized void onPrimaryChanged(final String networkId) {
        Logger.info(TAG, "Received networkId: " + networkId);
    }

    /**
     * Handles platform events.
     */
    @Override
    public synchronized void onEnabledChanged(boolean enabled) {
       Logger.info(TAG, "onPlatformServicesStatus: " + enabled);
        if (enabled) {
            try {
                final String token = platformServices.getSandboxConfig().authToken;
                // An empty token means the platform is enabled but not yet authenticated, so
                // nothing loads in that case.
                if (token.length() == 0) {
                    Logger.info(TAG, "No auth token yet. wait for it");
                } else {
                    Logger.info(TAG, "loading main url");
                    // The WebView load is posted to the UI thread, because this synchronized
                    // listener callback need not run on it.
                    runOnUiThread(new LoadUrlRunnable(this));
                }
            } catch (final ServiceNotReadyException ex) {
                Logger.warn(TAG, "Platform Service is not ready yet");
            }
        }
    }

    protected void createServiceConnection() {
        serviceConnection = new MainServiceConnection(this);
    }

    @Override
    public synchronized void onSecondaryChanged(final String authToken) {
        Logger.info(TAG, "Received authToken: " + authToken);
        // WebView cookie work is posted to the UI thread.
        runOnUiThread(new CookieLoadRunnable(this));
    }

    public void buttonClick(View v) {
        freeWebViewMemory();
    }

    public void logHardwareAcceleration() {
        Log.v(TAG, "Build.VERSION.SDK_INT " + String.valueOf(Build.VERSION.SDK_INT));
        Log.v(TAG, "Build.MODEL " + String.valueOf(Build.MODEL));
        Log.v(TAG, "Build.MANUFACTURER " + String.valueOf(Build.MANUFACTURER));
        String eliminateKey;
        List<String> hardwareBlacklist = new ArrayList<>();

        // Keys have the form manufacturer_model_sdk. For example, a device reporting kyocera,
        // C5170 and SDK 15 matches the first entry and gets a software layer.
        hardwareBlacklist.add("kyocera_C5170_15");
        hardwareBlacklist.add("LGE_LGL39C_16");
        hardwareBlacklist.add("HTC_VLE_U_15");
        hardwareBlacklist.add("samsung_Nexus S 4G_16");
        eliminateKey = Build.MANUFACTURER + "_" + Build.MODEL + "_" + String.valueOf(Build.VERSION.SDK_INT);
        if (hardwareBlacklist.contains(eliminateKey)) {
            try {
                appView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                Log.v(TAG, "Turning off hardware acceleration, Key : " + eliminateKey);
            } catch (Exception e) {
                Log.e(TAG, "Error when trying to set Layer Type for WebView", e);
            }
        } else {
            Log.v(TAG, "Not turning off hardware acceleration, Key : " + eliminateKey);
        }
        hardwareBlacklist.clear();
    }

    @Override
    public void onForeground() {
        Log.i(TAG, "App going foreground");
        runOnUiThread(new WakeAppRunnable(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key preparation
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backKeyDown = true;
            }

            // Press back twice to exit while back key dispatching is disabled
            if (!backKeyDispatchEnabled) {
                // While dispatching is off, back is consumed here and never reaches the WebView. A
                // first key-down shows the confirm-exit toast and starts the timeout; a second
                // key-down while the timestamp is still set finishes the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    appView.clearHistory();
                    if (firstBackPressTime == NO_TIMESTAMP) {
                        // The toast text comes from the string table the page supplied; it is
                        // empty when no table or no such key exists.
                        toast = Toast.makeText(this, NgaTouchscreen.getString(NgaTouchscreen.CONFIRM_EXIT_KEY, ""), Toast.LENGTH_SHORT);
                        toast.show();
                        firstBackPressTime = System.currentTimeMillis();
                        // Removing first leaves only one pending reset runnable.
                        handler.removeCallbacks(backPressRunnable);
                        handler.postDelayed(backPressRunnable, BACK_PRESS_TIMEOUT_MS);
                    }
                    else {
                        if (toast != null) {
                            toast.cancel();
                        }
                        finish();
                    }
                }
                return true;
            }

            // Back key timing logic
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Consume the event when
                // 1. Not key down
                // 2. onPause & onResume have both happened
                if (wasPaused && wasResumed && !backKeyDown) {
                    // Only the first unmatched key-up after a pause and resume is swallowed,
                    // because wasPaused is cleared here.
                    wasPaused = false;
                    return true;
                }
                backKeyDown = false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackground() {
        Log.i(TAG, "App going background");
        runOnUiThread(new SuspendAppRunnable(this));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // recreate a visible splash for the new configuration
        if (splashDialog != null) {
            hideSplash();
            showSplash();
        }
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        // The new Throwable makes the log entry include the call stack.
        Log.i(TAG, "MainActivity -> onCreate", new Throwable());
        Log.i(TAG, "MainActivity -> SDK Version : " + String.valueOf(Build.VERSION.SDK_INT), new Throwable());
        // Called before super.onCreate, because this setting must be made before any WebView or
        // CookieManager instance exists.
        android.webkit.CookieManager.setAcceptFileSchemeCookies(true);
        super.onCreate(savedInstanceState);

        // appView is touched only after init.
        super.init();

        appView.setBackgroundColor(Color.TRANSPARENT);
        // The page's script sees the bridge under the name ic_android; teardownPlatform removes
        // it.
        appView.addJavascriptInterface(new MainActivity$IamDevice(this), KEY_JS_INTERFACE);
        appView.resumeTimers();

        // Debug panel over the WebView; StatusHandler shows it while debug mode is on.
        view = getLayoutInflater().inflate(LayoutRes.debug_panel, null);
        view.setVisibility(View.GONE);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Debug mode is on when either the build resource or the saved show-debug preference is
        // true.
        StatusFlags.active = getResources().getBoolean(BoolRes.CONFIG_ENABLE_DEBUG_MODE)
                || AppPreferences.getInstance(getApplicationContext()).getBoolean(AppPreferences.SHOW_DEBUG_KEY, false);

        // set the start url for the saved locale
        loadLocale();

        // Restores the strings that setStrings stored, so the exit toast has text before the page
        // sends new ones.
        NgaTouchscreen.setStrings(AppPreferences.getInstance(getApplicationContext()).exportStrings());

        // checkAppUpgrade uses appView, so it must follow init.
        checkAppUpgrade();
        initPlatform();
        createServiceConnection();

        createCount++;

        handler = new Handler();
        if (savedInstanceState != null) {
            firstBackPressTime = savedInstanceState.getLong(KEY_FIRST_BACK_PRESS, NO_TIMESTAMP);
            // The remaining part of the exit window is resumed: a press 1000 ms before recreation
            // leaves 2500 - 1000 = 1500 ms. With no saved press the value is -1, so the delay is
            // negative and the runnable runs at once.
            long delay = (firstBackPressTime + BACK_PRESS_TIMEOUT_MS) - System.currentTimeMillis();
            handler.postDelayed(backPressRunnable, delay);
        }
        showSplash();

        // The cast requires the manifest to name NgaTouchscreen as the application class.
        touchscreen = (NgaTouchscreen) getApplication();
        // Registers for foreground and background callbacks; onDestroy removes this listener.
        touchscreen.addListener(this);
        startService(new Intent(this, HookService.class));
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        hideSplash();
        // Runs before appView is destroyed, because it removes the JS interface and key listener
        // from the WebView.
        teardownPlatform();
        if (appView != null) {
            appView.removeAllViews();
            appView.clearHistory();
            appView.clearCache(true);
            clearCookies();
            // appView is nulled after destroy so later JS bridge calls and freeWebViewMemory skip it.
            appView.destroy();
            appView = null;
        }
        touchscreen.removeListener(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        HttpRequestManager.getInstance().shutdown();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_FIRST_BACK_PRESS, firstBackPressTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Payloads must be a String for the spinner id and a Boolean for the back-dispatch id,
        // since both are cast directly.
        if (id.equals("spinner") && ((String) data).equals("stop")) {
            hideSplash();
        } else if (KEY_DISPATCH_BACK_EVENT.equals(id)) {
            backKeyDispatchEnabled = (Boolean) data;
        }
        // Every message is still passed on to Cordova.
        return super.onMessage(id, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent " + createCount);
        createCount++;
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause ");
        super.onPause();
        wasPaused = true;
        updateForeground(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "onReStart ");
        // Repeats the version check when the activity returns from stopped, so a version change
        // found then also clears cached data.
        checkAppUpgrade();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        wasResumed = true;
        updateForeground(true);
    }

    /**
     * Binds to the service so we can start interacting with it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        stopped = false;
        // BIND_AUTO_CREATE creates StatusCheckerService if needed. The binding completes
        // asynchronously, and serviceBound is not set in this method.
        bindService(new Intent(this, StatusCheckerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds from the service when the activity is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");

        /**
         * If we are bound to the service then unbind from it.
         * Otherwise remember that we have been stopped.
         */
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
        else {
            stopped = true;
        }
    }
}
