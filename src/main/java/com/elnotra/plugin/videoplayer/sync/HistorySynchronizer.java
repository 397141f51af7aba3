/*
 * Persists one page of event history for the queried device and decides whether the operation that
 * asked for it is finished. Stored events and intervals for the page's span are replaced, and a
 * RecordingSegment marks the span as fetched. The pending operation in ApiManager's devices map is
 * then checked: a complete one hides the spinner and is removed, otherwise the next page is
 * requested, ending at this page's start.
 */
package com.elnotra.plugin.videoplayer.sync;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.elnotra.plugin.videoplayer.data.HistoryEventAccess;
import com.elnotra.plugin.videoplayer.data.TimelineIntervalAccess;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.NetworkLogger;
import com.elnotra.plugin.videoplayer.network.UpdateService;
import com.elnotra.plugin.videoplayer.network.model.events.EventHistory;
import com.elnotra.plugin.videoplayer.network.operation.BaseOperation;
import com.elnotra.plugin.videoplayer.network.operation.EventQueryOperation;
import com.elnotra.plugin.videoplayer.network.request.EventHistoryBuilder;
import com.elnotra.plugin.videoplayer.network.request.EventHistoryRequest;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.RecordingSegment;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistorySynchronizer extends SynchronizerBase<CameraEvent> {

    private static final int DEFAULT_INDEX = 0;
    private static final String TAG = HistorySynchronizer.class.getName();
	/**
	 * Created lazily on the first non-empty page and reused afterwards.
	 */
	private TimelineIntervalAccess eventsFetcher;
	
	public HistorySynchronizer(Context applicationContext) {
		super(new HistoryEventAccess(applicationContext));
	}

	/**
	 * Placeholder params are overwritten by the operation's criteria params on equal keys, and the
	 * third argument sets the request end. The log reads startTs back as a String, so the merged
	 * payload must hold it in that form.
	 */
	private void submitHistoryRequest(BaseOperation currentOperation, Long firstEventTsInPersistedInterval) throws IllegalAccessException{
		NetworkLogger.checkInterrupted();
		Map payload = EventHistoryRequest.buildEventParams(
                "",
                1L,
                firstEventTsInPersistedInterval,
                1000,
				true);
		payload.putAll(currentOperation.getCriteriaParams());
        Log.d(TAG,"Submitting new history events request for timeline interval: ["+new Date(Long.valueOf((String) payload.get("startTs")))+","+new Date(firstEventTsInPersistedInterval)+"]");
		ApiRequest request = new EventHistoryBuilder()
				.setHeaders(payload)
				.setContentType(currentOperation.getOperation().getId())
				.build();
		HttpRequestManager.getInstance().execute(request);		
	}

	private void notifyUpdateService(String operationId, String deviceId) {
	    UpdateService.broadcastHideSpinner(source.getContext(), deviceId);
    }

    @Override
	public void inject(Object... models) throws IllegalAccessException {
		NetworkLogger.checkInterrupted();
		
		final EventHistory data = (EventHistory) models[DEFAULT_INDEX];
        Bundle bundle = ApiManager.getInstance().getBundle();
        String queryDeviceId = bundle.getString("query_id");
        // Pages for any device other than the one stored under query_id are dropped without
        // touching storage or operations.
        if(!data.getDeviceId().equals(queryDeviceId)){
            return;
        }
		List<CameraEvent> events = data.getEvents();
		long startTime = data.getStartTime();
        // An end of -1 marks an open-ended page, so the span is closed at the current time.
        long endTime = data.getEndTime()!=-1L?data.getEndTime():System.currentTimeMillis();
		String operationId = (String) models[1];
		String deviceId = ApiManager.getInstance().getBundle().getString("device_id");
		// models must hold the EventHistory, the operation id and a Boolean clear flag, in that
		// order. A null flag throws on unboxing.
		boolean isClear = (boolean) models[2];
		if(events!=null && !events.isEmpty()) {
			Log.d(TAG,"the number of history events is: " + events.size());
			for(CameraEvent event:events) {
				event.setDeviceId(deviceId);
			}
			// Old rows for the span are deleted before the insert, so a refetched span keeps no
			// duplicates.
			Log.d(TAG, "Persisting events for timeline interval: [" + new Date(startTime) + "," + new Date(endTime) + "]");
			((HistoryEventAccess) source).deleteForDevice(startTime, endTime, deviceId, isClear);

			NetworkLogger.checkInterrupted();
			source.insertAll(events);
			if(eventsFetcher==null) {
				eventsFetcher = new TimelineIntervalAccess(source.getContext());
			}
			eventsFetcher.deleteForDevice(startTime, endTime, deviceId, isClear);
		}
		Log.d(TAG, "Persisting timeline interval: [" + new Date(startTime) + "," + new Date(endTime) + "]");
		NetworkLogger.checkInterrupted();
		// The segment is stored even for an empty page, so a span with no events is still
		// recorded.
		new TimelineIntervalAccess(source.getContext()).insert2(
				new RecordingSegment(
						startTime,
						endTime,
						System.currentTimeMillis(),
						deviceId));
		BaseOperation operation = ApiManager.getInstance().getDevices().get(operationId);
        Bundle dataToCheck = EventQueryOperation.generateDataToCheck(startTime, deviceId, events!=null?events.size():0);
        // dataToCheck carries the page start, the device id and the event count (0 without a
        // list), which operations compare against their completion criteria.
        if(operation == null){
            // no operation under this id: check the last sub-operation of every pending operation
            Iterator<Map.Entry<String, BaseOperation>> iterator = ApiManager.getInstance().getDevices().entrySet().iterator();
            while(iterator.hasNext()){
                NetworkLogger.checkInterrupted();
                Map.Entry<String, BaseOperation> next = iterator.next();
                if(next.getValue().getSubOperationList()!=null){
                    int size = next.getValue().getSubOperationList().size();
                    // Only the last sub-operation of each entry is checked. A complete one removes
                    // the whole entry.
                    BaseOperation baseOperation = next.getValue().getSubOperationList().get(size - 1);
                    boolean isSwitchNetworkQuery = baseOperation.meetsCompletionCriteria(dataToCheck);
                    if(isSwitchNetworkQuery) {
                        notifyUpdateService(baseOperation.getOperation().getId(), deviceId);
                        ApiManager.getInstance().getDevices().remove(next.getKey());
                    }else {
                        submitHistoryRequest(baseOperation, startTime);
                    }
                }
            }
        }else{
            if(operation.meetsCompletionCriteria(dataToCheck) ){
                notifyUpdateService(operation.getOperation().getId(), deviceId);
                ApiManager.getInstance().getDevices().remove(operation.getOperation().getId());
            }else {
                // An incomplete operation asks for the page ending at startTime, walking history
                // backwards page by page.
                submitHistoryRequest(operation, startTime);
            }
        }
        // The headers entry is removed after every handled page, finished or not.
        if(operationId != null) {
            ApiManager.getInstance().getHeaders().remove(operationId);
        }
	}
}
