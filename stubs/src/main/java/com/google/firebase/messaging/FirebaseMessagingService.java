// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, because firebase-messaging is
// not served by any registry. Here it is a plain android.app.Service: subclasses override
// onMessageReceived/onNewToken; nothing delivers pushes to it unless a caller invokes them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
