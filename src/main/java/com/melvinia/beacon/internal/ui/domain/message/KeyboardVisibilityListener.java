package com.melvinia.beacon.internal.ui.domain.message;

final class KeyboardVisibilityListener implements i.a.a.a.e_2 {
   final BeaconSendMessageActivity activity;

   KeyboardVisibilityListener(BeaconSendMessageActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
      // Collapse the toolbar once the keyboard shows up
      if (visible) {
         visible = false;
         BeaconSendMessageActivity.access$applyToolbarExpanded(this.activity, visible);
      }
   }
}
