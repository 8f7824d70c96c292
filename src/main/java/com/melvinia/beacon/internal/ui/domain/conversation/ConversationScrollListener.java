/*
 * Requests further pages of the conversation as the list scrolls toward its end: the scroll
 * listener base, built with the list's layout manager, decides when to load, and each load passes
 * the page number to the activity.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.internal.ui.common.adapter.EndlessScrollListener;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationScrollListener extends EndlessScrollListener {
   final BeaconConversationActivity activity;

   ConversationScrollListener(BeaconConversationActivity beaconConversationActivity, LinearLayoutManager linearLayoutManager) {
      super(linearLayoutManager);
      this.activity = beaconConversationActivity;
   }

   @Override
   public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
      // The recycler view must not be null, though only the page number is passed on.
      Intrinsics.checkParameterIsNotNull(recyclerView, "view");
      // The activity decides what to request for this page number.
      BeaconConversationActivity.requestPage(this.activity, page);
   }
}
