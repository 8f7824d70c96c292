package com.bravirio.de.model;

/**
 * One news feed entry as stored in table_newsfeed (NewsDao). date is in milliseconds,
 * receiveDate and expiresIn in seconds; the item expires at receiveDate + expiresIn. actionType is
 * an action name ("goto_contacts", ...) or a URL, actionText its button label. mediaImage is the
 * image URL, mediaText the line under it, mediaVideo the linked video URL.
 */
public class NewsItem {
    public int itemId;
    public long date;
    public long receiveDate;
    public int expiresIn;
    public String subject;
    public String body;
    public String mediaImage;
    public String mediaText;
    public String mediaVideo;
    public String actionType;
    public String actionText;
    public String gaPn;
    public String gaEc;
    public String gaEa;
    public String gaEl;
    public long gaEv;
}
