/*
 * Enumerates menu actions and converts an integer index back to one.
 */
package com.bravirio.de.common;

public enum MenuAction {
    INVITE_FRIENDS,
    SHOW_ALL_CONTACTS,
    SHOW_MENU_DROPDOWN,
    BACK_BUTTON,
    EXCEPTION,
    INFO,
    SEARCH,
    MESSAGE_DETAILS,
    DELETE_CALLLIST,
    SUPPORT,
    LIVE_CHAT,
    ADD_CONTACT, ADD_CONTACT_STAR, LANGUAGE, SEARCH_PACKAGES, SEARCH_RATES, REFRESH_CALLLIST;


    public static MenuAction fromIndex(int index) {
        MenuAction[] values = MenuAction.values();
        try {
            // The Android home id is matched before the range check and maps to BACK_BUTTON.
            if (index == android.R.id.home) {
                return BACK_BUTTON;
            }
        } catch (Exception e) {
        }

            // Valid ordinals are 0 to 16; others, e.g. 17, return EXCEPTION.
            if (index < 0 || index >= values.length) {
                return MenuAction.EXCEPTION;
        }
        return MenuAction.values()[index];
    }
}
