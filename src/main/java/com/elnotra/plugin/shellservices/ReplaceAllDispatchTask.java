package com.elnotra.plugin.shellservices;

import org.apache.cordova.CallbackContext;

/**
 * Posts the replace-all readiness check to the UI thread, replying with an error if posting fails
 */
class ReplaceAllDispatchTask implements Runnable {

    final CallbackContext callback;
    final ShellServices services;

    ReplaceAllDispatchTask(final ShellServices services, final CallbackContext callback) {
        this.services = services;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            services.cordova.getActivity().runOnUiThread( new ReplaceAllTask(this));
        } catch (Exception e){
            e.printStackTrace();
            services.cordova.getActivity().runOnUiThread(new ErrorReplyTask(this));
        }
    }
}
