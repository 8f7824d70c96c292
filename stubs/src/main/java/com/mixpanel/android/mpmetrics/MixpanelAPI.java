// Stand-in for Mixpanel's MixpanelAPI (mixpanel-android), an analytics service: the served package
// needs Google Play services' classes at start, which no registry serves. It keeps the distinct id
// and writes each call to the log; nothing is sent.
package com.mixpanel.android.mpmetrics;

import android.app.Activity;
import android.content.Context;

import com.mixpanel.android.util.MPLog;

import org.json.JSONObject;

import java.util.UUID;

public class MixpanelAPI {

    private static MixpanelAPI instance;
    private final People people = new People();
    private String distinctId = UUID.randomUUID().toString();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (instance == null) instance = new MixpanelAPI();
        return instance;
    }

    public void registerSuperProperties(JSONObject properties) {
        MPLog.i("MixpanelAPI", "super properties " + properties);
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void track(String eventName, JSONObject properties) {
        MPLog.i("MixpanelAPI", "track " + eventName + " " + properties);
    }

    public void flush() {
    }

    public void reset() {
        distinctId = UUID.randomUUID().toString();
    }

    public People getPeople() {
        return people;
    }

    public class People {

        public void identify(String distinctId) {
            MixpanelAPI.this.identify(distinctId);
        }

        public void set(JSONObject properties) {
            MPLog.i("MixpanelAPI", "people " + properties);
        }

        public void setPushRegistrationId(String registrationId) {
            MPLog.i("MixpanelAPI", "push id " + registrationId);
        }

        public void showNotificationIfAvailable(Activity parent) {
        }
    }
}
