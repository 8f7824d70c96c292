/*
 * A no-argument callback whose only effect is to call the activity's static dispatchEmailChange
 * and then return Unit. It keeps no state besides the activity reference.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClearDraftAction extends Lambda implements Function0 {
    final BeaconSendMessageActivity activity;

    ClearDraftAction(BeaconSendMessageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        BeaconSendMessageActivity.dispatchEmailChange(this.activity);
        return Unit.INSTANCE;
    }
}
