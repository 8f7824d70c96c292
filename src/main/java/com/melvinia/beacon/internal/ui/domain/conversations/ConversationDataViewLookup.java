package com.melvinia.beacon.internal.ui.domain.conversations;

import com.melvinia.beacon.internal.ui.common.widget.BeaconDataView;
import com.melvinia.beacon.ui.R;

final class ConversationDataViewLookup extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {
	final BeaconConversationsActivity activity;

	@Override
	public Object invoke()  {
		// Looked up by id on each call. This is null if the current layout has no
		// conversationDataView.
		return (BeaconDataView)this.activity.findViewById(R.id.conversationDataView);
	}

	ConversationDataViewLookup(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
