package com.elnotra.plugin.shellservices;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebViewActivity handles WebView interaction
 *
 */
public class WebViewActivity extends Activity {

    /**
     * Broadcast receiver for intents coming in from the main application
     */

    private BroadcastReceiver mainMessageReceiver = new CardBroadcastReceiver (this);


    /**
     * Value meaning that no back press is pending
     */
    private static final long NO_TIME = -1;

    /**
     * Delay before the back press timer is reset
     */
    private static final long BACK_EXIT_DELAY_MS = 2500;

    /**
     *  Time that the user has last pressed on the back button. A second press before the timer
     *  is reset finishes this activity.
     */
    Long backPressTime = NO_TIME;

    /**
     *  Local variables for keeping the URL to load, behavior on close url match
     *  and the requested orientation
     */
    private String closeOnMatchPattern;
    private String url;
    private String orientation;

    /**
     * variables for injecting information via cookies
     */
    private String cookie;

    /** Webview object that this activity creates **/
    CardWebView webView;

    private Boolean exitPending = false;

    /**
     * Title bar
     */
    private RelativeLayout titleBar;

    /**
     * Cookie managers
     */
    private CookieSyncManager cookieSyncManager;
    private CookieManager cookieManager;

    /**
     * Handler to perform delayed tasks back on the UI thread
    */
    private Handler handler;

    /**
     * Idle timer handler and timeouts
     */
    private IdleTimerHandler idleTimerHandler;

    /**
     * Overlay image
     */
    private ImageView overlayImage;

    /**
     * Tag for LogCat output messages
     */
    final static String TAG = WebViewActivity.class.getName();


    /**
     * Interface name used by the JS bridge that the WebView exposes
     */
    private final static String JS_INTERFACE_NAME = "inWebView";

    /**
     * Values for the intent between MainWebview and WebViewActivity
     */
    public static final String ACTION_KEEP_ALIVE = "com.elnotra.plugin.shellservices.action.KEEP_ALIVE";

    public static final String ACTION_APP_VISIBILITY =
            "com.elnotra.plugin.shellservices.action.APP_VISIBILITY";

    public static final String ACTION_CARD_WV_TO_MAIN_WV =
            "com.elnotra.plugin.shellservices.action.CARD_WV_TO_MAIN_WV";

    public static final String ACTION_MAIN_WV_TO_CARD_WV =
            "com.elnotra.plugin.shellservices.action.MAIN_WV_TO_CARD_WV";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_COOKIE = "cookie";
    public static final String EXTRA_CLOSE_ON_MATCH = "closeOnMatch";

    public static final String EXTRA_ORIENTATION = "orientation";

    public static final String EXTRA_TITLE = "title";

    public static final String ORIENTATION_AUTO = "auto";
    public static final String ORIENTATION_PORTRAIT = "portrait";
    public static final String ORIENTATION_LANDSCAPE = "landscape";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Runnable set when the user hits the back button. Runs after the back exit delay to reset the timer
     */
    private Runnable exitRunnable = new ResetTimerTask(this);

