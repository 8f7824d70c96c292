/*
 * Holds one deep-link URL for the whole process; Main.initViews opens it once, then clears it.
 */
package com.bravirio.de.gui;

public class PendingDeepLink {
    public static String url = null;
}
