// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics), because Google Play
// services are not served by any registry. It hands out the Tracker stand-in.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
