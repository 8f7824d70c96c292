/*
 * Closes the conversation activity when the attached view is clicked, finishing it through the
 * activity extension that sets a result.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import android.app.Activity;
import android.view.View;

import com.melvinia.beacon.internal.ui.extensions.ActivityExtensionsKt;

final class FinishActivityClickListener implements View.OnClickListener {
    final BeaconConversationActivity activity;

    FinishActivityClickListener(BeaconConversationActivity beaconConversationActivity) {
        this.activity = beaconConversationActivity;
    }

    @Override
    public final void onClick(View view) {
        // The caller always receives a success result.
        ActivityExtensionsKt.finishWithResult(this.activity, Activity.RESULT_OK);
    }
}
