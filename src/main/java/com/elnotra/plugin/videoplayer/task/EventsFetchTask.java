/*
 * Fetches event history for a device, asking the server only for a range not yet covered locally.
 * doWork clamps the end to now and asks TimelineIntervalAccess for a free interval within a day of
 * the start. It then broadcasts that a request is running, sends the request and blocks on the
 * response. A null or non-200 response broadcasts a hide-spinner update.
 */
package com.elnotra.plugin.videoplayer.task;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.elnotra.plugin.videoplayer.data.TimelineIntervalAccess;
import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.ApiResponse;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.NetworkLogger;
import com.elnotra.plugin.videoplayer.network.UpdateService;
import com.elnotra.plugin.videoplayer.network.request.EventHistoryBuilder;
import com.elnotra.plugin.videoplayer.network.request.EventHistoryRequest;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class EventsFetchTask extends BackgroundTask{

    private static final long ZERO = 0l;
    private static final String TAG = EventsFetchTask.class.getName();

    public final static String KEY_DEVICE_ID = "deviceId";
    public final static String KEY_START_TS = "startTs";
    public final static String KEY_END_TS="endTs";
    public final static String KEY_MAX_EVENTS = "maxEvents";
    public final static String KEY_INCLUDE_MOTION = "includeMotion";

    public static Bundle buildArgs(String deviceId, long startTs, long endTs, int maxEvents, boolean includeMotion) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVICE_ID, deviceId);
        bundle.putLong(KEY_START_TS, startTs);
        bundle.putLong(KEY_END_TS, endTs);
        bundle.putInt(KEY_MAX_EVENTS, maxEvents);
        bundle.putBoolean(KEY_INCLUDE_MOTION, includeMotion);
        return bundle;
    }

	public EventsFetchTask(Context context) {
		super(context, new Handler());
	}

	public EventsFetchTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected void doWork(Bundle args) throws InterruptedException, ExecutionException {

		// Null arguments throw IllegalArgumentException, which BackgroundRunnable and safeExecute
		// catch.
		if(args == null) {
			throw new IllegalArgumentException("Arguments can't be null");
		}

		NetworkLogger.checkInterrupted();
        long now=System.currentTimeMillis();
        Log.d(TAG,"events fetcher: started fetching events");
        String deviceId = args.getString(KEY_DEVICE_ID);
        long startTs = args.getLong(KEY_START_TS);
        long endTs = args.getLong(KEY_END_TS);
        // Missing entries default to 1000 events and no motion events, and missing timestamps read
        // as 0.
        int maxEvents = args.getInt(KEY_MAX_EVENTS, 1000);
        boolean includeMotion = args.getBoolean(KEY_INCLUDE_MOTION, false);
        TimelineIntervalAccess intervalAccess = new TimelineIntervalAccess(getContext());
        long currentTime = System.currentTimeMillis();
        // A future end is cut to now. -1 passes unchanged because it is below any current time.
        endTs = endTs <= currentTime ? endTs : currentTime;
        // an end of -1 is queried as open-ended
        Long[] interval = intervalAccess.findFreeInterval(startTs, startTs+24*60*60*1000, endTs==-1L ? Long.MAX_VALUE : endTs, deviceId);
        Log.d(TAG,"events fetcher: finished loading events from local cache: "+(System.currentTimeMillis()-now));

		now  = System.currentTimeMillis();
        long zeroInterval = now;
		// The request runs only for a free interval whose start is not after the current time.
		if(interval != null && (System.currentTimeMillis() - interval[0] >= ZERO)){

            broadcast("com.elnotra.plugin.videoplayer.ACTION_EVENTS_REQUEST_EXECUTED");
            // For an open-ended query the end is sent as -1 again instead of the bound the search
            // returned.
            interval[1] = endTs==-1L ? -1L : interval[1];
            Map<String, String> params = EventHistoryRequest.buildEventParams(
                    deviceId,
                    interval[0],
                    interval[1],
                    maxEvents,
                    includeMotion);
            EventHistoryBuilder builder = new EventHistoryBuilder();
            ApiRequest request = builder.setHeaders(params).build();

            NetworkLogger.checkInterrupted();

            String requestId = HttpRequestManager.getInstance().execute(request);
            // get() blocks this worker until the response arrives. Interrupting the thread, as
            // cancel does, makes get() throw InterruptedException.
            Future<ApiResponse> submit = HttpRequestManager.getInstance().submit(requestId);
            ApiResponse apiResponse = submit.get();

            if(apiResponse ==null || apiResponse.getStatus()!= HttpURLConnection.HTTP_OK) {
                requestUpdate();
            }
		}
		Log.d(TAG,"events fetcher: completed: "+(System.currentTimeMillis() - zeroInterval));
	}

	/**
	 * Only delegates to BackgroundTask.start, which cancels a live worker when forceRestart is
	 * set.
	 */
	@Override
	public void start(boolean forceRestart, Bundle args) {
		super.start(forceRestart, args);
	}

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(action));
    }

    private void requestUpdate() {
        UpdateService.broadcastHideSpinner(getContext(),null);
    }
}
