/*
 * Keeps a map from normalized phone number to a ddi value and a name, read from a JSON array
 * stored under "DDI" in the default SharedPreferences. getInstance builds the cache with the first
 * Context it is given and ignores later ones. loadDdiList must run before getName or getDdi can
 * return anything. clear empties both the stored string and the map.
 */
package com.bravirio.de.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers.Helpers;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DdiCache {
    private static final String TAG = DdiCache.class.getName();

    private static DdiCache instance = null;
    private static HashMap<String, ContentValues> ddiByNumber;
    private static boolean loaded = false;
    private static SharedPreferences preferences;

    private DdiCache(Context context) {
        super();
        ddiByNumber = new HashMap<String, ContentValues>();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        instance = this;
    }

    public static DdiCache getInstance(Context context) {
        return instance == null ? new DdiCache(context) : instance;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public void loadDdiList() throws JSONException {
        // A missing key reads as an empty string, so nothing is parsed and loaded keeps its value.
        final String ddiJsonString = preferences.getString("DDI", "");
        String TAG_COMPONENT = TAG + " -setDdiList";
        String logMessage = "ddiJsonString: " + ddiJsonString;

        if (Helpers.isNotBlank(ddiJsonString)) {
            // A malformed string, or an array element that is not an object, throws JSONException
            // out of this method.
            JSONArray ddiJsonArray = new JSONArray(ddiJsonString);
            JSONObject ddiJsonObject;
            ContentValues values;

            for (int i = 0; i < ddiJsonArray.length(); i++) {
                ddiJsonObject = ddiJsonArray.getJSONObject(i);
                values = new ContentValues();
                // An element is stored only when it has ddi, name and normalizedNumber. A later
                // element with the same normalizedNumber replaces an earlier one, and the map is
                // not cleared before loading.
                if (ddiJsonObject != null && ddiJsonObject.has("ddi")) {
                    values.put("ddi", ddiJsonObject.getString("ddi"));
                    if (ddiJsonObject.has("name")) {
                        values.put("name", ddiJsonObject.getString("name"));
                        if (ddiJsonObject.has("normalizedNumber")) {
                            ddiByNumber.put(ddiJsonObject.getString("normalizedNumber"), values);
                        }
                    }
                }
            }

            loaded = true;
        }
    }

    /**
     * Returns null for a blank number or one that is not in the map.
     */
    public String getName(String normalizedNumber) {
        if (Helpers.isNotBlank(normalizedNumber) && ddiByNumber.containsKey(normalizedNumber)) {
            return ddiByNumber.get(normalizedNumber).getAsString("name");
        }
        return null;
    }

    public String getDdi(String normalizedNumber) {
        if (Helpers.isNotBlank(normalizedNumber) && ddiByNumber.containsKey(normalizedNumber)) {
            return ddiByNumber.get(normalizedNumber).getAsString("ddi");
        }
        return null;
    }

    public void clear() {
        // commit writes synchronously. loaded is left as it was.
        preferences.edit().putString("DDI", "").commit();
        ddiByNumber.clear();
    }
}
