/*
 * Background loop for UpdateService that polls for device updates every 50 ms while the service is
 * connected and has a pending update. Each round builds a device update request from the last
 * refresh time, runs it through HttpRequestManager with the service's HTTP client, and waits for
 * the response. A non-OK answer hides the spinner, and an unauthorized answer also stops polling
 * and sends a local finish broadcast. Expired operations are pruned every round, whatever the
 * network state.
 */
package com.elnotra.plugin.videoplayer.network;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.util.Log;

import com.elnotra.plugin.videoplayer.network.request.DeviceUpdateBuilder;
import com.elnotra.plugin.videoplayer.network.request.DeviceUpdateRequest;

import java.net.HttpURLConnection;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class PollingTask implements Runnable {

    final UpdateService service;

    PollingTask(UpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            while (true) {
                if (service.connected && service.hasPendingUpdate) {
                    String url = HttpRequestManager.getInstance()
                            .executeWithClient(new DeviceUpdateBuilder()
                            .setHeaders(DeviceUpdateRequest.buildUpdateParams(UpdateService.lastRefreshTime))
                            .build(), service.httpClient);

                    ApiResponse result = (ApiResponse) HttpRequestManager
                            .getInstance().submit(url).get();
                    if (result != null) {
                        if (result.getStatus() != HttpURLConnection.HTTP_OK) {
                            UpdateService.broadcastHideSpinner(service.getApplicationContext(), null);
                            if (result.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                // Only a 401 clears the pending flag here, so after any other
                                // failure polling continues on the next round.
                                service.hasPendingUpdate = false;
                                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("com.elnotra.plugin.videoplayer.ACTION_PERFORM_FINISH"));
                            }
                        } else {
                            service.hasPendingUpdate = true;
                        }
                    }
                }
                service.removeExpiredOperations();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            // Any exception, including an interrupt during sleep or get, ends the loop for good;
            // the task then returns and has to be started again to resume polling.
            Log.w(UpdateService.TAG, e);
        } catch (ExecutionException e) {
            Log.w(UpdateService.TAG, e);
        } catch (CancellationException e) {
            Log.w(UpdateService.TAG, e);
        } catch (Exception e) {
            Log.w(UpdateService.TAG, e);
        }
    }

}
