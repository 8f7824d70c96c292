/*
 * Coroutine frame for StartChatUseCase.subscribeToPushIfEnabled. It has no saved fields, only the
 * resume value and the step label.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.CreateChatUseCase",
        f = "CreateChatUseCase.kt",
        l = {57},
        m = "registerPushTokenIfNeeded"
)
final class CreateChatPushTokenContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    final StartChatUseCase this$0;

    CreateChatPushTokenContinuation(final StartChatUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Records the resumed value, sets label's top bit as the Kotlin resumption flag, and re-enters
    // subscribeToPushIfEnabled with this frame as its only argument.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.subscribeToPushIfEnabled(this);
    }
}
