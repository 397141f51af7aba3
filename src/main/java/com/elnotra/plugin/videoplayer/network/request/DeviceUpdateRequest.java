/*
 * Parses device update responses and pushes their data into local stores. parse reads a
 * DeviceUpdate, records its timestamp, then walks the updates in order. A replaceobject update
 * becomes the remembered history payload and may have its BoundField-annotated fields injected. A
 * later merge update's operation results are matched against that payload and handled through
 * handleEventResult. A merge is therefore acted on only when a replaceobject with history events
 * came before it in the same response. Successful operations inject that payload with timed
 * values, and failed ones hide the spinner through onConnected.
 */
package com.elnotra.plugin.videoplayer.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.NetworkLogger;
import com.elnotra.plugin.videoplayer.network.StatusListener;
import com.elnotra.plugin.videoplayer.network.UpdateService;
import com.elnotra.plugin.videoplayer.network.model.OperationResult;
import com.elnotra.plugin.videoplayer.network.model.SyncResponse;
import com.elnotra.plugin.videoplayer.network.model.Update2;
import com.elnotra.plugin.videoplayer.network.model.events.DeviceUpdate;
import com.elnotra.plugin.videoplayer.network.model.events.OperationResponse;
import com.elnotra.plugin.videoplayer.network.binding.BoundField;
import com.elnotra.plugin.videoplayer.network.binding.Connections;
import com.elnotra.plugin.videoplayer.network.binding.FieldInjector;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUpdateRequest extends ApiRequest implements StatusListener {

    private static final String INCLUDE_KEY = "include";
    private static final String LINGER_KEY = "linger";
    private static final String SINCE_KEY = "since";
    private static final String TAG = DeviceUpdateRequest.class.getName();

    /**
     * Creates instance of DeviceUpdateRequest
     *
     * @param builder request builder
     */
    protected DeviceUpdateRequest(DeviceUpdateBuilder builder) {
        super(builder);
    }

    /**
     * Builds the query map for the next poll. With since at 0 or below the map is empty. Example:
     * since=42 gives linger=15000, since=42 and include=client.camera,historyEvents,operations.
     */
    public static Map<String, String> buildUpdateParams(final long since) {
        Map<String, String> params = new HashMap<>();
        if (since > 0) {
            params.put(LINGER_KEY, Long.toString(15000L));
            params.put(SINCE_KEY, Long.toString(since));
            params.put(INCLUDE_KEY, "client.camera,historyEvents,operations");
        }
        return params;
    }

    private void logHistoryEvent(SyncResponse object) {
        // Builds a pretty-printing Gson on each call and serializes the whole payload for the
        // debug log.
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(object);
        Log.d(TAG, "history event model: " + json);
    }

    /**
     * Method to handle events fetch commands result
     *
     * @param timedAction define if we update timed value
     */
    private void handleEventResult(OperationResult operation, SyncResponse syncResponse, boolean timedAction) {
        // Status matching ignores case. Any status other than success or failed, including null,
        // is ignored.
        if ("success".equalsIgnoreCase(operation.getStatus())) {
            synchronizeFields(syncResponse, operation.getId(), timedAction);
            // Called after injection has finished. In this class onDisconnected does nothing.
            onDisconnected(operation);
        } else {
            if ("failed".equalsIgnoreCase(operation.getStatus())) {
                // A failed operation hides the spinner for all devices through onConnected.
                onConnected(operation);
            }
        }
    }

    /**
     * Synchronizes data with local sources
     *
     * @param object where to get sources
     * @param key    optional key to bind data
     */
    private void synchronizeFields(Object object, String key, boolean timedAction) {
        // Only fields declared on the object's own class are scanned, not inherited ones. A null
        // object is a no-op.
        if (object != null) {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(BoundField.class)) {
                    // An exception from any step in this block is logged, and the scan moves on to
                    // the next field.
                    try {
                        NetworkLogger.checkInterrupted();
                        // The prior flag is saved so it can be restored once the value has been
                        // read and injected.
                        boolean accessible = field.isAccessible();
                        field.setAccessible(true);
                        BoundField annotation = field.getAnnotation(BoundField.class);
                        String tag = annotation.name();
                        // The injector is chosen by the annotation's name together with the app
                        // context.
                        FieldInjector injector = Connections.getInstance().getInjector(tag, HttpRequestManager.getInstance().getContext());
                        Object data = field.get(object);
                        // A field whose injector or value is null is skipped silently.
                        if (injector != null && data != null) {
                            // key is the operation id when called from handleEventResult and null
                            // for replaceobject updates. timedAction is passed through unchanged.
                            injector.inject(data, key, timedAction);
                        }
                        field.setAccessible(accessible);
                    } catch (Exception e) {
                        Log.w(TAG, "Could not synchronize data: " + e, e);
                    }
                }
            }
        }
    }

    private void notifyUpdateService() {
        UpdateService.broadcastHideSpinner(HttpRequestManager.getInstance().getContext(), null);
    }

    /**
     * Parses response
     */
    @Override
    public Object parse(String response) {
        Log.d(TAG, "Response received: update");
        long time = System.currentTimeMillis();
        DeviceUpdate model = new Gson().fromJson(response, DeviceUpdate.class);
        // The timestamp is recorded before any update is handled, so it is stored even if every
        // update later fails.
        UpdateService.setLastRefreshTime(model.getTimestamp());

        ApiManager api = ApiManager.getInstance();
        // Start parsing response
        List<Update2> updates = model.getUpdates();
        // Holds the latest replaceobject payload seen so far in this response. A later
        // replaceobject replaces it.
        SyncResponse oldHistoryEvent = null;
        // Each update gets its own try, so one bad entry only prints a stack trace and the
        // remaining entries still run.
        for (int i = 0; i < updates.size(); i++) {
            try {
                NetworkLogger.checkInterrupted();
                Update2 update = updates.get(i);
                SyncResponse syncResponse = update.getData();
                // Entries without data are skipped whatever their type.
                if (syncResponse != null) {
                    if ("replaceobject".equals(update.getType())) {
                        // Remembered even when nothing is injected, so a following merge can still
                        // use it.
                        oldHistoryEvent = syncResponse;
                        // When history events are present, fields are injected only for a
                        // single-event history. When they are absent, injection runs with
                        // timedAction true. Example: a payload with 3 events, or a null event
                        // list, is stored but not injected. A payload with 1 event is injected
                        // with timedAction false.
                        if (syncResponse.getHistoryEvents() != null) {
                            if (syncResponse.getHistoryEvents().getEvents() != null &&
                                    syncResponse.getHistoryEvents().getEvents().size() == 1) {
                                synchronizeFields(syncResponse, null, false);
                            }
                        } else {
                            synchronizeFields(syncResponse, null, true);
                        }
                    } else if ("merge".equals(update.getType())) {
                        // Handle operations
                        OperationResponse operationResponse = syncResponse.getOperations();
                        // A merge update is read only for its operation results. Other data in a
                        // merge payload is not synchronized here.
                        if (operationResponse != null && operationResponse.getOperations() != null) {
                            // With no remembered payload, or one without history events, every
                            // result in this merge is dropped.
                            for (OperationResult operationResult : operationResponse.getOperations()) {
                                NetworkLogger.checkInterrupted();
                                // Skip results that belong to another query
                                if (oldHistoryEvent != null && oldHistoryEvent.getHistoryEvents() != null) {
                                    String queryId = api.getBundle().getString("query_id");
                                    // An empty or missing stored query id lets every result
                                    // through. Example: query_id q1 against history id q2 handles
                                    // nothing.
                                    if (!TextUtils.isEmpty(queryId)) {
                                        if (queryId.equals(oldHistoryEvent.getHistoryEvents().getDeviceId())) {
                                            handleEventResult(operationResult, oldHistoryEvent, true);
                                        }
                                    } else {
                                        handleEventResult(operationResult, oldHistoryEvent, true);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are only printed, never rethrown, so a malformed entry does not fail the
                // request.
                e.printStackTrace();
            }
        }
        Log.d(TAG, "UpdateRequest, end data parsing after(ms): " + (System.currentTimeMillis() - time));
        // Returns the raw response text, not the parsed model. The work done here lies in the
        // injections above.
        return response;
    }

    @Override
    public void onConnected(OperationResult operationResult) {
        // Passes null as the device, whereas EventHistoryRequest passes the queried device id.
        notifyUpdateService();
    }

    @Override
    public void onDisconnected(OperationResult operationResult) {

    }

    @Override
    public void onFailed(OperationResult operationResult) {

    }
}
