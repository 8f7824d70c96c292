/*
 * Opens the reply screen of the conversation activity on click, exactly as
 * RetryButtonClickListener does.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final BeaconConversationActivity activity;

    RetryClickListener(BeaconConversationActivity beaconConversationActivity) {
        this.activity = beaconConversationActivity;
    }

    @Override
    public final void onClick(View view) {
        BeaconConversationActivity.openReplyScreenFromStatic(this.activity);
    }
}
