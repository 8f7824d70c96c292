/*
 * Opens the reply screen of the conversation activity when its view is clicked, through the
 * activity's static helper.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import android.view.View;

final class RetryButtonClickListener implements View.OnClickListener {
    final BeaconConversationActivity activity;

    RetryButtonClickListener(BeaconConversationActivity beaconConversationActivity) {
        this.activity = beaconConversationActivity;
    }

    @Override
    public final void onClick(View view) {
        BeaconConversationActivity.openReplyScreenFromStatic(this.activity);
    }
}
