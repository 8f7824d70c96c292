/*
 * Locates the expanded toolbar content of the send-message activity by id on every call and
 * returns it as an uncast View, null if the layout lacks it.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ToolbarExpandedContentFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   ToolbarExpandedContentFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      View view = this.activity.findViewById(R.id.toolbar_expanded_content);
      return view;
   }
}
