/*
 * Enumerates the main tabs, followed by an EXCEPTION constant.
 */
package com.bravirio.de.common;

public enum MainTab {
    FAVORITES,
    CONTACTS,
    DIALPAD,
    PURCHASE,
    SETTINGS,
    EXCEPTION,
}
