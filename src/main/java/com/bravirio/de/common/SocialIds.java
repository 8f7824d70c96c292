package com.bravirio.de.common;

/**
 * IDs required for social media sites
 * e.g.: Facebook
 */
public class SocialIds {

    /**
     * Used for identifying us at Facebook
     */
    final public static String appId;

    static {
        // The field is final, so this static block is the only place it can be set.
        appId = "YOUR_FACEBOOK_APP_ID";
    }
}
