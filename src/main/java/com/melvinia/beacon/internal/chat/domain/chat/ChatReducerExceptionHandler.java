/*
 * Handles uncaught exceptions for coroutines whose context includes it. Each exception is logged
 * through Timber and posted to the ChatStore as an ErrorState, so observers of that state see the
 * failure.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import app.beacon.ui.mvi.ResourceState;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ChatReducerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    final ChatStore chatStore;

    public ChatReducerExceptionHandler(CoroutineContext.Key<?> key, ChatStore chatStore) {
        // Coroutines look this handler up by its key, so callers must pass
        // CoroutineExceptionHandler.Key for it to be found.
        super(key);
        this.chatStore = chatStore;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        timber.log.Timber.e(exception, "ChatReducer CoRoutineExceptionHandler Caught " + exception);
        chatStore.postState(new ResourceState.ErrorState(exception));
    }
}
