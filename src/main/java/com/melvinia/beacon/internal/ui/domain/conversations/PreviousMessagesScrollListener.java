/*
 * Turns endless-scroll callbacks into paging actions. Whenever the base listener asks for more
 * items, the page number it passes is dispatched to the activity's store as PageChanged. The view
 * model then starts loading that page.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beacon.ui.intent.PageAction;
import com.melvinia.beacon.internal.ui.common.adapter.EndlessScrollListener;

public final class PreviousMessagesScrollListener extends EndlessScrollListener {
	final BeaconConversationsActivity activity;

	@Override
	public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		this.activity.getStore().dispatch(new PageAction.PageChanged(page));
	}

	PreviousMessagesScrollListener(BeaconConversationsActivity activity, LinearLayoutManager layoutManager) {
		super(layoutManager);
		this.activity = activity;
	}
}
