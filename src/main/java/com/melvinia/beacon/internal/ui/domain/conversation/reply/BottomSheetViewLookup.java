/*
 * Looks up the bottom sheet container by id on each invoke and casts it to FrameLayout; the result
 * is null when the current layout lacks that id.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import android.widget.FrameLayout;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BottomSheetViewLookup extends Lambda implements Function0 {

  final BeaconComposeReplyActivity activity;

  @Override
  public Object invoke() {
    return (FrameLayout) activity.findViewById(R.id.bottom_sheet);
  }

  BottomSheetViewLookup(BeaconComposeReplyActivity activity) {
    super(0);
    this.activity = activity;
  }
}
