package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.Unit;

import app.beacon.ui.intent.AuthAction;

final class ConversationActionDispatcher extends kotlin.d.b.l_2 implements kotlin.d.a.l_2 {
	final BeaconConversationsActivity activity;

	@Override
	public Object invoke(Object value) {
		// Every AuthAction goes to the activity's view model. Any other value fails this cast with
		// ClassCastException.
		AuthAction action = (AuthAction)value;
		kotlin.d.b.k_2.b(action, "action");
		this.activity.getViewModel().dispatch(action);
		return Unit.INSTANCE;
	}

	ConversationActionDispatcher(BeaconConversationsActivity activity) {
		super(1);
		this.activity = activity;
	}
}
