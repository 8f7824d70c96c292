/*
 * Click callback that reads the current text of the activity's message field and passes it as a
 * string to the static submitReply helper, then returns Unit.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SendReplyClickAction extends Lambda<Unit> implements Function0<Unit> {

  final BeaconComposeReplyActivity activity;

  @Override
  public Unit invoke() {
    BeaconComposeReplyActivity.submitReply(activity, String.valueOf(BeaconComposeReplyActivity.getEditTextFor(activity).getText()));
    return Unit.INSTANCE;
  }

  SendReplyClickAction(BeaconComposeReplyActivity activity) {
    super(0);
    this.activity = activity;
  }
}
