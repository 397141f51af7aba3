/*
 * Clears the stored token for the host activity through a new TokenStore, with no result sent back
 * to JavaScript.
 */
package com.elnotra.plugin.utils;

import com.elnotra.nga.mobile.TokenStore;

class ClearTokenTask implements Runnable {

    final Utils plugin;

    ClearTokenTask(Utils plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        new TokenStore().clearToken(plugin.cordova.getActivity());
    }
}
