/*
 * Acts as a one-argument Kotlin function that takes an ErrorState and posts it unchanged as state
 * on the reducer of the given CreateChatCoroutine, then returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import app.beacon.ui.mvi.ResourceState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ErrorActionDispatcher extends Lambda<Unit> implements Function1<ResourceState.ErrorState, Unit> {
    final CreateChatCoroutine createChatCoroutine;

    ErrorActionDispatcher(CreateChatCoroutine createChatCoroutine) {
        // Passing 1 sets the arity Kotlin's Lambda reports, matching Function1.
        super(1);
        this.createChatCoroutine = createChatCoroutine;
    }

    @Override
    public Unit invoke(ResourceState.ErrorState obj) {

        ResourceState.ErrorState errorState = obj;

        Intrinsics.checkParameterIsNotNull(errorState, "it");
        this.createChatCoroutine.getReducer().postState(errorState);
        return Unit.INSTANCE;
    }
}
