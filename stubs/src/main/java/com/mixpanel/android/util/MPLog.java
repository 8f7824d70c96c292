// Stand-in for Mixpanel's MPLog (mixpanel-android), the analytics library's logger; see MixpanelAPI.
package com.mixpanel.android.util;

import android.util.Log;

public class MPLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
