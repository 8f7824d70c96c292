// Stand-in for Google Analytics' Tracker (play-services-analytics), because Google Play services
// are not served by any registry. Here send only writes the hit to the log; nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;
    private double sampleRate = 100;

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.d("Tracker", "send " + params + " screen=" + screenName + " sampleRate=" + sampleRate);
    }
}
