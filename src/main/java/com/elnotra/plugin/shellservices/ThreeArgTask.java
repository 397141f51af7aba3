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
            String args0 = args.getString(0);
            String args1 = args.getString(1);
            String args2 = args.getString(2);

            services.sendEmail(args0, args1, args2);
            services.sendResult(callback, PluginResult.Status.OK);
        } catch (Exception e) {
            e.printStackTrace();
            services.sendResult(callback, PluginResult.Status.ERROR);
        }
    }

}
