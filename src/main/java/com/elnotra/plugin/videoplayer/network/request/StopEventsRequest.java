package com.elnotra.plugin.videoplayer.network.request;

import android.util.Log;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.model.Command2;
import com.elnotra.plugin.videoplayer.network.model.OperationResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Request class to send stop events fetch commands
 */
public class StopEventsRequest extends ResponseHandler {

    private static final String QUERY_ID_KEY = "queryId";
    private static final String TAG = StopEventsRequest.class.getName();

    /**
     * Creates new instance of stop events request
     *
     * @param builder instance of the request builder
     */
    protected StopEventsRequest(StopEventsBuilder builder) {
        super(builder);
    }

    /**
     * Returns an empty map when no stop_history_events command is stored. queryId is put as given,
     * null included, since HashMap accepts null values.
     */
    public static Map<String, String> buildStopParams(final String queryId) {
        // HashMap, so key order is unspecified, unlike the event history params.
        final Map<String, String> params = new HashMap<>();
        ApiManager api = ApiManager.getInstance();
        Command2 command = (Command2) api.getBundleValue("stop_history_events");
        if (command != null) {
            params.put("method", command.getMethod().toUpperCase());
            params.put("action", api.getAction() + command.getAction());
            params.put(QUERY_ID_KEY, queryId);
        }
        return params;
    }

    /**
     * Use custom parsing logic for object
     */
    @Override
    public OperationResult parse(String response) {
        return parseStopResponse(response);
    }

    /**
     * Method to parse fetch events fetch stop result
     *
     * @param response server response
     * @return parsed {@link OperationResult} object
     */
    public OperationResult parseStopResponse(String response) {
        // Logs before parsing, so the message appears even if parsing fails.
        Log.d(TAG, "Stop events request send successfully");
        return (OperationResult) super.parse(response);
    }
}
