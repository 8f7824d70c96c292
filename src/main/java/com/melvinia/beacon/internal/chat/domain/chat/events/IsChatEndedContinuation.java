/*
 * Coroutine frame for ChatSyncUseCase.isRemoteChatClosed. It holds only the resume value and the
 * step label, with no saved locals.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.InitChatUseCase",
        f = "InitChatUseCase.kt",
        l = {70},
        m = "isChatEnded"
)
final class IsChatEndedContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    final ChatSyncUseCase this$0;

    IsChatEndedContinuation(final ChatSyncUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Stores the resumed value, sets label's top bit as the Kotlin resumption flag, and calls
    // isRemoteChatClosed again with this frame.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.isRemoteChatClosed(this);
    }
}
