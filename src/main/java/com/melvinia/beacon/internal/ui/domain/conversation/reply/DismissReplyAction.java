/*
 * No-argument callback that, each time it is invoked, has the activity open its file selector
 * through the static openFileSelectorFor helper, then returns Unit.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DismissReplyAction extends Lambda<Unit> implements Function0<Unit> {

  final BeaconComposeReplyActivity activity;

  @Override
  public Unit invoke() {
    BeaconComposeReplyActivity.openFileSelectorFor(activity);
    return Unit.INSTANCE;
  }

  DismissReplyAction(BeaconComposeReplyActivity activity) {
    super(0);
    this.activity = activity;
  }
}
