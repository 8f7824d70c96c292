/*
 * Coroutine frame for SubmitEmailUseCase.submitEmail. It keeps the resume value, the step label
 * and a savedEmail value across the method's suspension.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melvinia.beacon.internal.chat.domain.chat.usecases.ValidateEmailFromChatMessageUseCase",
        f = "ValidateEmailFromChatMessageUseCase.kt",
        l = {20},
        m = "invoke"
)
final class ValidateEmailContinuation extends ContinuationImpl {
    Object state;
    Object result;
    int label;
    Object savedEmail;
    final SubmitEmailUseCase this$0;

    ValidateEmailContinuation(final SubmitEmailUseCase useCase, Continuation continuation) {
        super(continuation);
        this$0 = useCase;
    }

    // Stores the resumed value, sets label's top bit as the resumption flag, and re-enters
    // submitEmail with null in place of its first argument.
    @Override
    public final Object invokeSuspend(Object continuation) {
        this.result = continuation;
        this.label |= 0x80000000;
        return this$0.submitEmail(null, this);
    }
}
