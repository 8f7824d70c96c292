package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import android.view.View;

final class BottomSheetCloseListener implements View.OnClickListener {

  final BeaconComposeReplyActivity activity;

  @Override
  public final void onClick(View view) {
    // The close button and hiding the sheet both end in closeScreenFor.
    BeaconComposeReplyActivity.closeScreenFor(activity);
  }

  BottomSheetCloseListener(BeaconComposeReplyActivity activity) {
    this.activity = activity;
  }
}
