package com.melvinia.beacon.internal.ui.domain.conversations;

import com.melvinia.beacon.internal.ui.common.widget.BeaconEmailPromptView;
import com.melvinia.beacon.ui.R;

final class EmailPromptViewLookup extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {
	final BeaconConversationsActivity activity;

	@Override
	public Object invoke()  {
		// Looked up by id on each call. This is null if the current layout has no
		// beacon_email_prompt.
		return (BeaconEmailPromptView)this.activity.findViewById(R.id.beacon_email_prompt);
	}

	EmailPromptViewLookup(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
