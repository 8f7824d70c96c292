/*
 * Looks up the first toolbar subtitle text view of the send-message activity on demand and returns
 * it cast to TextView.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;
import android.widget.TextView;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ToolbarSubtitle1Finder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   ToolbarSubtitle1Finder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      View view = this.activity.findViewById(R.id.beacon_message_toolbar_subtitle1);
      // The cast throws if another view type sits under this id.
      return (TextView)view;
   }
}
