/*
 * Persists the scroll state of six app lists in SharedPreferences so each list can reopen where it
 * was left. For each ListType it keeps two integers under a pair of keys: the index of the first
 * visible row and that row's top offset in pixels. The preferences and editor are static, shared
 * through the single instance, and stay null until init is called. Until then every read returns 0
 * and every write or reset is skipped. savePosition commits both values together, while
 * getPosition and getOffset read them back separately.
 */
package com.bravirio.de.utils;

import android.content.SharedPreferences;

public class ListPositionStore {

    /**
     * Shared by every caller of getInstance; set only by init and null before it, which isReady
     * checks.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * Keys come in pairs per list: the plain key holds the first visible row index, the _OFFSET
     * key holds that row's top in pixels. Renaming a key leaves values stored under the old name
     * unreachable.
     */
    public static final String CONTACT_POSITION = "CONTACT_POSITION";
    public static final String CONTACT_POSITION_OFFSET = "CONTACT_POSITION_OFFSET";
    public static final String MESSAGE_POSITION = "MESSAGE_POSITION";
    public static final String MESSAGE_POSITION_OFFSET = "MESSAGE_POSITION_OFFSET";
    public static final String LOGS_POSITION = "LOGS_POSITION";
    public static final String LOGS_POSITION_OFFSET = "LOGS_POSITION_OFFSET";
    public static final String CALLLIST_POSITION = "CALLLIST_POSITION";
    public static final String CALLLIST_POSITION_OFFSET = "CALLLIST_POSITION_OFFSET";
    public static final String INVOICELIST_POSITION = "INVOICELIST_POSITION";
    public static final String INVOICELIST_POSITION_OFFSET = "INVOICELIST_POSITION_OFFSET";
    public static final String RATESLIST_POSITION = "RATESLIST_POSITION";
    public static final String RATESLIST_POSITION_OFFSET = "RATESLIST_POSITION_OFFSET";

    /**
     * Selects which key pair the get and save methods use; RATES maps to the RATESLIST_ keys.
     */
    public enum ListType {
        CONTACT,
        MESSAGE,
        LOGS,
        CALLLIST,
        INVOICELIST,
        RATES
    }

    /**
     * Private so that the only instance is the one held by InstanceHolder.
     */
    private ListPositionStore() {
    }

    public static ListPositionStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * True only once init has stored both the preferences and an editor obtained from them.
     */
    public boolean isReady() {
        return (preferences != null) && (editor != null);
    }

    /**
     * Sets every list's row index back to 0 in one commit; the _OFFSET values are left as they
     * are, so getOffset can still return an earlier offset.
     */
    public void resetPositions() {

        if (isReady()) {
            editor.putInt(CONTACT_POSITION, 0);
            editor.putInt(MESSAGE_POSITION, 0);
            editor.putInt(LOGS_POSITION, 0);
            editor.putInt(CALLLIST_POSITION, 0);
            editor.putInt(INVOICELIST_POSITION, 0);
            editor.putInt(RATESLIST_POSITION, 0);
            editor.commit();
        }
    }

    /**
     * Must run before any read or write takes effect. Calling it again replaces the shared
     * preferences and editor for every user of the instance.
     */
    public void init(SharedPreferences preferences) {

        this.preferences = preferences;
        editor = this.preferences.edit();
    }

    /**
     * Returns the stored first visible row for the list, or 0 when the store is not ready or
     * nothing has been saved yet.
     */
    public int getPosition(ListType listType) {

        if (!isReady()) {
            return 0;
        }

        switch (listType) {
            case CONTACT:
                return preferences.getInt(CONTACT_POSITION, 0);

            case MESSAGE:
                return preferences.getInt(MESSAGE_POSITION, 0);

            case LOGS:
                return preferences.getInt(LOGS_POSITION, 0);

            case CALLLIST:
                return preferences.getInt(CALLLIST_POSITION, 0);

            case INVOICELIST:
                return preferences.getInt(INVOICELIST_POSITION, 0);

            case RATES:
                return preferences.getInt(RATESLIST_POSITION, 0);
        }

        // Reached only if listType matches no case; a null listType throws on the switch before
        // getting here.
        return 0;
    }

    /**
     * Stores both values for the list and writes them synchronously with commit; nothing is stored
     * before init. Example: CONTACT with position 12 and offset -30 puts 12 under CONTACT_POSITION
     * and -30 under CONTACT_POSITION_OFFSET.
     */
    public void savePosition(ListType listType, int position, int offset) {

        if (!isReady()) {
            return;
        }

        switch (listType) {
            case CONTACT:
                editor.putInt(CONTACT_POSITION, position);
                editor.putInt(CONTACT_POSITION_OFFSET, offset);
                break;

            case MESSAGE:
                editor.putInt(MESSAGE_POSITION, position);
                editor.putInt(MESSAGE_POSITION_OFFSET, offset);
                break;

            case LOGS:
                editor.putInt(LOGS_POSITION, position);
                editor.putInt(LOGS_POSITION_OFFSET, offset);
                break;

            case CALLLIST:
                editor.putInt(CALLLIST_POSITION, position);
                editor.putInt(CALLLIST_POSITION_OFFSET, offset);
                break;

            case INVOICELIST:
                editor.putInt(INVOICELIST_POSITION, position);
                editor.putInt(INVOICELIST_POSITION_OFFSET, offset);
                break;

            case RATES:
                editor.putInt(RATESLIST_POSITION, position);
                editor.putInt(RATESLIST_POSITION_OFFSET, offset);
                break;
        }

        editor.commit();
    }

    /**
     * Returns the saved pixel offset of the first visible row, or 0 when not ready or never saved;
     * ScrollRestoreTask passes it to setSelectionFromTop.
     */
    public int getOffset(ListType listType) {

        if (!isReady()) {
            return 0;
        }

        switch (listType) {
            case CONTACT:
                return preferences.getInt(CONTACT_POSITION_OFFSET, 0);

            case MESSAGE:
                return preferences.getInt(MESSAGE_POSITION_OFFSET, 0);

            case LOGS:
                return preferences.getInt(LOGS_POSITION_OFFSET, 0);

            case CALLLIST:
                return preferences.getInt(CALLLIST_POSITION_OFFSET, 0);

            case INVOICELIST:
                return preferences.getInt(INVOICELIST_POSITION_OFFSET, 0);

            case RATES:
                return preferences.getInt(RATESLIST_POSITION_OFFSET, 0);
        }

        return 0;
    }

    /**
     * The JVM creates the instance on first access through getInstance, and class initialization
     * makes that happen once even across threads.
     */
    static class InstanceHolder {
        static final ListPositionStore instance = new ListPositionStore();
    }
}
