/*
 * Function reference to the activity's showMessages method, bound to one activity as its receiver.
 * getName, getOwner and getSignature describe that target for Kotlin reflection. invoke casts the
 * receiver back and calls the activity's reload helper.
 */
package com.melvinia.beacon.internal.ui.domain.conversations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import kotlin.Unit;

final class ShowMessagesReference extends FunctionReference implements Function0 {
	@Override
	public final String getName() {
		return "showMessages";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(BeaconConversationsActivity.class);
	}

	@Override
	public final String getSignature() {
		return "showMessages()V";
	}

	@Override
	public Object invoke()  {
		BeaconConversationsActivity.reload((BeaconConversationsActivity)this.receiver);
		return Unit.INSTANCE;
	}

	ShowMessagesReference(BeaconConversationsActivity activity) {
		super(0, activity);
	}
}
