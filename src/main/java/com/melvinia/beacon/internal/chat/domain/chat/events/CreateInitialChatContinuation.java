/*
 * Coroutine frame for ChatSyncUseCase.loadEvents. Apart from the resume value and step label it
 * stores nothing, so no locals are carried here across suspension.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.InitChatUseCase",
        f = "InitChatUseCase.kt",
        l = {82},
        m = "createInitial"
)
final class CreateInitialChatContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    final ChatSyncUseCase this$0;

    CreateInitialChatContinuation(final ChatSyncUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Saves the resumed value, sets label's top bit to mark the call as a resumption, and
    // re-enters loadEvents.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.loadEvents(this);
    }
}
