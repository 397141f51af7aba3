/*
 * Runs one background live-URL fetch per start request. onCreate reads the debuggable flag and
 * builds a codec lookup from two parallel string-array resources. onStartCommand parses a
 * "position:channel" extra and hands it to a LiveUrlFetchTask on a new thread. That task reads
 * codecMap and debugEnabled from this service and calls stopSelf with its start id when it
 * finishes.
 */
package com.elnotra.plugin.videoplayer.network;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.util.Log;

import com.elnotra.plugin.videoplayer.CodecResourceIds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GetLiveUrlService extends Service {

    public static final String TAG = GetLiveUrlService.class.getName();
    boolean debugEnabled = false;
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Maps codec id to codec value, filled once in onCreate by pairing the two resource arrays
     * index by index, and read by LiveUrlFetchTask off the main thread.
     */
    Map<String, String> codecMap = new HashMap<String, String>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Debug logging here and in the fetch task is on only for a debuggable build.
        debugEnabled = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        String[] codecIds = getResources().getStringArray(CodecResourceIds.codecIds);
        String[] codecValues = getResources().getStringArray(CodecResourceIds.codecValues);

        for (int i = 0; i < codecIds.length; i++) {
            codecMap.put(codecIds[i], codecValues[i]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed.set(true);
        if (debugEnabled) {
            Log.d(TAG, "getliveurl service destroyed");
        }
    }

    /**
     * Encodes each key and value as UTF-8 form data and puts "&" after every pair, so {size=large}
     * gives "size=large&" and an empty map gives an empty string.
     */
    final String buildQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(p.getValue(), "UTF-8"));
            sb.append("&");
        }
        return sb.toString();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (debugEnabled) {
            Log.d(TAG, "getliveurl service started " + startId);
        }

        String posAndChannel = intent.getStringExtra(Intent.EXTRA_UID);
        if (debugEnabled) {
            Log.d(TAG, "posAndChannel: " + posAndChannel);
        }

        // The extra has the form "position:channelIndex", so "3:1" gives position 3 and channel 1;
        // without a colon the channel index is -1, which makes the task stop before any request.
        String[] items = posAndChannel.split(":");
        int position = items != null ? Integer.valueOf(items[0]) : -1;
        int channelIndex = items != null && items.length > 1 ? Integer.valueOf(items[1]) : -1;

        LiveUrlFetchTask updateTask =
                new LiveUrlFetchTask(this, startId, position, channelIndex);
        Thread updateThread = new Thread(updateTask);
        updateThread.setPriority(Thread.NORM_PRIORITY);
        updateThread.start();
        // Not sticky, so a killed process is not restarted to replay this request.
        return Service.START_NOT_STICKY;
    }
}
