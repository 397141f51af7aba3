/*
 * Holds a ShellServices instance and a JSON argument array, so that running it calls
 * launchInWebview with those arguments.
 */
package com.elnotra.plugin.shellservices;

import org.json.JSONArray;

class ArrayForwardTask implements Runnable {
    final ShellServices services;
    final JSONArray args;
    ArrayForwardTask (final ShellServices services, final JSONArray args) {
        this.services = services;
        this.args = args;
    }
    @Override
    public void run() {
        services.launchInWebview(args);
    }
}
