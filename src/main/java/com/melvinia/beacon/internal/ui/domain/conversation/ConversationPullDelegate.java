/*
 * Tells the refresh layout whether a pull gesture may start by asking the activity's conversation
 * data view whether it can scroll.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import com.melvinia.beacon.internal.ui.common.widget.BeaconDataView;
import com.melvinia.beacon.internal.ui.common.widget.refreshlayout.ViewDelegate;
import com.melvinia.beacon.ui.R;

public final class ConversationPullDelegate implements ViewDelegate {
   final BeaconConversationActivity activity;

   ConversationPullDelegate(BeaconConversationActivity beaconConversationActivity) {
      this.activity = beaconConversationActivity;
   }

   @Override
   public boolean isReadyForPull() {
      // The view is looked up by id on every check, so the conversation data view must be in the
      // activity's layout when a pull starts.
      return ((BeaconDataView)this.activity.findViewById(R.id.conversationDataView)).canScroll();
   }
}
