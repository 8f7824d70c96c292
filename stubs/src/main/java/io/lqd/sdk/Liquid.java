// Stand-in for the Liquid SDK's Liquid (io.lqd.sdk), an analytics and user-attribute service that
// no registry serves. It sends and records nothing.
package io.lqd.sdk;

import android.content.Context;

import java.util.HashMap;

public class Liquid {

    private static Liquid instance;

    public static void initialize(Context context, String apiToken) {
        if (instance == null) instance = new Liquid();
    }

    public static Liquid getInstance() {
        return instance;
    }

    public void setAutoLoadVariables(boolean autoLoadVariables) {
    }

    public void setUserAttributes(HashMap<String, ?> attributes) {
    }

    public void track(String eventName) {
    }
}
