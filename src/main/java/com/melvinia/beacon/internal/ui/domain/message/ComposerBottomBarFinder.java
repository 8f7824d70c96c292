/*
 * Resolves the composer bottom bar of the send-message activity on demand; each invocation repeats
 * the id lookup and cast, so nothing is cached here.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;

import com.melvinia.beacon.internal.ui.common.widget.BeaconComposerBottomBar;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ComposerBottomBarFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   ComposerBottomBarFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      View view = this.activity.findViewById(R.id.beacon_send_message_bottom_bar);
      // Null passes the cast unchanged, so callers see null if the view is absent.
      return (BeaconComposerBottomBar)view;
   }
}
