/*
 * Keeps one bonus string in its own private preferences file, behind a single lazily created
 * instance built from the application context so no activity is held.
 */
package com.bravirio.de.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BonusStore {

    private SharedPreferences preferences;
    private static BonusStore instance;

    private BonusStore(Context context) {
        this.preferences = context.getSharedPreferences("de.bravirio.BONUS_STORE", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create just one instance; later calls ignore the
     * context they pass.
     */
    public synchronized static BonusStore getInstance(Context context) {
        if (instance == null) {
            instance = new BonusStore(context.getApplicationContext());
        }

        return instance;
    }

    public void setBonus(String bonus) {
        preferences.edit().putString("de.bravirio.BONUS", bonus).apply();
    }

    public String getBonus() {
        // Null until setBonus has stored a value.
        return preferences.getString("de.bravirio.BONUS", null);
    }
}
