/* Stand-in for Apache Cordova 3.x (not served here): the core "App" plug-in; "show" hides the splash. */
package org.apache.cordova;

import org.json.JSONArray;

public class App extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if (!"show".equals(action)) {
            return false;
        }
        final CordovaActivity activity = (CordovaActivity) cordova.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.postMessage("spinner", "stop");
            }
        });
        callbackContext.success();
        return true;
    }
}
