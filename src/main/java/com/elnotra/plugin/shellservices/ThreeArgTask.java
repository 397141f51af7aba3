/*
 * Sends an email through ShellServices using three string arguments: address, subject and message
 * at indexes 0, 1 and 2. It reports OK, or ERROR if anything throws.
 */
package com.elnotra.plugin.shellservices;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

class ThreeArgTask implements Runnable {

    final ShellServices services;
    final JSONArray args;
    final CallbackContext callback;

    ThreeArgTask (final ShellServices services, final JSONArray args, final CallbackContext callback){

        this.services = services;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        try{
            // All three values are read before sendEmail runs. An array with fewer than three
            // entries therefore fails in getString and reports ERROR without sending anything.
            String emailAddress = args.getString(0);
            String emailSubject = args.getString(1);
            String emailMessage = args.getString(2);

            services.sendEmail(emailAddress, emailSubject, emailMessage);
            services.sendResult(callback, PluginResult.Status.OK);
        } catch (Exception e) {
            e.printStackTrace();
            services.sendResult(callback, PluginResult.Status.ERROR);
        }
    }

}
