/*
 * Service that holds the state a polling thread works with. onCreate records the current
 * connectivity, registers a receiver for connectivity changes, creates an Apache HTTP client and
 * then starts a thread running PollingTask with this service. onDestroy unregisters the receiver,
 * interrupts the thread and shuts down the client. Helpers prune expired operations from
 * ApiManager's device map and send a local broadcast that hides the loading spinner.
 */
package com.elnotra.plugin.videoplayer.network;

import android.support.v4.content.LocalBroadcastManager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.elnotra.plugin.videoplayer.network.operation.BaseOperation;

import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {

    static final String TAG = UpdateService.class.getName();
    /**
     * Static and volatile, so the value set through setLastRefreshTime is visible across threads
     * and service instances.
     */
    static volatile long lastRefreshTime = 0L;
    DefaultHttpClient httpClient;
    private Runnable updateTask = new PollingTask(this);
    private Thread updateThread;
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private ConnectivityManager connectivityManager;
    /**
     * Volatile so a value written on one thread is seen by the others; it starts from the
     * connectivity state read in onCreate.
     */
    volatile boolean connected;
    boolean hasPendingUpdate = true;

    public static void setLastRefreshTime(long lastRefreshTime) {
        UpdateService.lastRefreshTime = lastRefreshTime;
    }

    public static void broadcastHideSpinner(Context context, String deviceId) {
        Map<String, BaseOperation> operationMap = ApiManager.getInstance().getDevices();
        int count = 0;

        // Counts this device's operations but stops at two, because only "more than one" matters;
        // with a null or empty deviceId the count stays 0 and the broadcast goes out without a
        // deviceId extra.
        if (operationMap != null && operationMap.size() > 0
                && !TextUtils.isEmpty(deviceId)) {
            for (Map.Entry<String, BaseOperation> e : operationMap.entrySet()) {
                if (deviceId.equals(e.getValue().getDeviceId())) {
                    count++;
                    if (count > 1) {
                        break;
                    }
                }
            }
        }

        // Only hide the spinner when no other operation is pending for the same device
        if (count <= 1) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            Intent broadcastIntent = new Intent("com.elnotra.plugin.videoplayer.ACTION_HIDE_LOADING_SPINNER");
            if (!TextUtils.isEmpty(deviceId)) {
                broadcastIntent.putExtra("deviceId", deviceId);
            }
            lbm.sendBroadcast(broadcastIntent);
        }
    }

    final boolean isNetworkConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    final void removeExpiredOperations() {
        try {
            Map<String, BaseOperation> deviceOperations = ApiManager.getInstance().getDevices();

            // An entry with no sub-operations is judged by its own expiry; otherwise only its last
            // sub-operation is checked. Removal is keyed by the operation's id, and each removal
            // sends a spinner-hide broadcast with no device id.
            for (Map.Entry<String, BaseOperation> entry : deviceOperations.entrySet()) {
                List<BaseOperation> childOperations = entry.getValue().getSubOperationList();
                if (childOperations == null || childOperations.size() <= 0) {
                    if (entry.getValue().isExpired()) {
                        deviceOperations.remove(entry.getValue().getOperation().getId());
                        broadcastHideSpinner(HttpRequestManager.getInstance().getContext(), null);
                    }
                    continue;
                }

                BaseOperation lastOperation = childOperations.get(childOperations.size() - 1);
                if (lastOperation.isExpired()) {
                    deviceOperations.remove(lastOperation.getOperation().getId());
                    broadcastHideSpinner(HttpRequestManager.getInstance().getContext(), null);
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole pass, and it is logged only when ApiManager.DEBUG is
            // set.
            if (ApiManager.DEBUG) {
                Log.d(TAG, "Could not remove expired operation: " + e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connected = isNetworkConnected();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        // The client is created before the polling thread starts, so it already exists when the
        // thread begins.
        httpClient = new DefaultHttpClient();

        updateThread = new Thread(updateTask);
        updateThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        // The polling thread is interrupted first; after that the client's connection manager is
        // shut down and the field cleared.
        updateThread.interrupt();
        updateThread.setPriority(Thread.MIN_PRIORITY);
        httpClient.getConnectionManager().shutdown();
        httpClient = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Start requests do no work of their own; the receiver, client and thread are all set up
        // in onCreate.
        return Service.START_NOT_STICKY;
    }
}
