/*
 * Handles a swipe-to-refresh by asking the conversation activity to reload, through its static
 * reload helper.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class ConversationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   final BeaconConversationActivity activity;

   ConversationRefreshListener(BeaconConversationActivity beaconConversationActivity) {
      this.activity = beaconConversationActivity;
   }

   @Override
   public final void onRefresh() {
      BeaconConversationActivity.reloadFromStatic(this.activity);
   }
}
