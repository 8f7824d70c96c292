/*
 * Enumerates permission request kinds and maps an integer back to one by ordinal.
 */
package com.bravirio.de.common;

public enum PermissionRequest {
    MAKE_CALL_MICRO,
    MAKE_CALL,
    ADD_CONTACT,
    CONTACTS, REGISTRATION, CALL_PHONE, WRITE_EXTERNAL_STORAGE, EXCEPTION;

    public static PermissionRequest fromIndex(int index) {
        PermissionRequest[] values = PermissionRequest.values();
        // Indexes outside 0 to 7, e.g. 8, return EXCEPTION instead of throwing.
        if (index < 0 || index >= values.length) {
            return PermissionRequest.EXCEPTION;
        }
        return PermissionRequest.values()[index];
    }

}
