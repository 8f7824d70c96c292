/*
 * Looks up the loading view by id on each invoke and casts it to BeaconLoadingView; the result is
 * null when the activity's current layout lacks that id.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import com.melvinia.beacon.internal.ui.common.widget.BeaconLoadingView;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadingViewLookup extends Lambda implements Function0 {

  final BeaconComposeReplyActivity activity;

  @Override
  public Object invoke() {
    return (BeaconLoadingView) activity.findViewById(R.id.beacon_message_loading);
  }

  LoadingViewLookup(BeaconComposeReplyActivity activity) {
    super(0);
    this.activity = activity;
  }
}
