package com.melvinia.beacon.internal.ui.domain.conversations;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.ui.R;

final class RecyclerViewLookup extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {
	final BeaconConversationsActivity activity;

	@Override
	public Object invoke()  {
		// Looked up by id on each call. This is null if beacon_data_recycler_view is absent.
		return (RecyclerView)this.activity.findViewById(R.id.beacon_data_recycler_view);
	}

	RecyclerViewLookup(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
