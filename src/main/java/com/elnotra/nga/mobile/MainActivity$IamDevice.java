/*
 * Exposes device queries and app controls to the page's JavaScript through the WebView bridge that
 * MainActivity registers. Calls that touch the WebView post their work with runOnUiThread. Each of
 * those checks appView for null, because onDestroy clears it. The other calls store values through
 * AppPreferences, replace NgaTouchscreen's shared string table, or hand work to MainActivity, such
 * as starting a report task or broadcasting to a card WebView.
 */
package com.elnotra.nga.mobile;

import android.content.res.XmlResourceParser;
import android.os.Build;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import com.elnotra.nga.mobile.log.Logger;

public class MainActivity$IamDevice {
  public static final String TOUCHSCREEN_DEVICE_NAME = "ventana";
  final MainActivity activity;
  
  public MainActivity$IamDevice(MainActivity a) {
    this.activity = a;
  }
  
  @JavascriptInterface
  public boolean isActive() {
    return true;
  }
  
  @JavascriptInterface
  public boolean isPluginPresent(String name) {
    boolean pluginPresent = false;
    // The config XML resource is looked up first under the package of the activity's class, then
    // under the application's package name; getIdentifier returns 0 when nothing matches.
    String pkgName = this.activity.getActivity().getClass().getPackage().getName();
    int resId = this.activity.getResources().getIdentifier("config", "xml", pkgName);
    if(resId == 0) {
      pkgName = this.activity.getPackageName();
      resId = this.activity.getResources().getIdentifier("config", "xml", pkgName);
    }
    
    if(resId != 0) {
      XmlResourceParser xml = this.activity.getActivity().getResources().getXml(resId);
      List<String> featurePlugins = new ArrayList<>();
      // Starting at -1 makes the first pass skip the tag check and only advance the parser to its
      // first event.
      int eventType = -1;
      
      try {
        while(eventType != XmlResourceParser.END_DOCUMENT) {
          if(eventType == XmlResourceParser.START_TAG) {
            String strNode = xml.getName();
            // Collects the name attribute of every feature tag except the one named App; stored
            // names are trimmed, but the argument being searched for is not.
            if(strNode.equals("feature") && !xml.getAttributeValue(null, "name").equals("App")) {
              featurePlugins.add(xml.getAttributeValue(null, "name").trim());
            }
          }
          
          eventType = xml.next();
        }
        
        // Exact, case-sensitive match; on a parse or IO failure the result stays false.
        pluginPresent = featurePlugins.contains(name);
      } catch (XmlPullParserException xppe) {
        Logger.warn(MainActivity.TAG, "config.xml is invalid!");
      } catch (IOException ioe) {
        Logger.warn(MainActivity.TAG, "failed to open config.xml");
      }
    }
    
    return pluginPresent;
  }
  
  @JavascriptInterface
  public boolean isTouchscreen() {
    // The literal matches TOUCHSCREEN_DEVICE_NAME; the result is true when either the product or
    // the device build string contains it.
    return Build.PRODUCT.contains("ventana") || Build.DEVICE.contains("ventana");
  }
  
  @JavascriptInterface
  public void refresh() {
    // WebView calls must be made on the UI thread, not on the bridge thread this runs on.
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if(activity.appView != null) {
          activity.appView.reload();
        }
      }
    });
    
  }
  
  /**
   * NOTE: intended to be called by SPA
   */
  @JavascriptInterface
  public void reload() {
    // Unlike refresh, this clears history, child views and cookies, then loads the stored main URL
    // instead of reloading the current page.
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if(activity.appView != null) {
          activity.appView.clearHistory();
          activity.appView.removeAllViews();
          activity.clearCookies();
          activity.logHardwareAcceleration();
          activity.appView.loadUrl(MainActivity.getMainUrl());
        }
      }
    });
    
  }
  
  @JavascriptInterface
  public void reportError(String msg) {
    try {
      // Invalid JSON is only logged. Valid data first cancels any running report task, so
      // reportTask holds at most one task.
      JSONObject log = new JSONObject(msg);
      this.activity.cancelReport();
      this.activity.reportTask = new StartActivityTask(this, log);
      this.activity.reportTask.execute(new Void[0]);
    } catch (JSONException je) {
      Logger.warn(MainActivity.TAG, "Could not parse string into log data model: " + je, je);
    }
    
  }
  
  @JavascriptInterface
  public void reset() {
    // Wipes WebView history, cache and form data, then all stored preferences and cookies, and
    // finally restarts MainActivity as a fresh task.
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if(activity.appView != null) {
          activity.appView.clearHistory();
          activity.appView.clearCache(true);
          activity.appView.clearFormData();
          AppPreferences.getInstance(activity.getBaseContext()).clear();
          activity.clearCookies();
          MainActivity.restartActivity(activity.getBaseContext());
        }
      }
    });
    
  }
  
  @JavascriptInterface
  public void setLocale(String locale) {
    // Stores the locale and rebuilds the main URL without reloading the page, so the new URL
    // applies on the next reload or restart.
    AppPreferences.getInstance(this.activity.getBaseContext()).putString("user_locale", locale);
    this.activity.setMainUrl(locale);
  }
  
  @JavascriptInterface
  public void setStrings(String locale) {
    try {
      // Despite its name, the argument is a JSON object of strings. It replaces the in-memory
      // table and is also stored, so MainActivity.onCreate can restore it.
      JSONObject strings = new JSONObject(locale);
      NgaTouchscreen.setStrings(strings);
      AppPreferences.getInstance(this.activity.getApplicationContext()).importStrings(strings);
    } catch (JSONException je) {
      Logger.warn(MainActivity.TAG, "Could not parse & persist strings: " + je, je);
    }
    
  }
  
  @JavascriptInterface
  public void toCardWebView(String msg) {
    // Null or empty messages are dropped and nothing is broadcast.
    if(null != msg && !msg.isEmpty()) {
      this.activity.broadcastToCard(msg);
    }
    
  }
}
