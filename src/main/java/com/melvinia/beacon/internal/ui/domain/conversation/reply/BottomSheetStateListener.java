package com.melvinia.beacon.internal.ui.domain.conversation.reply;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

  final BeaconComposeReplyActivity activity;

  @Override
  public void onSlide(View bottomSheet, float slideOffset) {
    // Slide progress is ignored; only the null check runs.
    Intrinsics.checkParameterIsNotNull(bottomSheet, "bottomSheet");
  }

  @Override
  public void onStateChanged(View bottomSheet, int newState) {
    Intrinsics.checkParameterIsNotNull(bottomSheet, "bottomSheet");
    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
      // Hiding the sheet takes the same closeScreenFor path as the close button. Every other state,
      // such as dragging or collapsed, does nothing.
      BeaconComposeReplyActivity.closeScreenFor(activity);
    }

  }

  BottomSheetStateListener(BeaconComposeReplyActivity activity) {
    super();
    this.activity = activity;
  }
}
