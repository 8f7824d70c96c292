/*
 * Looks up the composer bottom bar by id on each invoke and casts it to BeaconComposerBottomBar;
 * the result is null when the activity's current layout lacks that id.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import com.melvinia.beacon.internal.ui.common.widget.BeaconComposerBottomBar;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ComposerBottomBarLookup extends Lambda implements Function0 {

  final BeaconComposeReplyActivity activity;

  @Override
  public Object invoke() {
    return (BeaconComposerBottomBar) activity.findViewById(R.id.beacon_send_reply_bottom_bar);
  }

  ComposerBottomBarLookup(BeaconComposeReplyActivity activity) {
    super(0);
    this.activity = activity;
  }
}
