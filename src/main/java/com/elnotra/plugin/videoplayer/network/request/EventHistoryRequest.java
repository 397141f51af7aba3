/*
 * Sends an event history query for one device and records the operation the server returns.
 * buildEventParams assembles the query map from the get_events_for_device command stored in
 * ApiManager's bundle. parseEventResponse reads deviceId, startTs and maxEvents back from this
 * request's headers, maps the new operation id to the device, and stores the first id seen as the
 * query id. It then registers an EventQueryOperation, either under its own id or inside the
 * operation named by the content type. Completion and failure both hide the spinner for that
 * device.
 */
package com.elnotra.plugin.videoplayer.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.UpdateService;
import com.elnotra.plugin.videoplayer.network.model.Command2;
import com.elnotra.plugin.videoplayer.network.model.OperationResult;
import com.elnotra.plugin.videoplayer.network.operation.BaseOperation;
import com.elnotra.plugin.videoplayer.network.operation.EventQueryOperation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request class to send events history commands
 */
public class EventHistoryRequest extends ResponseHandler {

    public static final int DEFAULT_MAX_EVENTS = 1000;
    public static final int DEFAULT_HOURS_RANGE = 24;
    private static final String START_TS_KEY = "startTs";
    private static final String END_TS_KEY = "endTs";
    private static final String MAX_EVENTS_KEY = "maxEvents";
    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String TAGS_KEY = "tags";
    private static final String QUERY_ID_KEY = "queryId";
    private static final String TAG = EventHistoryRequest.class.getName();

    /**
     * Creates new instance of EventHistoryRequest
     *
     * @param builder instance of the builder
     */
    protected EventHistoryRequest(EventHistoryBuilder builder) {
        super(builder);
    }

    /**
     * A LinkedHashMap keeps the keys in insertion order. If no get_events_for_device command is
     * stored, the map stays empty. Example: device d1, startTs 100, endTs 200, maxEvents 1000 and
     * motionOnly true give deviceId=d1, endTs=200, maxEvents=1000, startTs=100 and
     * tags=clip,pic,motion, plus method and action.
     */
    public static Map<String, String> buildEventParams(final String deviceId, final long startTs, final long endTs, final int maxEvents, boolean motionOnly) {
        final Map<String, String> params = new LinkedHashMap<>();
        ApiManager api = ApiManager.getInstance();
        Command2 command = (Command2) api.getBundleValue("get_events_for_device");
        if (command != null) {
            // The method is uppercased. The action is ApiManager's action prefix joined directly
            // to the command's action, with no separator.
            params.put("method", command.getMethod().toUpperCase());
            params.put("action", api.getAction() + command.getAction());
            params.put(DEVICE_ID_KEY, deviceId);
            params.put(END_TS_KEY, Long.toString(endTs));
            params.put(MAX_EVENTS_KEY, Integer.toString(maxEvents));
            params.put(START_TS_KEY, Long.toString(startTs));
            String queryId = (String) api.getBundleValue("query_id");
            // queryId is sent only once one is stored, which parseEventResponse does after the
            // first query.
            if (!TextUtils.isEmpty(queryId)) {
                params.put(QUERY_ID_KEY, queryId);
            }
            String tags = "clip,pic";
            if (motionOnly) {
                tags += ",motion";
            }
            params.put(TAGS_KEY, tags);
        }
        return params;
    }

    /**
     * Use custom parsing logic for object
     */
    @Override
    public OperationResult parse(String response) {
        return parseEventResponse(response);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // The spinner for the queried device is hidden on success and on failure alike.
        UpdateService.broadcastHideSpinner(HttpRequestManager.getInstance().getContext(), getHeaders().get(DEVICE_ID_KEY));
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        UpdateService.broadcastHideSpinner(HttpRequestManager.getInstance().getContext(), getHeaders().get(DEVICE_ID_KEY));
    }

    /**
     * Method to parse fetch events result
     *
     * @param response server response
     * @return parsed {@link OperationResult} object
     */
    public OperationResult parseEventResponse(String response) {
        Log.d(TAG, "Response received: operation");
        OperationResult result = new Gson().fromJson(response, OperationResult.class);
        ApiManager api = ApiManager.getInstance();
        String deviceId = getHeaders().get(DEVICE_ID_KEY);
        // Maps the new operation id to the queried device in ApiManager's headers.
        api.getHeaders().put(result.getId(), deviceId);
        // Remember the query id if none is stored yet
        if (TextUtils.isEmpty((String) api.getBundleValue("query_id"))) {
            api.setQueryId(HttpRequestManager.getInstance().getContext(), result.getId());
        }
        // Long.valueOf throws if startTs or maxEvents is missing from the headers, so this relies
        // on the map produced by buildEventParams.
        long startTs = Long.valueOf(getHeaders().get(START_TS_KEY));
        long maxEvents = Long.valueOf(getHeaders().get(MAX_EVENTS_KEY));
        EventQueryOperation op = new EventQueryOperation(result, startTs, deviceId, maxEvents);
        // Without a content type, the operation is stored under its own id. With one, the content
        // type names an existing operation that absorbs this one, and nothing is stored when that
        // operation is absent.
        if (TextUtils.isEmpty(getContentType())) {
            api.getDevices().put(result.getId(), op);
        } else {
            BaseOperation oldOp = (BaseOperation) api.getDevices().get(getContentType());
            if (oldOp != null) {
                oldOp.add(op);
            }
        }
        return result;
    }
}
