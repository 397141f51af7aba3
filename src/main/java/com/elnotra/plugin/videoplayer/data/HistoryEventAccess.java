/*
 * Maps camera history events between JSON from the network, ContentValues for the history event
 * table, and cursor rows read back from it. JSON arrays are parsed element by element with
 * fromJson; saveJson stores the result through the inherited batch path, while saveJsonForDevice
 * stamps each event with a device id and uses bulk insert. The event time stamp is written as the
 * _id column, so the delete methods filter time ranges on _id. Reads rely on the fixed column
 * order given by the INDEX_ constants.
 */
package com.elnotra.plugin.videoplayer.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.HistoryEventBuilder;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;
import com.elnotra.plugin.videoplayer.provider.tables.HistoryEventTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryEventAccess extends DataAccess<CameraEvent> {

    /**
     * JSON keys read by fromJson; apart from tags they differ from the snake_case column names
     * written by toValues.
     */
    public static final String TS = "ts";

    public static final String TAGS = "tags";

    public static final String IS_WARNING = "isWarning";

    public static final String SHORT_DATE_TXT = "shortDateTxt";

    public static final String LONG_DATE_TXT = "longDateTxt";

    public static final String TIME_TXT = "timeTxt";

    public static final String HISTORY_TXT = "historyTxt";

    public static final String HIDE_UNTIL_TS = "hideUntilTs";

    public static final String MEDIA_URL = "mediaUrl";

    public static final String THUMB_URL = "thumbUrl";

    /**
     * Cursor column positions used by readHistoryEvent; since the projection is null, they assume
     * the table returns its columns in this order, time stamp first and device id last at 10.
     */
    private static final int INDEX_TS = 0;

    private static final int INDEX_TAGS = 1;

    private static final int INDEX_IS_WARNING = 2;

    private static final int INDEX_SHORT_DATE_TXT = 3;

    private static final int INDEX_LONG_DATE_TXT = 4;

    private static final int INDEX_TIME_TXT = 5;

    private static final int INDEX_HISTORY_TXT = 6;

    private static final int INDEX_HIDE_UNTIL_TS = 7;

    private static final int INDEX_MEDIA_URL = 8;

    private static final int INDEX_THUMB_URL = 9;

    private static final int INDEX_DEVICE_ID = 10;

    public HistoryEventAccess(Context context) {
        super(context, HistoryEventTable.getContentUri(context, "historyevent"),
                null, NgaProvider.getAuthority(context));
    }

    /**
     * Converts the Json content into a history event.
     * <ul>
     * <li>{@value #MEDIA_URL} - url pointing to the remote media file</li>
     * <li>{@value #TS} - the time stamp</li>
     * <li>{@value #TAGS} - the tags</li>
     * <li>{@value #IS_WARNING} - the warning flag, false if absent</li>
     * <li>{@value #SHORT_DATE_TXT} - the formated date in the short format</li>
     * <li>{@value #LONG_DATE_TXT} - the formated date in the long format</li>
     * <li>{@value #TIME_TXT} - the formated time</li>
     * <li>{@value #HISTORY_TXT} - the history text</li>
     * <li>{@value #HIDE_UNTIL_TS} - the hide-until time stamp, -1 if absent</li>
     * <li>{@value #THUMB_URL} - url pointing to the remote thumbnail</li>
     * </ul>
     * 
     * @throws JSONException
     */
    public static CameraEvent fromJson(JSONObject json) throws JSONException {
        // Each field falls back to a default when its key is absent: null for the texts and the
        // time stamp, false for the warning flag, -1 for hide-until. A present key whose value has
        // the wrong type throws JSONException instead. No device id is read here; for example
        // {"ts":1000} yields ts 1000, isWarning false, hideUntilTs -1 and every text null.
        return new HistoryEventBuilder()
                .ts(json.has(TS) ? json.getLong(TS) : null)
                .tags(json.has(TAGS) ? json.getString(TAGS) : null)
                .isWarning(json.has(IS_WARNING) ? json.getBoolean(IS_WARNING) : false)
                .shortDateText(json.has(SHORT_DATE_TXT) ? json.getString(SHORT_DATE_TXT) : null)
                .longDateTxt(
                        json.has(LONG_DATE_TXT) ? json.getString(LONG_DATE_TXT) : null)
                .timeTxt(json.has(TIME_TXT) ? json.getString(TIME_TXT) : null)
                .historyTxt(json.has(HISTORY_TXT) ? json.getString(HISTORY_TXT) : null)
                .hideUntilTs(json.has(HIDE_UNTIL_TS) ? json.getLong(HIDE_UNTIL_TS) : -1L)
                .mediaUrl(json.has(MEDIA_URL) ? json.getString(MEDIA_URL) : null)
                .thumbUrl(json.has(THUMB_URL) ? json.getString(THUMB_URL) : null).build();
    }

    /**
     * Deletes events of every device whose time stamp, stored as _id, lies in [startTs, endTs]
     * inclusive, and returns the provider's count of deleted rows.
     */
    public int deleteRange(long startTs, long endTs) {
        ContentResolver resolver = getContext().getContentResolver();
        return resolver.delete(getUri(),
                "_id >= ? AND _id<= ?",
                new String[] {
                        Long.toString(startTs), Long.toString(endTs)
                });
    }

    /**
     * A null device id returns -1 without touching the provider, a value no row count can equal.
     * With inclusive the bounds compare with >= and <=, otherwise with > and <; for example
     * startTs 100, endTs 200 and inclusive false keep rows at exactly 100 and 200.
     */
    public int deleteForDevice(long startTs, long endTs, String deviceId, boolean inclusive) {
        if (deviceId == null) {
            return -1;
        }
        ContentResolver resolver = getContext().getContentResolver();
        // Only this fixed operator text is spliced into the SQL; the bounds and the device id go
        // through selection arguments.
        String x = inclusive ? "=" : "";
        return resolver.delete(getUri(),
                "_id >" + x + " ? AND _id<" + x + " ? AND device_id= ?",
                new String[] {
                        Long.toString(startTs), Long.toString(endTs), deviceId
                });
    }

    /**
     * _id takes the event time stamp, so the time stamp is the row key; is_warning is stored from
     * a boolean and read back by readHistoryEvent as an int compared with 1.
     */
    public ContentValues toValues(CameraEvent event) {
        ContentValues values = new ContentValues();
        values.put("_id", event.getTs());
        values.put("tags", event.getTags());
        values.put("is_warning", event.isWarning());
        values.put("short_date_txt", event.getShortDateTxt());
        values.put("long_date_txt", event.getLongDateTxt());
        values.put("time_txt", event.getTimeTxt());
        values.put("history_txt", event.getHistoryTxt());
        values.put("hide_until_ts", event.getHideUntilTs());
        values.put("media_url", event.getMediaUrl());
        values.put("thumb_url", event.getThumbUrl());
        // Events coming from saveJson reach here with no device id taken from JSON, since fromJson
        // reads none.
        values.put("device_id", event.getDeviceId());
        return values;
    }

    @Override
    public ContentValues toContentValues(CameraEvent object) {
        return toValues(object);
    }

    @Override
    public CameraEvent fromCursor(Cursor cursor) {
        return readHistoryEvent(cursor);
    }

    /**
     * Stores a {@link JSONArray} in the database.
     * 
     * @param eventsJson the json array to be stored
     */
    public void saveJson(JSONArray eventsJson) {
        // A null array is ignored. Elements that are not objects or fail to parse are skipped one
        // at a time, so the rest of the array is still stored.
        if (eventsJson != null) {
            List<CameraEvent> saved = new ArrayList<CameraEvent>();
            for (int i = 0; i < eventsJson.length(); i++) {
                try {
                    JSONObject eventJson = eventsJson.getJSONObject(i);
                    saved.add(fromJson(eventJson));
                } catch (JSONException e) {
                    if (ApiManager.DEBUG)
                        e.printStackTrace();
                }

            }
            // Goes through a single BatchOperation; an empty list makes execute return without a
            // provider call, and insert failures are only logged by the batch.
            saveAll(saved);
        }
    }

    /**
     * Same parsing as saveJson, but every parsed event gets the given device id and the list is
     * stored with bulkInsert, whose inserted-row count is discarded here.
     */
    public void saveJsonForDevice(JSONArray eventsJson, String deviceId) {
        if (eventsJson != null) {
            List<CameraEvent> saved = new ArrayList<CameraEvent>();
            for (int i = 0; i < eventsJson.length(); i++) {
                try {
                    JSONObject eventJson = eventsJson.getJSONObject(i);
                    CameraEvent event = fromJson(eventJson);
                    event.setDeviceId(deviceId);
                    saved.add(event);
                } catch (JSONException e) {
                    if (ApiManager.DEBUG)
                        e.printStackTrace();
                }

            }
            insertAll(saved);
        }
    }

    /**
     * Builds an event from the current row by fixed column index; unlike fromJson it also reads
     * the device id, and the warning flag is true only for the stored value 1.
     */
    public CameraEvent readHistoryEvent(Cursor cursor) {
        return new HistoryEventBuilder()
                .ts(cursor.getLong(INDEX_TS))
                .tags(cursor.getString(INDEX_TAGS))
                .isWarning(cursor.getInt(INDEX_IS_WARNING) == 1)
                .shortDateText(cursor.getString(INDEX_SHORT_DATE_TXT))
                .longDateTxt(cursor.getString(INDEX_LONG_DATE_TXT))
                .timeTxt(cursor.getString(INDEX_TIME_TXT))
                .historyTxt(cursor.getString(INDEX_HISTORY_TXT))
                .hideUntilTs(cursor.getLong(INDEX_HIDE_UNTIL_TS))
                .mediaUrl(cursor.getString(INDEX_MEDIA_URL))
                .thumbUrl(cursor.getString(INDEX_THUMB_URL))
                .deviceId(cursor.getString(INDEX_DEVICE_ID)).build();
    }
}
