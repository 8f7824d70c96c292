/*
 * Coroutine frame for ChatHistoryUseCase.loadCachedChat. It stores the resume value, the step
 * label and a savedChat value kept across its two resume locations.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.InitChatUiFromCacheUseCase",
        f = "InitChatUiFromCacheUseCase.kt",
        l = {22, 27},
        m = "invoke"
)
final class InitChatUiFromCacheContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    Object savedChat;
    final ChatHistoryUseCase this$0;

    InitChatUiFromCacheContinuation(final ChatHistoryUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Puts the resumed value in result, sets label's top bit to signal a resumed call, and
    // re-enters loadCachedChat with this frame.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.loadCachedChat(this);
    }
}
