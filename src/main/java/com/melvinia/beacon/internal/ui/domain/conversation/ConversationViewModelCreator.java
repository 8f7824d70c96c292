package com.melvinia.beacon.internal.ui.domain.conversation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConversationViewModelCreator extends Lambda<ConversationThreadAdapter> implements Function0<ConversationThreadAdapter> {
   final BeaconConversationActivity activity;

   ConversationViewModelCreator(BeaconConversationActivity beaconConversationActivity) {
      super(0);
      this.activity = beaconConversationActivity;
   }

   @Override
   public final ConversationThreadAdapter invoke() {
      // Each call builds a new adapter with its own attachment handler, bound to this activity's
      // message id and strings.
      return new ConversationThreadAdapter(BeaconConversationActivity.getMessageId(this.activity), new AttachmentSendHandler(this), BeaconConversationActivity.getStringsFor(this.activity));
   }
}
