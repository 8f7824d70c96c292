/*
 * A no-argument callback that dispatches the shared FormAction.Cancel instance to the activity's
 * presenter and returns Unit. It holds only the activity reference and no other state.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import app.beacon.ui.intent.FormAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OnStartAction extends Lambda implements Function0 {
    final BeaconSendMessageActivity activity;

    OnStartAction(BeaconSendMessageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.getPresenter().dispatch(FormAction.Cancel.INSTANCE);
        return Unit.INSTANCE;
    }
}
