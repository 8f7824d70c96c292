/*
 * Turns an attachment tap into a store action: given an attachment and a conversation id, it
 * dispatches a request to download that thread attachment through the store of the activity
 * reached via the creator it holds.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import app.beacon.ui.intent.AttachmentAction;

import com.melvinia.beacon.internal.ui.model.BeaconAttachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AttachmentSendHandler extends Lambda implements Function2 {
   final ConversationViewModelCreator creator;

   @Override
   public final Object invoke(Object first, Object second) {
      BeaconAttachment attachment = (BeaconAttachment)first;
      String conversationId = (String)second;
      // Both arguments are checked before dispatching, so a null attachment or id throws instead
      // of reaching the store.
      Intrinsics.checkParameterIsNotNull(attachment, "attachment");
      Intrinsics.checkParameterIsNotNull(conversationId, "conversationId");
      this.creator.activity.getStore().dispatch(new AttachmentAction.DownloadThreadAttachment(conversationId, attachment));
      return Unit.INSTANCE;
   }

   AttachmentSendHandler(ConversationViewModelCreator creator) {
      // Arity 2 matches the attachment and conversation id that invoke receives.
      super(2);
      this.creator = creator;
   }
}
