/*
 * Finds the conversations RecyclerView in the activity's layout by resource id on every invoke,
 * with no caching, and casts the result to RecyclerView.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.ui.R;

final class RecyclerViewLookup extends Lambda<RecyclerView> implements Function0<RecyclerView> {
	final BeaconConversationsActivity activity;

	@Override
	public RecyclerView invoke()  {
		return (RecyclerView)this.activity.findViewById(R.id.beacon_data_recycler_view);
	}

	RecyclerViewLookup(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
