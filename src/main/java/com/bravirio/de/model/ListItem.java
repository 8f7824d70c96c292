/*
 * Represents one row of a tree-like list with level, expand and visibility flags, a parent link
 * and ordering values that outside code sets directly.
 */
package com.bravirio.de.model;

import app.chat.inject.AppHelpers.Helpers;

/**
 * isSection treats any item whose title is not a non-blank string as a section header.
 */
public class ListItem {

    /** those members can be updated by outer class **/
    public String key;
    public String title;
    public String subtitle;
    public String summary;
    public String extra;
    public int level;
    public boolean expanded = false;
    public boolean visible = false;
    public boolean hidden = false;
    public long sortOrder;
    /**
     * parentId and timestamp start at -1 until outside code assigns them.
     */
    public long parentId = -1;
    public long timestamp = -1;

    public boolean isSection() {
        return !Helpers.isNotBlank(title);
    }
}
