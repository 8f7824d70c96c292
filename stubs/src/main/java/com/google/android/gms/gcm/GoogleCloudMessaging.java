// Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm), because Google
// Play services are not served by any registry. Here getMessageType reads the intent's
// "message_type" extra, defaulting to "gcm" as the real one does.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
