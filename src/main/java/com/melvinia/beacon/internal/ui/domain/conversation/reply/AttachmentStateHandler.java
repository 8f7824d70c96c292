/*
 * Takes a file name and dispatches a DeleteAttachment action for it to the activity's store;
 * ComposeReplyReducer then replaces that file's entry in the form with a deleted marker.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import app.beacon.ui.intent.AttachmentAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AttachmentStateHandler extends Lambda<Unit> implements Function1<String, Unit> {

  final BeaconComposeReplyActivity activity;

  @Override
  public Unit invoke(String attachmentState) {
    Intrinsics.checkParameterIsNotNull(attachmentState, "attachmentState");
    activity.getStore().dispatch(new AttachmentAction.DeleteAttachment(attachmentState));
    return Unit.INSTANCE;
  }

  AttachmentStateHandler(BeaconComposeReplyActivity activity) {
    super(1);
    this.activity = activity;
  }
}
