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
    public CordovaWebView m;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.init(this);
    }

    public void init() {
        m = new CordovaWebView(this);
        WebSettings settings = m.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        m.setWebViewClient(new WebViewClient());
        m.setWebChromeClient(new WebChromeClient());
        m.pluginManager = new PluginManager(this, m);
        setContentView(m);
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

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
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && m != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                m.loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m != null && m.pluginManager != null) {
            m.pluginManager.onDestroy();
        }
    }
}
