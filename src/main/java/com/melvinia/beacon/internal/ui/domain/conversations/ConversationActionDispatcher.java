/*
 * Adapts the activity's store to a one-argument function: each AuthAction passed in is checked for
 * null, then dispatched to the store that the activity's getStore returns, and Unit is returned.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import app.beacon.ui.intent.AuthAction;

final class ConversationActionDispatcher extends Lambda<Unit> implements Function1<AuthAction, Unit> {
	final BeaconConversationsActivity activity;

	@Override
	public Unit invoke(AuthAction action) {
		Intrinsics.checkParameterIsNotNull(action, "action");
		this.activity.getStore().dispatch(action);
		return Unit.INSTANCE;
	}

	ConversationActionDispatcher(BeaconConversationsActivity activity) {
		super(1);
		this.activity = activity;
	}
}
