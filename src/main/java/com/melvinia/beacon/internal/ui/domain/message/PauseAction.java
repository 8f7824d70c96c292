package com.melvinia.beacon.internal.ui.domain.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Only calls dispatchPickAttachment on the activity and returns Unit. It keeps no state of its
 * own.
 */
final class PauseAction extends Lambda implements Function0 {
    final BeaconSendMessageActivity activity;

    PauseAction(BeaconSendMessageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        BeaconSendMessageActivity.dispatchPickAttachment(this.activity);
        return Unit.INSTANCE;
    }
}
