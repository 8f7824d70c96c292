package com.melvinia.beacon.internal.ui.domain.conversations;

import com.melvinia.beacon.internal.ui.common.widget.refreshlayout.DelegatedSwipeRefreshLayout;
import com.melvinia.beacon.ui.R;

final class RefreshLayoutLookup extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {
	final BeaconConversationsActivity activity;

	@Override
	public Object invoke()  {
		// Looked up by id on each call. This is null if conversationRefreshLayout is absent from
		// the layout.
		return (DelegatedSwipeRefreshLayout)this.activity.findViewById(R.id.conversationRefreshLayout);
	}

	RefreshLayoutLookup(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
