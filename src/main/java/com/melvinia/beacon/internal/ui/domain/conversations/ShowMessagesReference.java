package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.Unit;

final class ShowMessagesReference extends kotlin.d.b.j_2 implements kotlin.d.a.a_2 {
	@Override
	public final String b() {
		return "showMessages";
	}

	@Override
	public final kotlin.g.d_2 c() {
		return kotlin.d.b.n.a(BeaconConversationsActivity.class);
	}

	@Override
	public final String d() {
		// The descriptor ()V states no arguments and a void result.
		return "showMessages()V";
	}

	@Override
	public Object invoke()  {
		// Reloads the activity and always returns Unit.
		BeaconConversationsActivity.reload((BeaconConversationsActivity)this.b);
		return Unit.INSTANCE;
	}

	ShowMessagesReference(BeaconConversationsActivity activity) {
		super(0, activity);
	}
}
