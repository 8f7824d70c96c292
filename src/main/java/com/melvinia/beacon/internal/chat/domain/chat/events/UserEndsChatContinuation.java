/*
 * Lets EndChatUseCase.endChat suspend and continue later. The frame has no saved locals, only the
 * resume value and the step label.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds state for EndChatUseCase.invoke across its single suspension point.
 */
@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.UserEndsChatUseCase",
        f = "UserEndsChatUseCase.kt",
        l = {21},
        m = "invoke"
)
final class UserEndsChatContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    final EndChatUseCase this$0;

    UserEndsChatContinuation(final EndChatUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Puts the resumed value in result, sets label's top bit as the Kotlin resumption flag, and
    // calls endChat again with this frame.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.endChat(this);
    }
}
