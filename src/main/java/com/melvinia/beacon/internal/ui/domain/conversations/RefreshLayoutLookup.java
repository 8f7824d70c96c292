/*
 * Finds the swipe-refresh layout in the activity's layout by resource id on every invoke and casts
 * it to DelegatedSwipeRefreshLayout. That layout's pull readiness is decided by a ViewDelegate.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.melvinia.beacon.internal.ui.common.widget.refreshlayout.DelegatedSwipeRefreshLayout;
import com.melvinia.beacon.ui.R;

final class RefreshLayoutLookup extends Lambda<DelegatedSwipeRefreshLayout> implements Function0<DelegatedSwipeRefreshLayout> {
	final BeaconConversationsActivity activity;

	@Override
	public DelegatedSwipeRefreshLayout invoke()  {
		return (DelegatedSwipeRefreshLayout)this.activity.findViewById(R.id.conversationRefreshLayout);
	}

	RefreshLayoutLookup(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
