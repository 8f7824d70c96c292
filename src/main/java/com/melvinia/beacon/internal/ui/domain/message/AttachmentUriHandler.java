/*
 * A one-argument callback that converts an Attachment to a Uri with toUri. It passes that Uri and
 * the activity to the static openFileFromUri and returns Unit.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.net.Uri;

import app.beacon.ui.intent.Attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AttachmentUriHandler extends Lambda implements Function1 {
    final BeaconSendMessageActivity activity;

    AttachmentUriHandler(BeaconSendMessageActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The raw Object parameter is cast to Attachment, so any other type throws
        // ClassCastException, and a null one fails the check below.
        Attachment attachment = (Attachment) obj;
        Intrinsics.checkParameterIsNotNull(attachment, "attachment");
        BeaconSendMessageActivity beaconSendMessageActivity = this.activity;
        Uri uri = attachment.toUri();
        Intrinsics.checkExpressionValueIsNotNull(uri, "attachment.getOriginalUriAsUri()");
        BeaconSendMessageActivity.openFileFromUri(beaconSendMessageActivity, uri);
        return Unit.INSTANCE;
    }
}
