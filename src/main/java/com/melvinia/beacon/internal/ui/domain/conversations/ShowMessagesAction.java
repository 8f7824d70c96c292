/*
 * A no-argument function that reloads the conversations of the held activity by calling the
 * activity's static reload helper on each invoke.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class ShowMessagesAction extends Lambda<Unit> implements Function0<Unit> {
	final BeaconConversationsActivity activity;

	@Override
	public Unit invoke()  {
		BeaconConversationsActivity.reload(this.activity);
		return Unit.INSTANCE;
	}

	ShowMessagesAction(BeaconConversationsActivity activity) {
		super(0);
		this.activity = activity;
	}
}
