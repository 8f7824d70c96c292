/*
 * Reacts to soft keyboard visibility changes on the send-message screen, forwarding only the shown
 * event to the activity's toolbar expansion helper.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

final class KeyboardVisibilityListener implements KeyboardVisibilityEventListener {
   final BeaconSendMessageActivity activity;

   KeyboardVisibilityListener(BeaconSendMessageActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
      // Collapse the toolbar once the keyboard shows up
      if (visible) {
         // Hiding the keyboard does nothing here, so the toolbar stays collapsed until something
         // else expands it.
         visible = false;
         BeaconSendMessageActivity.applyToolbarExpanded(this.activity, visible);
      }
   }
}
