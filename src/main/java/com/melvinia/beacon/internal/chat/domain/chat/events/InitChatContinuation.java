/*
 * Coroutine frame for ChatSyncUseCase.syncChat. Although the annotation lists three resume
 * locations, only the resume value and the step label are kept between them.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.InitChatUseCase",
        f = "InitChatUseCase.kt",
        l = {33, 34, 39},
        m = "invoke"
)
final class InitChatContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    final ChatSyncUseCase this$0;

    InitChatContinuation(final ChatSyncUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Saves the resumed value, flags label's top bit as a resumption, and re-enters syncChat with
    // this frame.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.syncChat(this);
    }
}
