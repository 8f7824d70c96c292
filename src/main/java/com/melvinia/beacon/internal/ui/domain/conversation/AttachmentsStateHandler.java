/*
 * Receives the state produced for an attachment action, together with a conversation id, and posts
 * that state to the conversation reducer, so attachment results reach the same observers as
 * conversation states.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import app.beacon.ui.intent.AttachmentAction2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AttachmentsStateHandler extends Lambda implements Function2 {
   final ConversationReducer reducer;

   @Override
   public final Object invoke(Object state, Object conversationId) {
      AttachmentAction2 attachmentsViewState = (AttachmentAction2)state;
      Intrinsics.checkParameterIsNotNull(attachmentsViewState, "attachmentsViewState");
      // The conversation id is only checked for null; it plays no part in the state that gets
      // posted.
      Intrinsics.checkParameterIsNotNull((String)conversationId, "<anonymous parameter 1>");
      this.reducer.postState(attachmentsViewState);
      return Unit.INSTANCE;
   }

   AttachmentsStateHandler(ConversationReducer reducer) {
      super(2);
      this.reducer = reducer;
   }
}
