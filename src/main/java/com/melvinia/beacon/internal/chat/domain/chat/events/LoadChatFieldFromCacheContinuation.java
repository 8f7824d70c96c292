/*
 * Coroutine frame for ChatHistoryUseCase.loadEventsAfter. It keeps the resume value, the step
 * label, and the savedField and savedChat values that method carries across suspension.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.InitChatUiFromCacheUseCase",
        f = "InitChatUiFromCacheUseCase.kt",
        l = {41},
        m = "loadChatFieldFromCache"
)
final class LoadChatFieldFromCacheContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    Object savedField;
    Object savedChat;
    final ChatHistoryUseCase this$0;

    LoadChatFieldFromCacheContinuation(final ChatHistoryUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Stores the resumed value, sets label's top bit as the resumption flag, and re-enters
    // loadEventsAfter with null in place of its first argument.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.loadEventsAfter(null, this);
    }
}
