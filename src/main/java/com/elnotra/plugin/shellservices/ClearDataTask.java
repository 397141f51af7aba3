/*
 * Wipes stored app data in one run and reports the outcome through a Cordova callback. It removes
 * all WebView cookies, empties the icPrefsFile shared preferences, and clears the Cordova web
 * view's history, form data and cache. It then deletes entries in the app's data directory.
 * Success sends OK with the string 200. Any exception stops the remaining steps and sends an error
 * carrying the exception message.
 */
package com.elnotra.plugin.shellservices;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.CookieManager;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

class ClearDataTask implements Runnable{
    final ShellServices services;
    final CallbackContext callback;
    ClearDataTask (final ShellServices services,final CallbackContext callback) {
        this.services = services;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {


            CookieManager.getInstance().removeAllCookie();

            //clear shared preferences
            Activity activity = this.services.cordova.getActivity();
            SharedPreferences pref = activity.getSharedPreferences("icPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit  = pref.edit();
            edit.clear();
            edit.commit();

            // Clear webview
            this.services.cordovaWebView.clearHistory();
            this.services.cordovaWebView.clearFormData();
            this.services.cordovaWebView.clearCache(true);

            //internal storage touches
            File internalStorage = activity.getCacheDir();
            // The cache directory's parent is the folder whose entries get deleted, and cache
            // itself is one of those entries.
            File folder = new File(internalStorage.getParent());
            if(folder.exists()) {
                for(String appSubFolder : folder.list()) {
                    // Entries named lib are skipped, and every other file or folder is handed to
                    // deleteFolder.
                    if(!appSubFolder.equals("lib")) {
                        ShellServices.deleteFolder(new File(folder, appSubFolder));
                        Log.i(ShellServices.TAG, folder.getAbsolutePath() + "/" + appSubFolder + " DELETED");
                    }
                }
            }
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, String.valueOf(200));
            this.callback.sendPluginResult(pluginResult);
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.error(String.valueOf(e.getMessage()));
        }

    }

}
