/*
 * Filters a map of session attributes and returns a new map of the entries that pass, logging each
 * entry it drops.
 */
package com.melvinia.beacon.internal.core.data;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;
import timber.log.Timber;

public final class SessionAttributeMapCleaner {

    public final Map<String, String> clean(Map<String, String> sessionAttributes) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : sessionAttributes.entrySet()) {
            String key = entry.getKey();
            boolean valid = true;
            // An entry is dropped if its key is blank, its key is longer than 200 characters or
            // its value is longer than 10000 characters; for example, a 201-character key is
            // removed, while a 200-character key and a 10000-character value are both kept.
            if (StringsKt.isBlank(key) || key.length() > 200 || entry.getValue().length() > 10000) {
                Timber.d("Session Attribute {" + entry.getKey() + "} removed as it failed validation");
                valid = false;
            }
            if (valid) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        // Both maps are LinkedHashMaps, so the entries that are kept stay in the input's iteration
        // order.
        return new LinkedHashMap<>(map);
    }
}
