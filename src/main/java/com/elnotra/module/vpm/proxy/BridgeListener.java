/*
 * Receives stream events: the URL, stops, errors and status text.
 */
package com.elnotra.module.vpm.proxy;

public interface BridgeListener {

    public void onStreamUrl(String url);
    public void onStreamStop();
    public void onStreamError(String error);
    public void onStreamStatus(String status);
}