    /**
     * Loads extras from the intent that started this activity
     *
     * @param intent the intent that started this activity
     */
    private void loadIntentExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null){
            url = extras.getString(EXTRA_URL);
            closeOnMatchPattern = extras.getString(EXTRA_CLOSE_ON_MATCH);
            orientation = extras.getString(EXTRA_ORIENTATION);

            if (extras.containsKey(EXTRA_TITLE)) {
                showTitle(extras.getString(EXTRA_TITLE));
            }

            if (ORIENTATION_LANDSCAPE.equals(orientation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (ORIENTATION_PORTRAIT.equals(orientation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            cookie = extras.getString(EXTRA_COOKIE);
        }
    }

    /**
     * Shows a title in the title bar, or hides the bar when there is no title
     * @param title The title of the web-page
     */
    void showTitle(String title) {
        if (title != null && !title.isEmpty()) {
            ((TextView)findViewById(IdResources.titleTextView)).setText(title);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void broadcastMessage (final String action, boolean visible){
        if (!TextUtils.isEmpty(action)){
            Log.d(TAG, "Broadcasting message");

            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_MESSAGE, visible);
            LocalBroadcastManager managerLocal =
                    LocalBroadcastManager.getInstance(getApplicationContext());

            managerLocal.sendBroadcast(intent);
        }
    }

    final void broadcastCardMessage (final String message){
        Log.d(TAG, "Broadcasting message");

        Intent intent = new Intent(ACTION_CARD_WV_TO_MAIN_WV);
        intent.putExtra(EXTRA_MESSAGE, message);
        LocalBroadcastManager managerLocal =
                LocalBroadcastManager.getInstance(this);

        managerLocal.sendBroadcast(intent);
    }

    /**
     * Checks the close-on-match pattern against a url and closes the WebView on a match
     * @param url the url to compare
     */
    final boolean matchesCloseUrl(String url) {
        boolean matches = false;
        if (closeOnMatchPattern == null || url == null) {
            return false;
        }

        Pattern pattern = Pattern.compile(closeOnMatchPattern);
        Matcher matcher = pattern.matcher(url);

        if (matcher.matches()) {
            matches = true;
            closeWebView();
        }
        return matches;
    }

    /**
     * Sets up the WebView of the layout and loads the URL. This enables third party cookies
     * for API 21+
     */
    @TargetApi(21)
    private void setupWebView() {
        webView = (CardWebView) findViewById(IdResources.content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Add JS bridge
        webView.addJavascriptInterface(new CardJsInterface(this), JS_INTERFACE_NAME);
        // Add webviewclient
        webView.setWebViewClient(new CardWebViewClient(this));
        // enable third-party cookies for API level 21+
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.loadUrl(url);

        // Render the WebView in software
        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void setCookie(String cookie){
        // A card opened without a cookie extra sets none.
        if (cookie != null) {
            cookieManager.setCookie(url, cookie);
        }
    }

    /**
     * Destroys the WebView object and finishes the activity with a fade transition
     */
    final void closeWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
            finish();

            overridePendingTransition(AnimResources.fade_in, AnimResources.fade_out);

        }
    }

    /**
     * Starts synchronizing cookies on supported Android versions
     */
    final void startCookieSync() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager.startSync();
        }
    }

    /**
     * Stops syncing cookies on supported Android versions
     */
    private void stopCookieSync() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager.stopSync();
        }
    }

    /**
     * Shows the overlay image
     */
    public void showOverlayImage() {
        if (overlayImage != null) {
            overlayImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the idle timers for the activity
     */
    public void resetIdleTimer() {
        idleTimerHandler.onUserActivity();
    }

    /*
     * Event handlers and overrides
     */

    /**
     * Handles the back-pressed of the user
     */
    @Override
    public void onBackPressed() {
        if (webView == null || !webView.canGoBack()) { // if this is the home page then close the WebView
            closeWebView();
        } else { // otherwise, navigate back one page
            webView.goBack();
        }


        if (backPressTime == NO_TIME) {
            backPressTime = System.currentTimeMillis();
            handler = new Handler();

            handler.postDelayed(exitRunnable,
                    backPressTime + BACK_EXIT_DELAY_MS - System.currentTimeMillis());

        } else {
            finish();
        }
    }

    /**
     * Loads the XML layout for the WebViewActivity and creates the CookieManager and CookieSyncManager
     *
     * @param   savedInstanceState  Saved instance of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        CookieManager.setAcceptFileSchemeCookies(true);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.cardwebview);

        titleBar = (RelativeLayout) findViewById(IdResources.titlebar);

        loadIntentExtras(getIntent());
        // Creates the cookiemanager and cookiesyncmanager instances
        cookieSyncManager = CookieSyncManager.createInstance(this.getBaseContext());
        cookieManager = CookieManager.getInstance();
        // build the UI elements and setup the webview
        setCookie(cookie);
        setupWebView();

        // Idle timers reset for detecting activity
        idleTimerHandler = new IdleTimerHandler(this);
        resetIdleTimer();
        // Listen for messages from the main web view
        LocalBroadcastManager.getInstance(this).registerReceiver(mainMessageReceiver,
                new IntentFilter (ACTION_MAIN_WV_TO_CARD_WV));
    }

    /**
     * Notifies the main web view that this card was closed and cancels the idle timers
     */
    @Override
    protected void onDestroy() {

        broadcastCardMessage("{ command : 'CardWebViewClosed'}");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mainMessageReceiver);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

        idleTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops synchronizing cookies and broadcasts that the app itself
     * is now hidden
     */
    @Override
    protected void onPause() {
        super.onPause();

        stopCookieSync();
        broadcastMessage(ACTION_APP_VISIBILITY, false);
    }

    /**
     * Starts synchronizing cookies and broadcasts that the app itself
     * is now visible
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCookieSync();
        broadcastMessage(ACTION_APP_VISIBILITY, true);
    }

    /**
     * Resets idle timers on user interaction
     */
    @Override
    public void onUserInteraction() {
        // User input has occurred - restart the idle timers
        super.onUserInteraction();
        resetIdleTimer();
    }
}
