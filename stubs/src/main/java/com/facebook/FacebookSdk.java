// Stand-in for the Facebook SDK's FacebookSdk (facebook-core), a sign-in and analytics service that
// is not rebuilt here. It only keeps the application context that the app asks it for.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
