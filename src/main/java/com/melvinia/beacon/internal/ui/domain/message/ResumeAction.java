/*
 * A no-argument callback that only calls the activity's static dispatchMessageChange and returns
 * Unit. It holds nothing but the activity reference.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResumeAction extends Lambda implements Function0 {
    final BeaconSendMessageActivity activity;

    ResumeAction(BeaconSendMessageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        BeaconSendMessageActivity.dispatchMessageChange(this.activity);
        return Unit.INSTANCE;
    }
}
