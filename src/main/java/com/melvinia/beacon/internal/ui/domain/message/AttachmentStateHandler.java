/*
 * A one-argument callback that wraps a string in an AttachmentAction.DeleteAttachment and
 * dispatches it to the send-message activity's presenter, returning Unit.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import app.beacon.ui.intent.AttachmentAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AttachmentStateHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final BeaconSendMessageActivity activity;

    AttachmentStateHandler(BeaconSendMessageActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(String str) {
        // A null string throws here before anything is dispatched, so callers must pass a non-null
        // value.
        Intrinsics.checkParameterIsNotNull(str, "attachmentState");
        this.activity.getPresenter().dispatch(new AttachmentAction.DeleteAttachment(str));
        return Unit.INSTANCE;
    }
}
