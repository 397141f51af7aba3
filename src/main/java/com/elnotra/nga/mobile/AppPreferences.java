/*
 * Wraps one SharedPreferences file, named by PREFS_NAME and opened with MODE_MULTI_PROCESS, behind
 * a lazily created process-wide singleton. Reads pass straight through with defaults supplied by
 * the caller. Each put or clear opens its own editor and calls apply, so the in-memory values
 * change at once while the disk write finishes in the background after the method returns.
 * importStrings and exportStrings move entries to and from a JSONObject, and export keeps only
 * keys that begin with KEY_PREFIX.
 */
package com.elnotra.nga.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnotra.nga.mobile.log.Logger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferences {
    public static final String PREFS_NAME = "ngaTouchScreen";
    public static final String DEBUG_LEVEL_KEY = "debugLevel";
    public static final String SHOW_DEBUG_KEY = "showDebug";
    public static final String IS_IN_FOREGROUND_KEY = "isInForeground";
    private static final String KEY_PREFIX = "STR";
    private static final String LOG_TAG = AppPreferences.class.getName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppPreferences instance;


    private SharedPreferences prefs;

    private AppPreferences(Context context){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class){
                if (instance == null) {
                    // Only the first caller's Context is used; later calls ignore their argument
                    // and get this same instance until reset runs.
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }

    public static void reset() {
        // After reset, the next getInstance builds a new wrapper from its own Context, while
        // references handed out earlier keep the old one.
        instance = null;
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue){
        return prefs.getString(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * Stores each string value of the given object in the preferences under its key.
     */
    public void importStrings(JSONObject  jsonStrings){
        Iterator<String> it = jsonStrings.keys();
        while (it.hasNext()){
            String key = it.next();
            try {
                // Each key is applied through its own editor, so one bad entry does not stop the
                // rest. A non-string value, JSONObject.NULL included, fails the cast and is logged
                // and skipped.
                putString(key, (String) jsonStrings.get(key));
            } catch (JSONException e) {
                Logger.warn(LOG_TAG, "Could not retrieve string: " + e, e);
            } catch (ClassCastException e){
                Logger.warn(LOG_TAG, "The value is not a string: " + e, e);
            }
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public JSONObject exportStrings(){
        JSONObject store = new JSONObject();
        Map<String, ?> allPrefs = getAll();

        for (Map.Entry<String, ?> entry : allPrefs.entrySet()){
            // Selection is by key prefix only, whatever the stored type, so an int stored under a
            // key such as STRcount would be exported as a JSON number.
            if (entry.getKey().startsWith(KEY_PREFIX)){
                try {
                    // A JSONException here, for example from a non-finite float value, is logged
                    // and only that entry is left out.
                    store.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    Logger.warn(LOG_TAG, "Could not load persisted string: " + e, e);
                }
            }
        }

        return store;
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void clear(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }
}
