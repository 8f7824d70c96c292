/*
 * Opens web links in a Custom Tab whose toolbar uses the Beacon primary colour. The builder is
 * configured once in the constructor, and each open call builds a new intent from it, adds flags,
 * referrer and data, then starts it.
 */
package com.melvinia.beacon.internal.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public final class LinkOpener {

    private final Context context;

    private final CustomTabsIntent.Builder builder;

    public LinkOpener(Context context, BeaconColours beaconColours) {
        this.context = context;
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The colours object must be a ThemeColours, since it is cast here; the toolbar colour is
        // fixed at construction and later colour changes do not reach it.
        builder.setToolbarColor(((ThemeColours) beaconColours).getPrimaryColor());
        this.builder = builder;
    }

    public final void open(String linkUri) {
        CustomTabsIntent customTabsIntent = builder.build();
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context; setFlags
        // replaces any flags the built intent already carried.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER,
                    Uri.parse("android-app://" + context.getPackageName()));
        }

        customTabsIntent.intent.setData(Uri.parse(linkUri));
        ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
    }
}
