/*
 * Returns the activity's recycler view for the thread list, looking it up by id on every call
 * rather than keeping a reference.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RecyclerViewProvider extends Lambda<RecyclerView> implements Function0<RecyclerView> {
   final BeaconConversationActivity activity;

   RecyclerViewProvider(BeaconConversationActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final RecyclerView invoke() {
      // findViewById returns null when the current layout has no view with this id.
      return (RecyclerView) this.activity.findViewById(R.id.beacon_data_recycler_view);
   }
}
