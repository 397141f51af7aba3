/*
 * Sends an ERROR result with no payload on the parent dispatch task's callback, keeping that
 * callback open so later results can still reach it.
 */
package com.elnotra.plugin.shellservices;

import org.apache.cordova.PluginResult;

class ErrorReplyTask implements Runnable {
    final ReplaceAllDispatchTask parent;
    ErrorReplyTask(ReplaceAllDispatchTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        PluginResult errorpluginResult = new PluginResult(PluginResult.Status.ERROR);
        errorpluginResult.setKeepCallback(true);
        parent.callback.sendPluginResult(errorpluginResult);
    }
}
