/*
 * Asks the content resolver to keep read and write access to a document URI across restarts. When
 * the provider offered no persistable grant, the SecurityException is logged at warning priority
 * (5) and the call returns normally, so callers can carry on without the grant.
 */
package com.melvinia.beacon.internal.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

public final class DocumentPermissions {

    private final Context context;

    public DocumentPermissions(Context context) {
        this.context = context;
    }

    public final void persistUriPermission(Uri document) {
        try {
            context.getContentResolver().takePersistableUriPermission(document,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            //This happens if we didn't receive any permission to save the document
            Timber.log(5, e, "We were not offered any persistable permissions", new Object[0]);
        }
    }
}
