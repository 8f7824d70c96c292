/*
 * Looks up the agents header in the send-message activity's layout on demand, as a no-argument
 * Kotlin function whose result is the view cast to AgentsHeaderView.
 */
package com.melvinia.beacon.internal.ui.domain.message;

import android.view.View;

import com.melvinia.beacon.internal.ui.common.widget.AgentsHeaderView;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AgentsHeaderFinder extends Lambda implements Function0 {
   final BeaconSendMessageActivity activity;

   AgentsHeaderFinder(BeaconSendMessageActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      // Returns null if called before the layout is set or if the id is absent.
      View view = this.activity.findViewById(R.id.beacon_messages_agents);
      return (AgentsHeaderView)view;
   }
}
