package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.Unit;

final class ShowMessagesAction extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {
	final BeaconConversationsActivity activity;

	@Override
	public Object invoke()  {
		// Has the same effect as ShowMessagesReference: reload, then Unit.
		BeaconConversationsActivity.reload(this.activity);
		return Unit.INSTANCE;
	}

	ShowMessagesAction(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
