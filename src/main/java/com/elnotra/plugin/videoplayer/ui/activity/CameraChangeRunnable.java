/*
 * Tells the web page which camera is now shown by loading a navigateToCamera JavaScript call, with
 * the name in single quotes, into the shared WebView. Any failure, including a null shared
 * WebView, is caught and logged only in debuggable builds.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.util.Log;
import android.webkit.WebView;

class CameraChangeRunnable implements Runnable {

    final MediaHostActivity activity;
    final String cameraName;
    
    CameraChangeRunnable(MediaHostActivity activity, String cameraName) {
        this.activity = activity;
        this.cameraName = cameraName;
    }
    
    @Override
    public void run() {
        try {
            WebView webView = BaseKeepAliveActivity.webView;
            webView.loadUrl("javascript:angular.element(document).injector().get('cordovaMaster').navigateToCamera('"
                    + cameraName + "')");
        } catch (Exception e) {
            if (activity.debuggable) {
                Log.w(MediaHostActivity.TAG7,
                        "Could not notify html app the camera was changed", e);
            }
        }
    }

}
