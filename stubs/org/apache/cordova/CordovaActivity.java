/* Stand-in for Apache Cordova 3.x (not served here): the activity that hosts the CordovaWebView and its plug-ins. */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaActivity extends Activity implements CordovaInterface {
    public CordovaWebView appView;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.init(this);
    }

    public void init() {
        appView = new CordovaWebView(this);
        WebSettings settings = appView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        appView.setWebViewClient(new WebViewClient());
        appView.setWebChromeClient(new WebChromeClient());
        appView.pluginManager = new PluginManager(this, appView);
        setContentView(appView);
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Messages go straight to onMessage, which ignores them here, so a "spinner" or "splashscreen"
     * message changes nothing; Cordova's activity first passes them to every plug-in and acts on
     * these ids itself.
     */
    public void postMessage(String id, Object data) {
        onMessage(id, data);
    }

    public Activity getActivity() {
        return this;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /** A back key that reaches the host goes to the page as the document event "backbutton". */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && appView != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                appView.loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null && appView.pluginManager != null) {
            appView.pluginManager.onDestroy();
        }
    }
}
