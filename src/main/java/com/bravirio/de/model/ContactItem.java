/*
 * Represents one row in a contact-style list, with text fields, ordering values and a selection
 * flag that outside code sets directly.
 */
package com.bravirio.de.model;

import app.chat.inject.AppHelpers.Helpers;

/**
 * isSection treats any item whose code is not a non-blank string as a section row instead of an
 * entry.
 */
public class ContactItem {

    /** those members can be updated by outer class **/
    public String code;
    public String title;
    public String text;
    public String subtitle = null;
    public String detail = null;
    public String extra = null;
    public String description;
    public Boolean enabled;
    public int sortOrder;
    public float weight;
    /**
     * index and sequence start at -1 until outside code assigns them.
     */
    public int index = -1;
    public int type;
    public long sequence = -1;
    public boolean selected = false;

    public boolean isSection() {
        return !Helpers.isNotBlank(code);
    }

}
