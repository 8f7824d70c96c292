// Stand-in for Firebase Analytics' FirebaseAnalytics, because firebase-analytics is not served by
// any registry. Here each call only writes to the log; nothing is recorded or sent.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "logEvent " + name + " " + params);
    }

    public void setUserId(String id) {
        Log.d("FirebaseAnalytics", "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.d("FirebaseAnalytics", "setUserProperty " + name + "=" + value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.d("FirebaseAnalytics", "setCurrentScreen " + screenName);
    }
}
